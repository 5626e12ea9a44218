/*
 * Handler for OcrRecognizeView. On message 2 from NetworkCheckTask it shows a no-network toast,
 * sets networkError, and redraws and invalidates the pending region.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NetworkErrorHandler extends Handler {
    final OcrRecognizeView owner;
    NetworkErrorHandler(OcrRecognizeView owner) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages are handled on that thread.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what ==2 ) {
            Toast.makeText(owner.hostContext.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
            owner.networkError = true;
            owner.redrawRegion(owner.pendingIndex);
            owner.invalidate(owner.pendingIndex);
        }
    }
}
