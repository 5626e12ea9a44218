/*
 * Handles the touch view's input-time-up event once a batch of strokes ends. It either reports
 * that the character limit is reached, renders the signature bitmap and posts it to the UI
 * handler, or posts a message for the recognition path. The isDrawn flag on the touch view gates
 * the work, so each batch is handled once.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

public class DrawingFinishedCallback implements BJCAAnySignCmd526TouchViewForApi.InputTimeUpListener {

    private BJCAAnySignAbsSingleInputApi api;

    public DrawingFinishedCallback() {
    }

    DrawingFinishedCallback(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    /**
     * Removes each character listed in the bracketed class, which includes ASCII and full-width
     * punctuation, and returns the rest; a null argument throws.
     */
    public static String stripPunctuation(String s) {
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].·•<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    @Override
    public final void onInputTimeUp() {
        if (!api.touchView.isDrawn) {
            return;
        }

        // Clearing the flag first means a second time-up with no new strokes returns at the check
        // above.
        api.touchView.isDrawn = false;

        // 检查已输入的签名字数是否已达到上限
        int charsWritten = api.inputEditText.getSelectionStartWithoutLineBreak() / 4;

        if (charsWritten >= api.signLength
                || api.inputEditText.getEditableWithoutLineBreak().length() / 4 >= api.signLength) {
            // 已达到上限，通知界面
            Message msg = api.uiHandler.obtainMessage();
            msg.what = 4;
            api.uiHandler.sendMessage(msg);
            return;
        }

        // With recognition and the phone flag both on, an ocrErrorTime of 0 never exhausts the
        // budget and always posts message 6. With ocrErrorTime 3, a count of 2 passes the 2 >= 2
        // test and renders directly.
        if (!api.signatureObj.isdistinguish
                || !BJCAAnySignOCRObj.getSingleton().PHONE_DIS
                || (api.signatureObj.ocrErrorTime > 0
                && BJCAAnySignAbsSingleInputApi.ocrErrorCount >= api.signatureObj.ocrErrorTime - 1)) {
            // Only when recognition would have applied, and the error budget is what skipped it,
            // is the error count reset before the bitmap is rendered.
            if (api.signatureObj.isdistinguish
                    && BJCAAnySignOCRObj.getSingleton().PHONE_DIS
                    && BJCAAnySignAbsSingleInputApi.ocrErrorCount
                    >= api.signatureObj.ocrErrorTime - 1) {
                BJCAAnySignAbsSingleInputApi.ocrErrorCount = 0;
            }

            Bitmap signatureBitmap = api.renderSignatureBitmap();

            Message msg = api.uiHandler.obtainMessage();
            msg.what = 1;
            msg.obj = signatureBitmap;
            api.uiHandler.sendMessage(msg);
        } else {
            Message msg = api.uiHandler.obtainMessage();
            msg.what = 6;
            api.uiHandler.sendMessage(msg);
        }
    }
}
