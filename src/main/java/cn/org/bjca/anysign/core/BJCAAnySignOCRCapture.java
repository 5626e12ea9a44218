/*
 * Plain holder with public fields for the recognition settings; language defaults to CHS, text to
 * an empty string, and the int fields to 0.
 */
package cn.org.bjca.anysign.core;

/**
 * Settings of the handwriting recognition (OCR) service: its address, the caller's ids, the
 * language, the similarity asked for, the expected text and the number of candidates.
 */
public class BJCAAnySignOCRCapture {

    public enum Language {
        CHS,
        CHT
    }

    public String IPAddress;

    public String appID;

    public String serviceID;

    public Language language = Language.CHS;

    public int resolution;

    public String text = "";

    public int count;
}
