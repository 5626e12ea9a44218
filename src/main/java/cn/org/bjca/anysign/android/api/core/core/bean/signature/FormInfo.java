/*
 * Form bean that serialises itself through the shared GsonUtil; its signature, data item and
 * cachet lists hold the API objects themselves, so their own exposed fields decide what goes into
 * the form. Lists and ExtInfo that are still null are omitted, not written as empty arrays.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.Signature;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The signing form that is encrypted into EncData: work order, channel, signatures, data items
 * and cachets.
 */
public class FormInfo implements ISerializableObj {

    @Expose
    public String WONo;

    @Expose
    public String WOHash;

    @Expose
    public String Channel;

    @Expose
    public ArrayList<Signature> USignArray;

    @Expose
    public ArrayList<DataObj> DataArray;

    @Expose
    public ArrayList<CachetObj> CachetArray;

    @Expose
    public ExtInfo ExtInfo;

    /**
     * A primitive boolean is never null, so IsUnit is always written, as false unless a caller
     * sets it.
     */
    @Expose
    public boolean IsUnit = false;

    @Override
    public String getJsonStr() {
        // Gson writes the list elements by their declared element types.
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }
}
