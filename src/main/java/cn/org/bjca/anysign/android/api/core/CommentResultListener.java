/*
 * Handles the result of a comment dialog for one comment slot of one signature and passes it on to
 * the host's sealResultListener. On success it stores the written image on the host's current
 * comment and adds a hash of the comment content as evidence on the host's current signature. It
 * then reports a copy of the image. Cancel, dismiss and a completed result each clear
 * host.commentOpen.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class CommentResultListener implements OnSignatureResultListener
{
	final AnySignMiniCore host;
	final int commentIndex;
	final int signIndex;

	CommentResultListener(AnySignMiniCore host, int commentIndex, int signIndex)
	{
		this.host = host;
		this.commentIndex = commentIndex;
		this.signIndex = signIndex;
	}

	@Override
	public void onCancel(int result, SignatureType type)
	{
		// The type passed in is ignored, so sealResultListener always receives SIGN_TYPE_COMMENT.
		if (this.host.sealResultListener != null)
		{
			this.host.sealResultListener.onCancel(result,
					SignatureType.SIGN_TYPE_COMMENT);
		}
		this.host.commentOpen = false;
	}

	@Override
	public void onDismiss(int result, SignatureType type)
	{
		if (this.host.sealResultListener != null)
		{
			this.host.sealResultListener.onDismiss(result,
					SignatureType.SIGN_TYPE_COMMENT);
		}
		this.host.commentOpen = false;
	}

	@Override
	public void onSignResult(SignResult data)
	{
		SealCommentObj currCommentObj = this.host.currentCommentObj;
		// Without a current comment nothing is stored or reported, and commentOpen keeps its
		// current value.
		if (currCommentObj == null) return;
		try
		{
			currCommentObj.signature = data.signature;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// The copy is made before compressSignature runs, so the listener receives a separate
		// immutable ARGB_8888 bitmap that later changes to the stored signature do not affect.
		Bitmap m_canvas = currCommentObj.signature.copy(Bitmap.Config.ARGB_8888,
				false);

		currCommentObj.compressSignature();

		String content = CryptoHelper.hashContent(currCommentObj.getContentBytes());

		SealSignObj currSealSignObj = this.host.currentSignObj;
		// Comment evidence ids are offset by 300; for example, commentIndex 2 is recorded as 302.
		currSealSignObj.addEvidenceData(currSealSignObj,
				this.commentIndex + 300,
				content,
				DataType.IMAGE_PNG, "hash/remark");

		if (this.host.sealResultListener != null)
		{
			SealSignResult sealResult = new SealSignResult();
			sealResult.signIndex = signIndex;
			sealResult.commentIndex = this.commentIndex;
			sealResult.signType = SignatureType.SIGN_TYPE_COMMENT;
			sealResult.signature = m_canvas;
			sealResult.resultCode = 0;
			this.host.sealResultListener.onSignResult(sealResult);
		}

		this.host.commentOpen = false;
	}

}//end class CommentResultListener
