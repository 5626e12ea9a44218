/*
 * Holds one hash entry with its format, content, hash algorithm and type, and is filled and looked
 * up by SealCertOID.addEvidence.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

public class SealBioHash {

    @Expose
    public String Format = "image/png";
    @Expose
    public String Content;
    @Expose
    public String HashAlg = "";
    @Expose
    public String HashType;

    public int index;

    /**
     * Values meant for HashType.
     */
    public static final String HASHTYPE_SCRIPT = "hash/script";
    public static final String HASHTYPE_SCRIPTDATA = "hash/scriptdata";
    public static final String HASHTYPE_EVIDENCE = "hash/evidence";
    public static final String HASHTYPE_REMARK = "hash/remark";
}
