/*
 * Adapts the API-mode signature interface onto one core engine that each instance creates from the
 * given context. Signature objects, the result listener and the dialog request are all forwarded
 * to that engine, and the engine's integer result codes are returned unchanged.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;

import cn.org.bjca.anysign.Interface.BJCAAnySignISignatureAPI;
import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

/**
 * api模式接口实现类
 * 
 */
@SuppressWarnings("static-access")
public final class SignatureApiImpl implements BJCAAnySignISignatureAPI {

	private BJCAAnySignCore engine;

	/**
	 * The only way to obtain this implementation; it starts its own core for the context.
	 */
	public SignatureApiImpl(final Context c) {

		engine = new BJCAAnySignCore(c);
	}

	@Override
	@SuppressWarnings("unused")
	public final int addSignatureObj(BJCAAnySignSignatureObj signatureObject) {
		int rv = 0;

		rv = engine.applySignatureObj(signatureObject);

		return rv;
	}

	@Override
	public final void setOnSignatureResultListener(
			BJCAAnySignOnSignatureResultListener l) {

		engine.setResultListener(l);
	}

	@Override
	public final int showSignatureDialog() {
		int rv = 0;

		rv = engine.openSignatureActivity();

		return rv;
	}

	private static int initFlag = 0;
	private static int startDate = 31000101;
	private static int midDate = 31000404;
	private static int endDate = 31000405;
    
	@Override
	public final int startOCR(BJCAAnySignOCRCapture capture) {

		// OCR bypasses the engine: the capture is stored on the object from
		// BJCAAnySignOCRObj.getSingleton(), and 0 is returned without checking any outcome.
		BJCAAnySignOCRObj.getSingleton().setOCRCapture(capture);
		
		return 0;
	}

}
