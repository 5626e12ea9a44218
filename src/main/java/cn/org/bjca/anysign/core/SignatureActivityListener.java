/*
 * Forwards input callbacks to the activity's result listener. Photo and video evidence are stored
 * in the pending result, confirm renders the signature bitmaps and stroke record and delivers
 * them, and cancel and dismiss are passed on. Both confirm and cancel null the activity's
 * inputApi, so a later confirm returns immediately.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.log.ErrorLogger;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

final class SignatureActivityListener implements BJCAAnySignOnConfirmListener {
	private BJCAAnySignActivity obj;
	
	SignatureActivityListener(BJCAAnySignActivity obj) {
		this.obj = obj;
	}
	
	@Override
	public final void onCameraConfirm(byte[] picData) {
		if(obj.signResult!=null && picData!=null){
			obj.signResult.eviPic = picData;
		}
	}

	@Override
	public final void onCancel() {
		obj.inputApi = null;
		if(obj.resultListener!=null){
			obj.resultListener.onCancel();
		}
	}

	/** 执行签名结果时回调函数*/
	@Override
	public final void onConfirm() {
		// Stops a second confirm after a cancel or after a delivered result.
		if(obj.inputApi==null) {
			return;
		}
		
		BJCAAnySignSignatureObj signatureObj = obj.signatureObj;
		float ratio = obj.configManager.getDpToPixalRatio();
		
		try{
			
			Bitmap pngBitmap = null;
			// Below ratio 2.9 the stored signature uses SIG_SCALE_RATIO and the result gets a
			// separate 1x render. At 3.0 (480 dpi) and above, both come from one 1x render.
			if(ratio<2.9f){
				Bitmap jpegBitmap = obj.inputApi.scaleSignature(AnySignBuild.SIG_SCALE_RATIO);
				pngBitmap = obj.inputApi.scaleSignature(1f);
				signatureObj.signature = jpegBitmap;
			}else{
				signatureObj.signature = obj.inputApi.scaleSignature(1f);
				// A mutable ARGB_8888 copy, so the result bitmap is distinct from the stored one.
				pngBitmap = signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
			}
			
			//取笔迹
			signatureObj.buildPointStack();
			
			if(obj.resultListener!=null){
				obj.signResult.resultCode = 0;
				obj.signResult.signature = pngBitmap;
				if(signatureObj.enableSignatureRecording){
					// Split on newlines into one array element per line, only when recording is
					// enabled.
					obj.signResult.pointStack = signatureObj.pointStrackString.split("\n");
				}
				obj.resultListener.onSignResult(obj.signResult);
			}
			// Reached only on success; after an exception inputApi stays set, so confirm can run
			// again.
			signatureObj.pointStrackString = null;
			signatureObj.signature = null;
			obj.inputApi = null;
			
		}catch(Throwable t){
    		//Log输出异常信息
    		String message = t.getMessage();
    		if(message!=null){
    			ErrorLogger.logError(message);
    		}
    		
    		// Only OutOfMemoryError reaches the listener, with code 31000404; other errors are
    		// only logged.
    		if(t instanceof OutOfMemoryError){
    			if(obj.resultListener!=null){
    				obj.signResult.resultCode = 31000404;
    				obj.resultListener.onSignResult(obj.signResult);
    			}
    		}
        }
		
	}

	@Override
	public final void onDismiss() {
		if(obj.resultListener!=null){
			obj.resultListener.onClear();
		}
	}
	
	@Override
	public final void onVideoConfirm(String videoName) {
		if(obj.signResult!=null && videoName!=null){
			obj.signResult.eviVideo = videoName;
		}
	}

}
