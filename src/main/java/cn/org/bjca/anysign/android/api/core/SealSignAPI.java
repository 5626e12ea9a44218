/*
 * Public entry point for the seal-signing flow. Each interface method passes its arguments
 * straight to one AnySignMiniCore built from the Context and returns that core's result unchanged.
 * All state, including channel, original content, signature and comment objects, evidence and
 * listener, therefore lives in the delegate. Integer results are SUCCESS (0) or one of the
 * eight-digit codes declared here.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;

import cn.org.bjca.anysign.android.api.Interface.ISealSignAPI;
import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

public class SealSignAPI implements ISealSignAPI{
    /**
     * Result codes share the 3101 prefix; the next two digits group them, for example 03 for
     * original content, 04 for signature configuration and dialogs, 05 for signature content and
     * evidence, and 06 for request generation.
     */
    public final static int SUCCESS = 0;
    public final static int ERROR_API_NOT_INITED = 31010101;
    public final static int ERROR_ILLEGAL_CHANNEL = 31010201;
    public final static int ERROR_NULL_CHANNEL = 31010202;
    public final static int ERROR_NULL_ORIGINAL_CONTENT = 31010301;
    public final static int ERROR_ORIGINAL_ALREADY_SET = 31010302;
    public final static int ERROR_SIGNATURE_HAVE_CONTENT = 31010501;
    public final static int ERROR_ADD_EVIDENCE_NULL_CONTENT = 31010502;
    public final static int ERROR_SIGNATURE_CONFIG_NULL_SIGNER = 31010401;
    public final static int ERROR_SIGNATURE_CONFIG_NULL = 31010402;


    public final static int ERROR_DIALOG_IS_REPEAT_CALL = 31010403;//弹出页面时，重复调用
    public final static int ERROR_OUT_OF_MEMORY = 31010404;// 输出内存溢出

    public final static int ERROR_WRONG_SIGNINDEX = 31010406;
    public final static int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 31010405;
    public final static int ERROR_SIGNATURE_WRONG_WIDTHORHEIGHT = 31010407;
	public final static int ERROR_GENREQUEST_WRONG_CONFIG = 31010601;
    public final static int ERROR_GENREQUEST_NULL_SIGN = 31010602;

	 /**
	  * Package-private, so classes in this package can reach the same core this facade uses.
	  */
	 AnySignMiniCore delegate;

    /**
     * A new core is created per API instance, so separate SealSignAPI objects do not share state.
     */
    public SealSignAPI(Context context){
    	delegate = new AnySignMiniCore(context);
    }

    @Override
    public int setChannel(String channel) {
        // Forwards the channel string to the core's setHintSerial.
        return delegate.setHintSerial(channel);
    }

    @Override
    public int startOCR(BJCAAnySignOCRCapture ocrCapture){
        return delegate.setOCRCapture(ocrCapture);
    }
        
    @Override
    public int showCommentDialog(int signIndex, int commentIndex) {
		return delegate.startComment(signIndex, commentIndex);
	}

    @Override
    public int addCommentObj(SealCommentObj commentObj) {
		return delegate.setCommentObj(commentObj);
	}
    
    @Override
    public int showSignatureDialog(int signIndex) {
        return delegate.startSign(signIndex);
    }

    @Override
    public int isReadyToGen() {
		// Returns the core's validation code for the signature objects gathered so far.
		return delegate.validateSignObjs();
	}

    @Override
    public Object genSignRequest() {
		// Typed as Object; the shape of the returned request is decided by the core's
		// getUploadDatagram.
		return delegate.getUploadDatagram();
	}

    @Override
    public String getAPIVersion() {
		return delegate.getVersion();
	}
	
	@Override
    public int setOrigialContent(byte[] data) {
        // Sends raw original-content bytes to the core's setOriginalSeal.
        return delegate.setOriginalSeal(data);
    }
	
	@Override
	public int addEvidence(int signIndex, int evidenceId, byte[] data, DataType dataType) {
		return delegate.addEvidence(signIndex, evidenceId, data, dataType);
	}
	
	@Override
	public int addSignatureObj(SealSignObj signatureObj, SignatureType nextSignatureType) {
		// nextSignatureType is passed along with the object to the core's setSignObj.
		return delegate.setSignObj(signatureObj, nextSignatureType);
	}
    
    @Override
    public void resetAPI() {
    	// reset and release are separate core calls; finalizeAPI maps to release.
    	delegate.reset();
    }
    
    @Override
    public void finalizeAPI() {
       delegate.release();
    }
    
    
	
    @Override
    public void setSealSignResultListener(final OnSealSignResultListener listener){
       // The listener is handed to the core, which decides when to invoke it.
       delegate.setResultListener(listener);
    }
    
    
    @Deprecated
    public void setContext(Context context){
    	delegate.setContext(context);
    }
    
    @Deprecated
    @Override
	public int saveCacheDataWithSessionId(String sessionId, String input) {
		// The deprecated cache methods below each forward to a single core method and return its
		// code.
		return delegate.init(sessionId, input);
	}

	@Deprecated
	@Override
	public int readCacheDataWithSessionId(String sid, String output) {
		return  delegate.restore(sid, output);
	}
	
	@Deprecated
	@Override
	public boolean hasBufferedRecord(String subSessionId) {
		return delegate.verifyHint(subSessionId);
	}

	@Deprecated
	@Override
	public int deleteCacheDataWithSessionId(String sessionId) {
		return delegate.backupHint(sessionId);
	}

	@Deprecated
	@Override
	public int deleteCacheDataWithSubSessionId(String subSessionId) {
		return delegate.removeHint(subSessionId);
	}
}
