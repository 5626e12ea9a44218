package cn.org.bjca.anysign.android.R3.api;

import com.google.gson.annotations.Expose;

/**
 * <p>
 *     This class represents a to-be-submitted data in the form of JSON,
 *     see below IDL for detail:
 * </p>
 *
 *  <p>
 *  <pre>
 {
     "Cid":@cid,
     "Data":"@data",
     "Format":@format,
     "Name":@name,
     "geoEnabled":@geoEnabled,
 }
 *  </pre>
 *
 *  <p>
 *  Where:
 *  <dl>
 *  <dt>@cid</dt>
 *  <dd>specifies by users and should be of type: integer</dd>
 *  <dt>@data</dt>
 *  <dd>specifies by users and should be able to be converted to a character sequence</dd>
 *  <dt>@format</dt>
 *  <dd>the format of the data</dd>
 *  <dt>@name</dt>
 *  <dd>a name for a specifies content</dd>
 *  <dt>@geoEnabled</dt>
 *  <dd>whether location information is permitted or not.</dd>
 *  </dl>
 *  </p>
 */
public class DataObj implements Cloneable {

    protected static final int TYPE_PHOTO = 1;
    protected static final int TYPE_AUDIO = 2;
    protected static final int TYPE_VIDEO = 3;

    /** the cid of the owner of this object */
    @Expose protected int OwnerCid = 0;
    /**
     * Serialized with Gson like OwnerCid, so it is written into the uploaded JSON.
     */
    @Expose
    protected String PointHash;
    /** the evidence type of this object */
    protected int evidenceType = TYPE_PHOTO;
    /** the index of the evidence */
    protected int evidenceIndex = 0;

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

    /** whether current @DataObj is a must-fill item */
    public boolean nessesary = false;

    /** whether SDK should encode this @DataObj into upload datagram */
    public boolean encodeToDataGram = false;

    /** whether SDK should save the content into sdcard, in case when one wants to check the stored data, it would be useful */
    public boolean saveContentToRom = false;

    /** tell server 是否要根据手机的ip来获取地理信息*/
    @Expose
    public boolean geoEnabled = false;

    /**
     * Lets subclasses build an object first and fill in the fields afterwards.
     */
    protected DataObj() {}
    protected DataObj(int Cid, String Data, String Name, boolean nessesary, boolean encodeToDataGram) {
        this.Cid = Cid;
        this.Data = Data;
        this.Name = Name;
        this.nessesary = nessesary;
        this.encodeToDataGram = encodeToDataGram;
    }

    /**
     * Data stays null until a subclass or the SDK fills it; getData returns null until then.
     */
    public DataObj(int Cid, boolean encodeToDataGram) {
        this.Cid = Cid;
        this.encodeToDataGram = encodeToDataGram;
    }

    public String getData() {
        return this.Data;
    }

}
