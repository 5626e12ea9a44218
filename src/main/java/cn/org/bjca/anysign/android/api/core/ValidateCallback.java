/*
 * Runs when a SignatureView reports a finished stroke group on a CommentView, and only if a new
 * stroke was drawn. Cursor position and text length, each divided by 4, are compared with
 * lineCount. If there is still room, the host handler gets either message 6 (when distinguish is
 * on and retries remain) or message 1 with a freshly built signature bitmap. If there is no room,
 * it gets message 4.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class ValidateCallback implements SignatureView.OnFinishListener {
    final CommentView host;

    ValidateCallback(CommentView commentView) {
        host = commentView;
    }

    @Override
    public void onFinished() {
        if (!host.drawView.hasStroke) {
            return;
        }

        // The flag is cleared first, so a repeated call without new strokes returns at the check
        // above.
        host.drawView.hasStroke = false;
        final int current = host.inputEditText.getSelectionStartWithoutLineBreak() / 4;
        if (current < host.lineCount && host.inputEditText.getEditableWithoutLineBreak().length() / 4 < host.lineCount) {
            if (host.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
                // An ocrErrorTime of 0 always posts message 6. With ocrErrorTime 3, retryCount 0
                // or 1 posts 6, while retryCount 2 falls through, is reset to 0 and builds the
                // bitmap.
                if (host.commentObj.ocrErrorTime == 0 || host.retryCount < host.commentObj.ocrErrorTime - 1) {
                    Message msg = host.updateHandler.obtainMessage();
                    msg.what = 6;
                    host.updateHandler.sendMessage(msg);
                    return;
                }
            }
            if (host.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS &&
                    host.retryCount >= (host.commentObj.ocrErrorTime - 1)) {
                host.retryCount = 0;
            }

            Bitmap signatureBitmap = host.buildSignatureBitmap();
            final Message msg = host.updateHandler.obtainMessage();
            msg.what = 1;
            msg.obj = signatureBitmap;
            host.updateHandler.sendMessage(msg);
        } else {
            final Message msg = host.updateHandler.obtainMessage();
            msg.what = 4;
            host.updateHandler.sendMessage(msg);
        }
    }
}
