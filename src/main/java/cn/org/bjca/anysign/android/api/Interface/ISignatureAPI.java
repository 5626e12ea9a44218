/*
 * Declares calls only; signature, cachet and comment objects are registered through their add
 * methods and dialogs are opened by signature index. Evidence is attached by an object index plus
 * an evidence index, either as raw bytes or as a ready hash string, each with or without a
 * BioType.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

/**
 * Handwritten signature ("MSPS") API: channel, original content, signature, cachet and comment
 * objects, evidence, the signing dialogs, the upload request and the legacy local cache. Int
 * results are status codes, 0 being success.
 */
public interface ISignatureAPI {

    public String getAPIVersion();

    public int setChannel(String channel);

    public void setOnSignatureResultListener(OnSignatureResultListener listener);

    public int setOrigialContent(OriginalContent original);

    /**
     * setCacheDatas and getCacheDatas form a pair keyed by the same serial id, both working with
     * strings.
     */
    public int setCacheDatas(String serialid, String encrypted);

    /**
     * Returned as Object, so callers need the implementation's concrete type to use it.
     */
    public Object genSignRequest();

    public String getCacheDatas(String serialid);

    public int addSignatureObj(SignatureObj signObj);

    public int addChachetObj(CachetObj cachetObj);

    public int addCommentObj(CommentObj commentObj);

    public int showSignatureDialog(int signIndex);

    public int showCommentDialog(int signIndex);

    public void finalizeAPI();

    public void resetAPI();

    public int isReadyToGen();

    public int addEvidence(int index, int eviIndex, byte[] body, DataType dataType);

    public int addEvidence(int index, int eviIndex, byte[] body, BioType bioType, DataType dataType);

    public int addEvidenceHash(int index, int eviIndex, String stringHash, DataType dataType);

    public int addEvidenceHash(int index, int eviIndex, String stringHash, BioType bioType, DataType dataType);

    /**
     * An attached picture is addressed by object index only, with no evidence index.
     */
    public int addPicAttach(int index, byte[] image, DataType dataType);

    public int saveCacheDataWithSessionId(String serialid, String encrypted);

    public int readCacheDataWithSessionId(String userId, String session);

    public int deleteCacheDataWithSessionId(String sessionId);

    public int deleteCacheDataWithSubSessionId(String subSessionId);

    public boolean hasBufferedRecord(String sessionId);

    /**
     * OCR takes the same core capture type as the other signature APIs.
     */
    public int startOCR(BJCAAnySignOCRCapture capture);
}
