/*
 * Every check is a closed range test, so both ends count: 200 and 299 are signatures, and 300 is a
 * comment. Numbers in no range, such as 14 to 19, 40 to 199 or 600 and up, make every method
 * return false.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Ranges of context ids (Cid). Original documents use the content type ids 10 to 13. Signatures
 * are stored at caller index + 200, comments at caller index + 300 and data items at caller index
 * + 500; private evidence sits between comments and data. The R3 layer names signatures 20 to 29
 * and comments 30 to 39, which the core shifts into the same ranges.
 */
public class ContextID {

    private static final int TEMPLATE_MIN = 10;
    private static final int TEMPLATE_MAX = 13;
    private static final int R3_SINGLE_MIN = 20;
    private static final int R3_SINGLE_MAX = 29;
    private static final int R3_MASS_MIN = 30;
    private static final int R3_MASS_MAX = 39;
    private static final int SINGLE_MIN = 200;
    private static final int SINGLE_MAX = 299;
    private static final int MASS_MIN = 300;
    private static final int MASS_MAX = 399;
    private static final int PRIVATE_EVIDENCE_MIN = 400;
    private static final int PRIVATE_EVIDENCE_MAX = 499;
    private static final int DATA_MIN = 500;
    private static final int DATA_MAX = 599;

    /**
     * Inclusive on both ends, so min and max themselves match.
     */
    private static boolean inRange(int cid, int min, int max) {
        return cid >= min && cid <= max;
    }

    public static boolean isTemplateTypeID(int cid) {
        return inRange(cid, TEMPLATE_MIN, TEMPLATE_MAX);
    }

    /**
     * Accepts both the stored range and the R3 range, so 25 and 205 are both signatures; the
     * caller does the shift between them.
     */
    public static boolean isSingleInput(int cid) {
        return inRange(cid, SINGLE_MIN, SINGLE_MAX) || inRange(cid, R3_SINGLE_MIN, R3_SINGLE_MAX);
    }

    /**
     * Example: 35 matches through the R3 range and 335 through the stored range, while 340 falls
     * outside both.
     */
    public static boolean isMassInput(int cid) {
        return inRange(cid, MASS_MIN, MASS_MAX) || inRange(cid, R3_MASS_MIN, R3_MASS_MAX);
    }

    /**
     * Only 400 to 499 count; R3 has no range for private evidence.
     */
    public static boolean isPriEvidence(int cid) {
        return inRange(cid, PRIVATE_EVIDENCE_MIN, PRIVATE_EVIDENCE_MAX);
    }

    public static boolean isDataInput(int cid) {
        return inRange(cid, DATA_MIN, DATA_MAX);
    }

    /**
     * Same range as isDataInput, so data item ids and attachment ids cannot be told apart by this
     * class.
     */
    public static boolean isAttachment(int cid) {
        return isDataInput(cid);
    }
}
