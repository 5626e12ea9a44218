/*
 * Holds one signature's image and its evidence records, with most fields marked @Expose for Gson
 * serialization. Evidence hashes live under Points.CertOID.BioFeature, a chain that addEvidence
 * builds on first use. addEvidence sorts a hash into the sound, video or photo list by DataType,
 * and removeEvidence deletes by index from the sound or photo list, chosen by the enum's ordinal.
 * encodeImage turns the bitmap given to setSignature into a Base64 PNG in Image and ImageFMT, then
 * recycles that bitmap. eviIndex keeps the highest evidence index seen.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.HashEvidenceObj;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Signature {
    /**
     * Default ImageSize of 150 by 120, used until another size is assigned.
     */
    private static final int DEFAULT_WIDTH = 150;
    private static final int DEFAULT_HEIGHT = 120;

    /**
     * 签名框的宽度，默认为-1
     */
    public float single_width = -1;
    /**
     * 签名框的高度，默认为-1
     */
    public float single_height = -1;
    @Expose
    protected int Cid;
    @Expose
    protected String Image = null;
    @Expose
    protected String ImageFMT;

    @Expose
    protected ImageSize ImageSize = new ImageSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    @Expose
    public SignRule SignRule;
    @Expose
    public Signer Signer;
    /**
     * 客户端时间戳
     */
    @Deprecated
    @Expose
    public TimeTag TimeTag;
    @Expose
    public boolean IsTSS = false;
    /**
     * Null until the first addEvidence call; removeEvidence treats null as nothing to remove.
     */
    @Expose
    protected PlainData Points = null;
    /**
     * Raw bitmap kept only until encodeImage, which recycles it and sets this back to null.
     */
    protected Bitmap signature = null;
    protected String pointStrackString = null;
    //是否抗锯齿，默认为是
    @Deprecated
    public boolean antialias = true;
    //笔迹颜色
    public int penColor = Color.BLACK;
    public int penSize = -1;
    //是否进行识别
    public boolean isdistinguish = false;
    //识别的次数
    public int ocrErrorTime = 0;
    /**
     * Starts at 1000 and only rises: addEvidence raises it to any larger index passed in, and
     * nothing lowers it.
     */
    private int eviIndex = 1000;

    /**
     * remove one evidence by evidence index and evidence list
     *
     * @param index evidence index
     * @param list  evidence list
     * @return always SUCCESS
     */
    private int removeEvidenceByIndex(int index, ArrayList<HashEvidenceObj> list) {
        // An Iterator with iterator.remove() is used so that entries can be deleted during the
        // walk without a ConcurrentModificationException. Every entry with a matching index is
        // dropped, duplicates included, and SUCCESS is returned even when nothing matched.
        Iterator<HashEvidenceObj> iterator = list.iterator();
        while (iterator.hasNext()) {
            HashEvidenceObj obj = iterator.next();
            if (obj.index == index) {
                iterator.remove();
            }
        }
        return SignatureAPI.SUCCESS;
    }

    /**
     * remove the evidence by dataType
     *
     * @param sgObj
     * @param index
     * @param dataType
     */
    protected int removeEvidence(Signature sgObj, int index, DataType dataType) {
        // Reads the evidence of sgObj, not of this object.
        PlainData pd = sgObj.Points;

        // A signature without Points, CertOID or BioFeature has no evidence, so removal counts as
        // a success.
        if (pd == null) {
            return SignatureAPI.SUCCESS;
        }

        if (pd.CertOID == null || pd.CertOID.BioFeature == null) {
            return SignatureAPI.SUCCESS;
        }

        ArrayList<HashEvidenceObj> tmpList = null;

        // ordinals 3 to 12 are kept in the sound list, the rest in the photo list
        switch (dataType.ordinal()) {
            // The list depends on the enum's declaration order: an ordinal of 3 goes to
            // SoundArray, and 0 or 13 goes to PhotoArray. Reordering DataType changes this
            // routing.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                tmpList = pd.CertOID.BioFeature.SoundArray;
                break;

            default:
                tmpList = pd.CertOID.BioFeature.PhotoArray;
                break;
        }

        return this.removeEvidenceByIndex(index, tmpList);
    }

    /**
     * 保存插入的文件hash值
     *
     * @param sgObj    Signature对象
     * @param index    证据索引
     * @param hash     证据base64 hash值，需要外部提供
     * @param bioType  证据类型，非必填
     * @param dataType 证据格式，如文件mimetype
     */
    protected int addEvidence(Signature sgObj, int index, String hash, BioType bioType, DataType dataType) {
        // Builds the PlainData, CertOID and BioFeature chain on demand, so a new Signature can
        // take evidence at once.
        if (sgObj.Points == null) sgObj.Points = new PlainData();
        PlainData pd = sgObj.Points;

        if (pd.CertOID == null) {
            pd.CertOID = new CertOID();
        }
        if (pd.CertOID.BioFeature == null) pd.CertOID.BioFeature = new BioFeature();

        if (bioType == null) {
            bioType = BioType.OTHER_TYPES_OF_EVIDENCE;
        }
        //update current evi count
        if (index > eviIndex) eviIndex = index;
        // The lock on this covers the mime-type derivation and the list insert. The eviIndex
        // update just above runs before the lock is taken.
        synchronized (this) {
            // The mime type comes from the first two underscore parts of the enum name,
            // lower-cased: IMAGE_PNG gives "image/png" and MEDIA_3GP2 gives "media/3gp2".
            String mimeType = dataType.toString().split("_")[0].toLowerCase() + "/" + dataType.toString().split("_")[1].toLowerCase();

            switch (dataType) {
                case MEDIA_AU:
                case MEDIA_AIFF:
                case MEDIA_WAVE:
                case MEDIA_MIDI: {
                    pd.CertOID.BioFeature.addSoundEvidence(index, hash, bioType, mimeType);
                }
                break;

                case MEDIA_MP4:
                case MEDIA_M4V:
                case MEDIA_3G2:
                case MEDIA_3GP2:
                case MEDIA_3GP:
                case MEDIA_3GPP: {
                    pd.CertOID.BioFeature.addVideoEvidence(index, hash, bioType, mimeType);
                }
                break;

                case IMAGE_GIF:
                case IMAGE_PNG:
                case IMAGE_JPEG: {
                    pd.CertOID.BioFeature.addPhotoEvidence(index, hash, bioType, mimeType);
                }
                break;

                // Any other type returns the wrong-type code without adding to any list. The
                // PlainData chain has already been created, and eviIndex may already have been
                // raised.
                default: {
                    return SignatureAPI.ERROR_ADD_EVIDENCE_WRONG_TYPE;
                }
            }
            return SignatureAPI.SUCCESS;
        }
    }

    /**
     * Does nothing when no bitmap has been set.
     */
    protected void encodeImage() {
        if (this.signature == null) return;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            this.signature.compress(Bitmap.CompressFormat.PNG, 100, bao);
            bao.flush();
            // The bitmap is unusable after recycle(), so a new one must go through setSignature
            // before encoding again.
            this.signature.recycle();
            this.signature = null;
            // NO_WRAP keeps the Base64 text on one line without line breaks.
            this.Image = Base64.encodeToString(bao.toByteArray(), Base64.NO_WRAP);
            this.ImageFMT = "image/png";
            bao.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getCid() {
        return Cid;
    }

    public int getEviIndex() {
        return eviIndex;
    }

    /**
     * Stores the caller's bitmap object itself, and encodeImage later recycles that same object.
     */
    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }


}
