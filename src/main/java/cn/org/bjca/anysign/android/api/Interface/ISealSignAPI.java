/*
 * Declares calls only; signature and comment dialogs are addressed by signIndex, a comment further
 * by commentIndex, and evidence by signIndex plus evidenceId. Dialog outcomes come through the
 * OnSealSignResultListener, the only callback set here.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.SealCommentObj;
import cn.org.bjca.anysign.android.api.core.SealSignObj;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

/**
 * Seal signing ("MSDS") API: seal original, sign and comment objects, evidence, the signing
 * dialogs, the upload request and the legacy local cache. Int results are status codes, 0 being
 * success.
 */
public interface ISealSignAPI {

    public int setChannel(String channel);

    public int startOCR(BJCAAnySignOCRCapture ocrCapture);

    public int showCommentDialog(int signIndex, int commentIndex);

    public int addCommentObj(SealCommentObj commentObj);

    public int showSignatureDialog(int signIndex);

    public int isReadyToGen();

    /**
     * Returned as Object, so callers need the implementation's concrete type to use the request.
     */
    public Object genSignRequest();

    public String getAPIVersion();

    /**
     * Takes raw bytes, unlike ISignatureAPI, which takes an OriginalContent.
     */
    public int setOrigialContent(byte[] data);

    public int addEvidence(int signIndex, int evidenceId, byte[] data, DataType dataType);

    /**
     * Besides the object, the caller names the SignatureType of the signature that follows.
     */
    public int addSignatureObj(SealSignObj signatureObj, SignatureType nextSignatureType);

    public void resetAPI();

    public void finalizeAPI();

    public void setSealSignResultListener(OnSealSignResultListener listener);

    public int saveCacheDataWithSessionId(String sessionId, String input);

    public int readCacheDataWithSessionId(String sid, String output);

    public boolean hasBufferedRecord(String subSessionId);

    public int deleteCacheDataWithSessionId(String sessionId);

    public int deleteCacheDataWithSubSessionId(String subSessionId);
}
