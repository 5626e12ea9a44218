/*
 * Turns dialog events from a CommentSignManager's comment session into result-listener calls,
 * reporting index commentId - 300 with the comment signature type. Cancel and dismiss drop the
 * session before notifying. Camera confirmation only stores the evidence image in the pending
 * signResult. Confirm reads the bitmap, spans and scroll buffer from the session, sizes and
 * encodes the comment, and reports result code 0.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class CommentSignCallback implements OnConfirmListener {
    final CommentSignManager owner;

    CommentSignCallback(final CommentSignManager manager) {
        this.owner = manager;
    }

    @Override
    public void onCancel() {
        owner.signSession = null;
        if (owner.resultListener != null) {
            owner.resultListener.onCancel(owner.commentId - 300,
                    SignatureType.SIGN_TYPE_COMMENT);
        }
    }

    @Override
    public void onCameraConfirm(final int bioOP, final byte[] eviImage) {
        owner.signResult.eviPic = eviImage;
    }

    @Override
    public void onDismiss() {
        owner.signSession = null;
        if (owner.resultListener != null) {
            owner.resultListener.onDismiss(owner.commentId - 300, SignatureType.SIGN_TYPE_COMMENT);
        }
    }

    @Override
    public void onConfirm() {
        CommentObj comment = owner.comment;
        ConfigManager configManager = owner.configManager;
        if (owner.signSession == null || comment == null) {
            // illegal status, simply return
            return;
        }
        comment.signature = owner.signSession.getCommentBitmap();

        // The listener receives this immutable ARGB_8888 copy, while comment.signature keeps the
        // session's bitmap for encoding.
        final Bitmap bitmap = comment.signature.copy(Bitmap.Config.ARGB_8888, false);
        // Spans are keyed by the raw commentId, not by the reported index commentId - 300.
        owner.signBitmaps.put(owner.commentId, owner.signSession.getTaggedSpans());
        configManager.setBitmapBuffer(owner.signSession.getScrollableBitmap());
        int w, h;
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // w and h are the copy's pixel size and drive both the rule conversion and the stored
        // image size.
        if (comment.SignRule != null) {
            comment.SignRule.convertRuleToDp(configManager, w, h);
        }
        comment.ImageSize.setCommentImageWH(configManager, w, h);
        comment.encodeImage();
        if (owner.resultListener != null) {
            owner.signResult.signIndex = owner.commentId - 300;
            owner.signResult.signType = SignatureType.SIGN_TYPE_COMMENT;
            owner.signResult.resultCode = 0;
            owner.signResult.signature = bitmap;
            owner.resultListener.onSignResult(owner.signResult);
        }
        // The session is cleared even without a listener, so a second confirm hits the early
        // return above.
        owner.signSession = null;
    }
}
