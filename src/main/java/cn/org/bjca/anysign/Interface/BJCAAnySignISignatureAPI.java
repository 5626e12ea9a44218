/*
 * Declares calls only, with no defaults; the int returns are codes left to implementations, and
 * the listener set here is the only callback the interface defines.
 */
package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

/**
 * Single-signature API: one signature object, a result listener, the signing screen and OCR.
 */
public interface BJCAAnySignISignatureAPI {

    public int addSignatureObj(BJCAAnySignSignatureObj signatureObject);

    public void setOnSignatureResultListener(BJCAAnySignOnSignatureResultListener listener);

    public int showSignatureDialog();

    public int startOCR(BJCAAnySignOCRCapture capture);
}
