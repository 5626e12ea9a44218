/*
 * Receives the outcome of a sign-with-comment capture started by AnySignMiniCore.startSign and
 * passes it on to the seal result listener, always tagged SIGN_TYPE_SIGN_COMMENT. On a result it
 * stores the image in the owner's current slot and records it as evidence. It then clears the
 * owner's commentOpen flag so a new capture can start.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class SealCommentCallback implements OnSignatureResultListener {
    final AnySignMiniCore owner;
    final int signIndex;

    SealCommentCallback(AnySignMiniCore owner, int signIndex) {
        this.owner = owner;
        this.signIndex = signIndex;
    }

    @Override
    public void onCancel(int signCode, SignatureType signType) {
        // Cancel clears the open flag; onDismiss below leaves it as it is.
        owner.commentOpen = false;
        if (owner.sealResultListener != null) {
            owner.sealResultListener.onCancel(signCode, SignatureType.SIGN_TYPE_SIGN_COMMENT);
        }
    }

    @Override
    public void onDismiss(int signCode, SignatureType signType) {
        if (owner.sealResultListener != null) {
            owner.sealResultListener.onDismiss(signCode, SignatureType.SIGN_TYPE_SIGN_COMMENT);
        }
    }

    @Override
    public void onSignResult(SignResult result) {
        Bitmap sealSignature = null;
        SealSignResult sealSignResult;
        SealSignObj currentSignObj = owner.currentSignObj;
        String base64EncodedContent;

        if (currentSignObj == null) {
            return;
        }

        try {
            currentSignObj.signature = result.signature;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The copy is taken before compressSignature, so the listener receives its own ARGB_8888
        // bitmap.
        sealSignature = currentSignObj.signature.copy(Bitmap.Config.ARGB_8888, false);
        currentSignObj.compressSignature();

        base64EncodedContent = CryptoHelper.encode(currentSignObj.getContentBytes());
        // The evidence key is signIndex + 200, so slot 1 is recorded as 201.
        currentSignObj.addEvidenceData(currentSignObj, signIndex + 200,
                base64EncodedContent, DataType.IMAGE_PNG, "hash/script");

        if (owner.sealResultListener != null) {
            sealSignResult = new SealSignResult();
            sealSignResult.signIndex = signIndex;
            sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN_COMMENT;
            sealSignResult.resultCode = 0;

            sealSignResult.signature = sealSignature;
            owner.sealResultListener.onSignResult(sealSignResult);
        }
        // Drops the bitmap reference from the slot once it has been reported.
        currentSignObj.signature = null;
        owner.commentOpen = false;
    }
}
