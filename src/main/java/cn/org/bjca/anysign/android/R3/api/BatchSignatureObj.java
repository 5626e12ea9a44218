package cn.org.bjca.anysign.android.R3.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;

import java.util.ArrayList;

/**
 * <p>
 * 	This class represents that there will be more than one SigRule for signature requirement, and this can be used when
 *  the signature is generated on the PDF file which could have multiple rules to tell where the signature
 *  should be put.
 * </p>
 */
public class BatchSignatureObj extends SignatureObj {
    private ArrayList<SignRule> mSignRules;

    /**
     * <p>
     *     Construct a BatchSignatureObj object with a title to be displayed, which will be specified by different sign-rules later.
     * </p>
     *
     * @param cid the id of this signature
     * @param mSignRules parameter to specify the business layout setting, at lease one rule is required, can NOT be null.
     * @param title specifies a string to be displayed
     * @param titleSpanFromOffset the offset in the title starts with highlight/clickable. When the span range is valid, a space is inserted before and after the span and the offsets are adjusted accordingly.
     * @param titleSpanToOffset the offset in the title ends with highlight
     */
    public BatchSignatureObj(int cid,
                             ArrayList<SignRule> mSignRules,
                             String title,
                             int titleSpanFromOffset, int titleSpanToOffset) throws BadFormatException {
        // Validate before any field is set, so a bad rule list throws without leaving a half-built
        // object.
        checkSignRules(mSignRules);
        this.Cid = cid;
        this.title = title;
        this.titleSpanFromOffset = titleSpanFromOffset;
        this.titleSpanToOffset = titleSpanToOffset;

        nessesary = true;

        // The title and both offsets must be assigned before this check, since checkSpanRange
        // reads them from the fields.
        if (this.checkSpanRange()) {
            StringBuffer buf = new StringBuffer(this.title);
            buf.insert(this.titleSpanFromOffset, " ");
            // The second space goes after the span: the first insert shifted the span right by
            // one, so its end is now at from + (to - from) + 1, and the space lands one past that.
            // Example: from 2, to 5 gives inserts at 2 and 7.
            buf.insert(this.titleSpanFromOffset + (this.titleSpanToOffset - this.titleSpanFromOffset + 2), " ");
            this.title = buf.toString();
            // Both offsets move right by one to skip the leading space, so the span still covers
            // the same characters.
            this.titleSpanFromOffset += 1;
            this.titleSpanToOffset += 1;
        }

        this.mSignRules = mSignRules;

    }

    /**
     * <p>
     *     Construct a BatchSignatureObj object to have more than one rules, which will be specified by different sign-rules later.
     * </p>
     *
     * <p>
     *     The first rule of the list is used as the current sign-rule.
     * </p>
     * @param cid the id of this signature
     * @param mSignRules parameter to specify the business layout setting, at lease one rule is required, can NOT be null.
     * @param commitment the commitment text
     */
    public BatchSignatureObj(int cid, ArrayList<SignRule> mSignRules, String commitment) throws BadFormatException {
        checkSignRules(mSignRules);
        // The list is known to be non-empty here, so index 0 exists; this rule is the current one
        // until switchSignRule picks another.
        this.SignRule_2 = mSignRules.get(0);
        this.Cid = cid;
        this.commitment = commitment;
        nessesary = true;
        this.mSignRules = mSignRules;
    }

    /**
     * Unlike the public constructors, a null or empty list is not rejected: the object is left
     * with default fields and a null rule list.
     */
    protected BatchSignatureObj(int cid, ArrayList<SignRule> mSignRules, Bitmap signature, String name, boolean nessesary) {
        if(mSignRules == null || mSignRules.size() == 0) return;
        this.Cid = cid;
        this.signature = signature;
        this.name = name;
        this.nessesary = nessesary;
        this.mSignRules = mSignRules;
    }

    /**
     * Returns 0 on success; for an out-of-range index it returns the list size and keeps the
     * current rule. A caller cannot tell failure from success when the list is empty, since both
     * give 0.
     */
    protected int switchSignRule(int index) {
        ArrayList<SignRule> rules = this.mSignRules;
        int size = rules.size();
        if(index < 0 || index >= size) {
            return size;
        } else {
            this.SignRule_2 = rules.get(index);
            return 0;
        }
    }

    /**
     * A null rule list counts as zero rules, which happens after the protected constructor was
     * given an empty list.
     */
    protected int getSignRulesSize() {
        if(this.mSignRules == null){
            return 0;
        }
        return this.mSignRules.size();
    }

    /**
     * Each rule must be non-null and carry the content that matches its type; the error message
     * names the first bad index.
     */
    private void checkSignRules(ArrayList<SignRule> mSignRules) throws BadFormatException {
        if(mSignRules == null || mSignRules.size() == 0) {
            throw new BadFormatException("parameter signRules could not be null or empty.");
        }

        int size = mSignRules.size();
        SignRule rule = null;
        for(int i = 0; i < size; i++) {
            rule = mSignRules.get(i);
            if(rule == null) {
                throw new BadFormatException(String.format("SignRule in ArrayList<SignRule>'s index:%d is null, please check add method", i));
            }
            // Only the content slot for the rule's own type is checked; the other slots are not
            // looked at.
            switch (rule.getmSignRuleType()) {
                case TYPE_KEY_WORD:
                    if(rule.getKWRule() == null) {
                        throw new BadFormatException(String.format("SignRule at index %d need content, please call setKWRule(KWRule rule) to specify content", i));
                    }
                    break;
                case TYPE_XYZ:
                    if(rule.getXYZRule() == null) {
                        throw new BadFormatException(String.format("SignRule at index %d need content, please call setXYZRule(XYZRule rule) to specify content", i));
                    }
                    break;
                case TYPE_USE_SERVER_SIDE_CONFIG:
                    if(rule.getTid() == null) {
                        throw new BadFormatException(String.format("SignRule at index %d need content, please call setServerConfigRule(String configName) to specify content", i));
                    }
                    break;
            }
        }
    }

    public ArrayList<SignRule> getmSignRules() {
        return mSignRules;
    }

}
