/*
 * Top-level seal form payload holding the encryption algorithm, original data, sign objects, raw
 * hash and channel, turned into JSON by GsonUtil. EncAlg defaults to the build-wide algorithm and
 * USignArray starts empty, while Original, RawHash and Channel stay null until set.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.SealSignObj;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SealFormInfo implements ISerializableObj {

    @Expose
    public String EncAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;

    @Expose
    public SealOriginal Original;

    @Expose
    public ArrayList<SealSignObj> USignArray = new ArrayList<SealSignObj>();

    @Expose
    public String RawHash;

    @Expose
    public String Channel;

    /**
     * Passing getClass() serializes by the runtime type, so a subclass keeps its own fields.
     */
    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }

}
