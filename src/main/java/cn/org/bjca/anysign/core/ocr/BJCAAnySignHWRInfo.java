/*
 * Plain data holder with public fields, nested as the hwrInfo member of BJCAAnySignHWRRoot;
 * nothing here checks the values.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * Recognition part of an OCR request: type, language ("1" simplified, "2" traditional),
 * similarity, expected text (Base64), number of candidates and the strokes.
 */
public class BJCAAnySignHWRInfo {

    public int type;

    public String lang;

    public int similar;

    public String text;

    public int hwrNum;

    public String[] strokes;
}
