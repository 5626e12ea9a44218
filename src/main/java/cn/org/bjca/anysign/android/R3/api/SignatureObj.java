/*
 * Carries the settings for one signature slot: its Cid and SignRule, an optional title or
 * commitment text, the sizes and pen used for the input views, and, once captured, the signature
 * image. Fields marked @Expose are the ones Gson writes when it serializes with expose-only rules;
 * the rest stay on the device. The title constructor pads the highlighted span of the title with
 * spaces, and copyBitmapSigToB64 turns the captured Bitmap into the Base64 PNG text held in Image
 * and frees the Bitmap.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.api.core.ImageSize;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealBioHash;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.util.ArrayList;

/**
 * @description SignatureObj，由用户创建，指定签名对应约束条件.
 * 
 * @param Cid 电子印章Id
 * @param Image 电子印章图片
 * @param ImageSize 电子印章大小
 * @param ImageFMT 电子印章格式
 * @param TimeTag {@link cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag}
 * @param IsTSS 是否需要TSS 服务，默认不需要
 * @param Points {@link cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData}
 * @param pointStrackString 点阵各帧时间戳
 * @param Signer {@link cn.org.bjca.anysign.android.api.core.Signer}
 * @param SignRule_2 {@link SignRule}
 */
public class SignatureObj implements Cloneable {
    public String name;
    @Expose
    public int Cid;

    @Expose
    public SignRule SignRule_2;

    /**
     * Captured signature image. It is not exposed, and it becomes null once copyBitmapSigToB64 has
     * moved it into Image.
     */
    protected Bitmap signature = null;

    @Expose
    protected String Image = null;

    @Expose
    protected ImageSize ImageSize = new ImageSize(0, 0);

    /**
     * Matches what copyBitmapSigToB64 writes, since it always compresses to PNG.
     */
    @Expose
    protected String ImageFMT = "image/png";

    @Expose
    protected KeyPair KeyPair;

    @Expose
    public TimeTag TimeTag;

    @Expose
    public boolean IsTSS = false;

    @Expose
    protected PlainData Points = null;

    @Expose
    public cn.org.bjca.anysign.android.api.core.Signer Signer;

    public String title;
    public String commitment;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    /**
     * Defaults to true, and both public constructors set it true again; only the protected
     * five-argument constructor lets a caller pass false.
     */
    public boolean nessesary = true;
    public int xoffset = 0;
    public int yoffset = 0;
    public ISingleInputApi customSignature;
    public boolean geoEnabled = false;
    @Deprecated
    public boolean antialias = true;
    public boolean enableSignatureRecording=false;


    ////////////////////// Underlying Features //////////////////////
    public static class Parameters{
        protected boolean savePicData = false;
        protected boolean openFaceDetection = true;
        @Deprecated
        protected boolean takePicOnShowDlg = false;
        @Deprecated
        protected boolean takePicOnComfirmSig = true;
        @Deprecated
        protected boolean takePicDuringSig = false;
        @Deprecated
        protected int takePicDuringSigStartTime = 2;
        @Deprecated
        protected int takePicDuringSigSpan = 2;
        @Deprecated
        protected int takePicDuringSigMaxNum = 1;
        @Deprecated
        protected boolean showPreviewUI  = true;

        public void setSavePicture(boolean b){
            savePicData = b;
        }
        public void setOpenFaceDetection(boolean b){
            openFaceDetection = b;
        }

        public boolean getSavePicData(){
            return savePicData;
        }
        public boolean getOpenFaceDetection(){
            return openFaceDetection;
        }
    }

    protected String pointStrackString;


    protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;
    protected static final int DEFAULT_MASS_WORD_WIDTH = 50;

    protected ArrayList<SealBioHash> evidenceHashList =null;

    public boolean useLocalKeyPair = false;

    /**
     * Does no checks, so SignRule_2 stays null; the public constructors are the ones that reject a
     * null SignRule.
     */
    protected SignatureObj() {
    }

    protected SignatureObj(int Cid, SignRule signRule, Bitmap signature, String name, boolean nessesary) {
        this.Cid = Cid;
        this.SignRule_2 = signRule;
        this.signature = signature;
        this.name = name;
        this.nessesary = nessesary;
    }

    /**
     * Throws BadFormatException for a null signRule before any field is set; commitment is not
     * checked and may be null.
     */
    public SignatureObj(int Cid, SignRule signRule, String commitment) throws BadFormatException {

        if (signRule == null) {
            throw new BadFormatException("parameter signRule could not be null.");
        }

        this.SignRule_2 = signRule;
        this.Cid = Cid;
        this.commitment = commitment;
        this.nessesary = true;
    }

    /**
     * Also rejects a null signRule. When the offsets pass checkSpanRange, a space goes before the
     * character at fromOffset and after the one at toOffset, and both offsets move up by one so
     * they still mark the same characters.
     */
    public SignatureObj(int Cid, SignRule signRule, String title, int fromOffset, int toOffset) throws BadFormatException {
        this.Cid = Cid;
        if (signRule == null) {
            throw new BadFormatException("parameter signRule could not be null.");
        }

        this.SignRule_2 = signRule;
        this.title = title;
        this.titleSpanFromOffset = fromOffset;
        this.titleSpanToOffset = toOffset;
        this.nessesary = true;

        if (checkSpanRange()) {
            //在span两边增加空格
            StringBuffer sb = new StringBuffer(this.title);
            sb.insert(this.titleSpanFromOffset, " ");
            // The index works out to toOffset + 2: one for the space already inserted and one to
            // land after the span's last character. For title "abcdef" with offsets 1 and 3, the
            // title becomes "a bcd ef" and the offsets become 2 and 4, still on "bcd".
            sb.insert(this.titleSpanFromOffset + (this.titleSpanToOffset - this.titleSpanFromOffset) + 2, " ");
            this.title = sb.toString();
            this.titleSpanFromOffset++;
            this.titleSpanToOffset++;
        }
    }

    /**
     * Treats toOffset as inclusive. Both offsets must lie inside the title, with fromOffset not
     * after toOffset, so a null or empty title never passes.
     */
    protected boolean checkSpanRange() {
        return this.title != null && this.titleSpanFromOffset >= 0 && this.titleSpanFromOffset <= this.titleSpanToOffset && this.titleSpanToOffset < this.title.length();
    }

    private static final int DEFAULT_SINGLE_WIDTH = 150;

    private static final int DEFAULT_SINGLE_HEIGHT = 120;

    private static final int DEFAULT_SINGLE_DIALOG_WIDTH = 800;

    private static final int DEFAULT_SINGLE_DIALOG_HEIGHT = 600;
    @Deprecated
    public int doodleAreaWidth = 300;
    public int doodleAreaHeight = 300;

    @Deprecated
    public int single_dialog_width = DEFAULT_SINGLE_DIALOG_WIDTH;
    @Deprecated
    public int single_dialog_height = DEFAULT_SINGLE_DIALOG_HEIGHT;

    public float single_width = DEFAULT_SINGLE_WIDTH;
    public float single_height = DEFAULT_SINGLE_HEIGHT;


    public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
    public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
    public MassInputType mass_dlg_type = MassInputType.Scrollable;
    public int mass_words_in_single_line = 10;

    public int penColor = Color.BLACK;
    public int penSize = 6;

    public SignRule getSignRule() {
        return this.SignRule_2;
    }

    private boolean mIsGeneratingKey = false;

    /**
     * Returns at once when there is no bitmap, so after one run later calls leave Image as it is.
     * The bitmap is fully compressed before it is recycled and nulled, and NO_WRAP keeps line
     * breaks out of the Base64 text. PNG is lossless, so the quality value of 100 has no effect.
     */
    protected void copyBitmapSigToB64() {
        if(signature==null)
            return;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            signature.recycle();
            signature = null;
            Image = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
