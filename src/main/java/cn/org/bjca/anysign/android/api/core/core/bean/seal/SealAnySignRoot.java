/*
 * Seal envelope bean whose fields are all public and exposed, so a caller fills them directly and
 * then calls getJsonStr to get the upload text. It has the same shape as AnySignRoot plus
 * PROModel, and its checksum uses the seal package's SealDigest.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;

import com.google.gson.annotations.Expose;

/**
 * Outer envelope of the seal upload datagram: the encrypted form, the encrypted session key, the
 * server certificate serial and a checksum of EncData.
 */
public class SealAnySignRoot implements ISerializableObj {

    @Expose
    public String PROModel;

    @Expose
    public String Version;

    @Expose
    public String EncKey;

    @Expose
    public String EncCertSN;

    @Expose
    public String EncData;

    @Expose
    public SealDigest Digest;

    @Override
    public String getJsonStr() {
        // Passing the runtime class lets Gson include a subclass's exposed fields; since the
        // shared Gson has no serializeNulls, any field still null is left out.
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }
}
