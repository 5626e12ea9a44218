/*
 * A Gson bean whose @Expose field names become the JSON keys; nessesary has no @Expose, so a Gson
 * that skips unexposed fields leaves it out. Data is protected and reached through getData and
 * setData; OwnerCid and PointHash have no accessors here, so only subclasses and this package set
 * them.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.PDFCrdRule;

import com.google.gson.annotations.Expose;

/**
 * A to-be-submitted data item of the upload datagram (an entry of FormInfo.DataArray): the same
 * JSON shape as R3.api.DataObj, plus the PDF coordinate rule of an original content.
 */
public class DataObj {

    /** the cid of the owner of this object */
    @Expose
    protected int OwnerCid = 0;

    @Expose
    protected String PointHash;

    /** the id of this content, this will be user defined and MUST be unique */
    @Expose
    public int Cid;

    /** the data to be upload, returned by method @getData() */
    @Expose
    protected String Data = null;

    /** the data format */
    @Expose
    public String Format;

    /** an user-friendly name of this content */
    @Expose
    public String Name;

    /** the layout rule of an original document */
    @Expose
    public PDFCrdRule PDFCrdRule;

    /** tell server 是否要根据手机的ip来获取地理信息*/
    @Expose
    public boolean geoEnabled = false;

    /** whether current @DataObj is a must-fill item */
    public boolean nessesary = false;

    /**
     * Leaves OwnerCid and Cid at 0, Data null and both flags false.
     */
    public DataObj() {
    }

    public int getCid() {
        return this.Cid;
    }

    public String getData() {
        return this.Data;
    }

    /**
     * Stores the value without checks; getData returns the same reference.
     */
    public void setData(String data) {
        this.Data = data;
    }
}
