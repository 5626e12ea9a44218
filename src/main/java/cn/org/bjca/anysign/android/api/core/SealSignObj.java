/*
 * Describes one signature slot: its signer, the captured image, evidence hashes, optional
 * comments, and the many settings used when the capture board is shown. The @Expose fields, such
 * as Content, Format, Points, RemarkArray, SignType, Signer, Script and signIndex, form the
 * serialized signature. The remaining public fields only configure capture. addEvidenceData fills
 * Points lazily, compressSignature turns the captured Bitmap into Base64 PNG, and getWriteObj
 * copies display settings into a BJCAAnySignSignatureObj for the capture UI.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealCertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealPlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SealSignObj {
    private static final int MIN_WIDTH = 150;
    private static final int MIN_HEIGHT = 120;
    /**
     * Defaults for the deprecated dialog size fields below.
     */
    private static final int DIALOG_WIDTH = 800;
    private static final int DIALOG_HEIGHT = 600;

    private static final int DEFAULT_LINES = 2;
    
    /**
     * Base64 PNG of the handwriting, filled by compressSignature.
     */
    @Expose
    protected String Content;
    
    @Expose
    protected String Format;
    
    /**
     * 签名需要在印章上签名的定点数据密文集合
     */
    @Expose
    protected SealPlainData Points;
    
    /**
     * Comment objects serialized together with this signature.
     */
    @Expose
    protected ArrayList<SealCommentObj> RemarkArray;
    
    /**
     * String code "0" or "1", read and written through getSignType and setSignType.
     */
    @Expose
    protected String SignType;
    
    @Expose
    public Signer Signer;
    
    @Expose
    public Script Script;

    /** 手写签批区域宽度，当手写签批方式为弹窗类型时有效，单位 dp */
    @Deprecated
    public int 
    single_dialog_width = DIALOG_WIDTH;
    /** 手写签批区域高度，当手写签批方式为弹窗类型时有效，单位 dp */
    @Deprecated
    public int 
    single_dialog_height = DIALOG_HEIGHT;
    public float
    /** 手写签批区域宽度，当手写签批方式为白板类型时有效，单位 dp */
    single_width = -1;
    public float
    /** 手写签批区域高度，当手写签批方式为白板类型时有效，单位 dp */
    single_height = -1;

    public BJCASignatureBoardType signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;
    public int lines = DEFAULT_LINES;
    protected CommentInputType mass_dlg_type = CommentInputType.WhiteBoard;
    @Deprecated
    public boolean antialias = true;
    
    public int penColor = Color.BLACK;
    public int penSize = 6;
    public boolean nessesary = true;
    
    protected Bitmap signature = null;
    public transient BJCAAnySignAbsSingleInputApi customSignature;

    public boolean enableSignatureRecording = true;
    public String distinguishErrorText = "识别失败";
    public boolean isdistinguish = false;

    public int ocrErrorTime = 0;
    public boolean isNoBrushes = false;

    public boolean openCamera = false;
    public boolean openFaceDetection = false;
    public String checkfaceMarkedwords = "系统检测不到人脸图像或照片模糊，请重新拍照";

    public boolean isAddEvidence = true;
    public BJCAAnySignAVType bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
    public int cameraPreviewWidth = 0;
    public int cameraPreview_X = 0;
    public int cameraPreview_Y = 0;

    public String VideoMsg = "录制结束是否重新开始";
    public int VideoTime = 30;

    public String title;
    public int    titleSpanFromOffset;
    public int    titleSpanToOffset;

    @Deprecated
    @Expose
    public boolean IsTSS = false;
    
    /**
     * Starts at 1000 and is read only through getEviIndex.
     */
    private int evidenceIndex = 1000;
    
    @Expose
    public int signIndex;
    
    public SealSignObj(int signIndex, Signer signer){
        this.signIndex = signIndex;
        Signer = signer;
    }

    /**
     * Works on the signatureObj argument, not on this, and creates Points and its CertOID on first
     * use. A null hash returns ERROR_ADD_EVIDENCE_NULL_CONTENT, but only after those objects have
     * been created.
     */
    protected int addEvidenceData(SealSignObj signatureObj,
								int evidence_id, 
								String evidence_hash_value,
								DataType evidence_type,
								String evidence_name){
    	if(signatureObj.Points == null)
    		signatureObj.Points = new SealPlainData();
    	SealPlainData point = signatureObj.Points;
    	
    	// CertOID is set up once, on the first evidence added. Later calls reuse it, so a later
    	// change to the signer's ID is not picked up here.
    	if(point.CertOID == null){
    		 point.CertOID = new SealCertOID();
        	 point.CertOID.PROModel = "MSDS";
        	 point.CertOID.Version = Constants.SealSign_Point_version;
          	 // The default encryption algorithm picks the hash: RSA selects the SHA1 constant and
          	 // SM2 the SM3 constant. Any other value leaves Hashalg unset.
          	 if(AnySignBuild.SealSign_Default_Cert_EncAlg.equalsIgnoreCase("RSA") || 
         			AnySignBuild.SealSign_Default_Cert_EncAlg=="RSA")
          		 	point.CertOID.Hashalg =  Constants.SealSign_Default_Point_HashAlg_SHA1;
         	
          	 else if(AnySignBuild.SealSign_Default_Cert_EncAlg.equalsIgnoreCase("SM2") || 
         			AnySignBuild.SealSign_Default_Cert_EncAlg=="SM2")
          		point.CertOID.Hashalg = Constants.SealSign_Default_Point_HashAlg_SM3;  
        	 
        	 // Signer must be non-null, since its IDType and IDNumber are copied here.
        	 point.CertOID.IDType = signatureObj.Signer.IDType;
        	 point.CertOID.IDNumber = signatureObj.Signer.IDNumber;
    	}
    	
    	// Only the append to the evidence list runs under the lock on this; the lazy setup above
    	// does not.
    	synchronized (this) {
    		if(evidence_hash_value == null){
        		return SealSignAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT;
        	}else{
        		point.CertOID.addEvidence(evidence_id,evidence_hash_value,evidence_type,evidence_name, SealCertOID.EVIDENCEHASH);
                return SealSignAPI.SUCCESS;
        	}
		}
    }
    
    /**
     * Maps "0" to SIGN_TYPE_SIGN and "1" to SIGN_TYPE_SIGN_COMMENT, and anything else to null.
     * SignType must already be set, because equals is called on it.
     */
    protected SignatureType getSignType() {
        if(SignType.equals("0") || SignType == "0"){
            return SignatureType.SIGN_TYPE_SIGN;
        }else if(SignType.equals("1") || SignType == "1") {
            return SignatureType.SIGN_TYPE_SIGN_COMMENT;
        }else
            return null;
    }
    
    /**
     * Inverse of getSignType. An enum value other than the two handled returns without touching
     * SignType.
     */
    protected void setSignType(SignatureType t) {
        String type = null;
        switch (t) {
            case SIGN_TYPE_SIGN:
                type = "0";
                break;
            case SIGN_TYPE_SIGN_COMMENT:
                type = "1";
                break;
            default:
                return;
        }
        SignType = type;
    }
    
    /**
     * Same conversion as in the comment class: the bitmap is recycled and nulled, so this runs
     * once. Content is set before Format here.
     */
    protected void compressSignature() {
        if(null == signature) return;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            signature.recycle();
            signature = null;
            Content = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            Format = "image/png";
            baos.close();
        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }
    
    protected byte[] getContentBytes(){
        if(null == Content) return null;
        return Base64.decode(Content, Base64.NO_WRAP);
    }
    public int getEviIndex(){
        return this.evidenceIndex;
    }
    /**
     * Copies display and capture settings from the given object, not from this. Signer must be
     * non-null because its UName becomes signName.
     */
    public BJCAAnySignSignatureObj getWriteObj(SealSignObj signatureObj){
    	BJCAAnySignSignatureObj outSideo = new BJCAAnySignSignatureObj();
    	outSideo.signName = signatureObj.Signer.UName;

    	outSideo.enableSignatureRecording = signatureObj.enableSignatureRecording;
    	outSideo.penColor = signatureObj.penColor;
    	// The title is copied only when non-null and non-empty, so the target keeps its own
    	// default otherwise.
    	if(!"".equals(signatureObj.title) && null != signatureObj.title){
    		outSideo.title = signatureObj.title;
    	}

    	// Span offsets are copied only when the end offset is positive; with 0 both offsets keep
    	// their defaults.
    	if(signatureObj.titleSpanToOffset > 0){
    		outSideo.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
    		outSideo.titleSpanToOffset = signatureObj.titleSpanToOffset;
    	}

    	outSideo.penSize = signatureObj.penSize;
    	outSideo.distinguishErrorText = signatureObj.distinguishErrorText;
    	outSideo.isdistinguish = signatureObj.isdistinguish;
    	outSideo.single_width = signatureObj.single_width;
    	outSideo.single_height = signatureObj.single_height;
    	// A negative retry count is clamped to 0 on the source object as well, so -3 is stored
    	// back as 0 before being copied.
    	if(signatureObj.ocrErrorTime<0) signatureObj.ocrErrorTime =0;
    	outSideo.ocrErrorTime = signatureObj.ocrErrorTime;
    	outSideo.isNoBrushes = signatureObj.isNoBrushes;

        return outSideo;
    }
}
