/*
 * Plain holder with public fields; errCode is a String, so compare it with equals, not ==.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * OCR response: an error code ("0" on success) and the recognised character codes, each
 * candidate ended by "0".
 */
public class BJCAAnySignHWRResult {

    public String errCode;

    public String[] result;
}
