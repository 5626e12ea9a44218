/*
 * Handles worker results for whole-name recognition and video on the main thread. What 1
 * (accepted) and 4 (video file path) tidy up the progress dialog and recognition thread, then fall
 * through to confirm(). What 2 (no network) and 3 (rejection) show a toast, clear the pad and
 * return without confirming, as do unknown codes.
 */
package cn.org.bjca.anysign.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 音视频结果返回数据主线程
 */
final class VideoResultHandler extends Handler {
    private BJCAAnySignAbsSingleInputApi api;

    VideoResultHandler(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Case 1 cancels the dialog while case 4 dismisses it; either way the reference is
                // cleared, so later messages skip it.
                if (api.progressDialog != null) {
                    api.progressDialog.cancel();
                    api.progressDialog = null;
                }
                api.touchView.resetStrings();
                if ((api.touchDistinguishThread != null) && api.touchDistinguishThread.isAlive()) {
                    api.touchDistinguishThread.interrupt();
                    api.touchDistinguishThread = null;
                }
                BJCAAnySignAbsSingleInputApi.openDistinguish = false;
                break;
            case 4:
                String filePath = (String) msg.obj;
                // The path is null when ReadFileThread found no video view, and it is passed on
                // unchanged.
                if (api.confirmListener != null) {
                    api.confirmListener.onVideoConfirm(filePath);
                }
                // progressDialog is null-checked here, as in the other cases.
                if (api.progressDialog != null) {
                    api.progressDialog.dismiss();
                    api.progressDialog = null;
                }
                if ((api.touchDistinguishThread != null) && api.touchDistinguishThread.isAlive()) {
                    api.touchDistinguishThread.interrupt();
                    api.touchDistinguishThread = null;
                }
                break;
            case 2:
                Toast.makeText(api.context.getApplicationContext(),
                        "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
                api.touchView.clearDrawing();
                if (api.progressDialog == null) {
                    return;
                }
                api.progressDialog.cancel();
                api.progressDialog = null;
                return;
            case 3:
                // Only -1 counts toward ocrErrorTime; any other pendingText is shown to the user
                // as is.
                if (api.pendingText.equals("-1")) {
                    BJCAAnySignAbsSingleInputApi.ocrErrorCount++;
                    if (!api.signatureObj.distinguishErrorText.equals("")) {
                        Toast.makeText(api.context.getApplicationContext(),
                                api.signatureObj.distinguishErrorText, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(api.context.getApplicationContext(),
                            api.pendingText, Toast.LENGTH_LONG).show();
                }
                api.touchView.clearDrawing();
                if ((api.touchDistinguishThread != null) && api.touchDistinguishThread.isAlive()) {
                    api.touchDistinguishThread.interrupt();
                    api.touchDistinguishThread = null;
                }
                if (api.progressDialog == null) {
                    return;
                }
                api.progressDialog.cancel();
                api.progressDialog = null;
                return;
            default:
                return;
        }
        // Reached only from cases 1 and 4; every other case returns before this.
        api.confirm();
    }
}
