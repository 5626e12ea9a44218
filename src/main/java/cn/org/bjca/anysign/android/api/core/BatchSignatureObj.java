/*
 * Describes a signature whose placement is given by a list of sign rules. The rules are checked at
 * construction, so the constructor throws instead of returning an object with unusable rules. Each
 * checked rule must carry the content its type needs: a keyword rule, XYZ coordinates or a
 * server-side config id.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.List;

public class BatchSignatureObj extends SignatureObj {
    private List<SignRule> signRules;

    public BatchSignatureObj(int cid, List<SignRule> signRules, Signer signer) throws Exception {
        // The field is set before validateRules because that method reads this.signRules, not its
        // parameter.
        this.signRules = signRules;
        Cid = cid;
        Signer = signer;
        validateRules(signRules);
    }

    /**
     * Throws on a null or empty list, on a null rule, or on a rule missing its content. For
     * example, a TYPE_XYZ rule at index 2 without an XYZRule fails with index 2 in the message.
     * Rule types not listed in the switch pass unchecked.
     */
    private void validateRules(List<SignRule> signRules) throws Exception {
        if (signRules == null || signRules.size() == 0) {
            throw new Exception("parameter signRules could not be null or empty.");
        } else {
            int rulesCount = signRules.size();
            for (int i = 0; i < rulesCount; ++i) {
                SignRule rule = this.signRules.get(i);
                if (rule == null) {
                    throw new Exception(String.format("SignRule in List<SignRule>'s index:%d is null, please check add method", i));
                } else {
                    switch (rule.getmSignRuleType()) {
                        default:
                            break;
                        case TYPE_KEY_WORD:
                            if (rule.getKWRule() == null) {
                                throw new Exception(String.format("SignRule at index %d need content," +
                                        " please call setKWRule(KWRule rule) to specify content", i));
                            }
                            break;
                        case TYPE_XYZ:
                            if (rule.getXYZRule() == null) {
                                throw new Exception(String.format("SignRule at index %d need content," +
                                        " please call setXYZRule(XYZRule rule) to specify content", i));
                            }
                            break;
                        case TYPE_USE_SERVER_SIDE_CONFIG:
                            if (rule.getTid() == null) {
                                throw new Exception(String.format("SignRule at index %d need content," +
                                        " please call setServerConfigRule(String configName) to specify content", i));
                            }
                            break;
                    }
                }
            }
        }
    }

    public List<SignRule> getSignRules() {
        return signRules;
    }
}
