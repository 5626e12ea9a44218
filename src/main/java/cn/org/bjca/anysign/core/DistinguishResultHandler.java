/*
 * Handles the outcome of one-character recognition on the main thread: what 1 means the character
 * was accepted, 2 means no network, and 3 means a rejection or an error code in pendingText. On
 * acceptance it renders the current drawing and posts it to uiHandler for insertion, unless the
 * input is already full. The other outcomes show a toast or log, then clear the pad.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class DistinguishResultHandler extends Handler {

    private BJCAAnySignAbsSingleInputApi api;

    DistinguishResultHandler(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
            case 1:
                api.touchView.isDrawn = false;

                // Each inserted signature image occupies four characters, so dividing by 4 turns a
                // character offset into a character index; offset 8 is the third character.
                int currentPosition = api.inputEditText.getSelectionStartWithoutLineBreak() / 4;
                int totalLength = api.inputEditText.getEditableWithoutLineBreak().length() / 4;
                // Both the cursor index and the count of inserted characters must stay below
                // signLength; otherwise uiHandler gets what 4 instead of a bitmap.
                if ((currentPosition < api.signLength) && (totalLength < api.signLength)) {
                    Bitmap bmp = api.renderSignatureBitmap();

                    if (api.signatureObj.isdistinguish) {
                        BJCAAnySignAbsSingleInputApi.openDistinguish = true;
                        BJCAAnySignAbsSingleInputApi.ocrErrorCount = 0;
                    }

                    Message message = api.uiHandler.obtainMessage();
                    message.what = 1;
                    message.obj = bmp;
                    api.uiHandler.sendMessage(message);
                } else {
                    Message message = api.uiHandler.obtainMessage();
                    message.what = 4;
                    api.uiHandler.sendMessage(message);
                }
                break;

            case 2:     // network error warning
                Toast.makeText(api.context.getApplicationContext(),
                        "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
                api.touchView.clearDrawing();

                break;

            case 3:
                if ((api.pendingText.equals("-1"))) {// -1 表示识别未通过
                    // Only a rejection (-1) counts toward ocrErrorTime; other codes are just
                    // logged.
                    BJCAAnySignAbsSingleInputApi.ocrErrorCount++;
                    if (!api.signatureObj.distinguishErrorText.equals("")) {
                        Toast.makeText(api.context.getApplicationContext(),
                                api.signatureObj.distinguishErrorText, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e("distinguish error code:", api.pendingText);
                }
                api.touchView.clearDrawing();
                break;
        }
    }
}
