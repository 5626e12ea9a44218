/*
 * Public fields only; hwrInfo nests the recognition part, and transID takes one id per request,
 * for example from BJCAAnySignUUIDGenerator.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * OCR request envelope, sent as JSON.
 */
public class BJCAAnySignHWRRoot {

    public String version;

    public String transID;

    public String encKey;

    public String userID;

    public String serviceID;

    public BJCAAnySignHWRInfo hwrInfo;
}
