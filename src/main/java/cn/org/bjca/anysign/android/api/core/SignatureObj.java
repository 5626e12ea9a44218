/*
 * Signature configuration that extends Signature with dialog size, brush, title, camera, video,
 * recognition and agent settings. getWriteObj copies the subset the signing core uses into a new
 * BJCAAnySignSignatureObj. On the way it picks the displayed name and clamps the recognition retry
 * limit.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class SignatureObj extends Signature {

    // 单签名域手签屏高度
    private static final int DEFAULT_SIGN_HEIGHT = 120;
    // 单签名域手签屏宽度
    private static final int DEFAULT_SIGN_WIDTH = 150;
    // 单签名域手签屏高度
    private static final int DEFAULT_DIALOG_HEIGHT = 600;
    // 单签名域手签屏宽度
    private static final int DEFAULT_DIALOG_WIDTH = 800;

    @Deprecated
    public boolean enableSignatureRecording = false;

    @Deprecated
    public int single_dialog_width = DEFAULT_DIALOG_WIDTH;

    @Deprecated
    public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;

    /**
     * true:不使用笔刷 false：使用笔刷
     */
    public boolean isNoBrushes = false;

    public BJCASignatureBoardType signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;

    public String title;

    public int titleSpanFromOffset;
    public int titleSpanToOffset;


    public boolean openCamera = false;

    public boolean openFaceDetection = false;

    public boolean isAddEvidence = true;

    public BJCAAnySignAVType bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;

    public int cameraPreviewWidth = 0;
    public int cameraPreview_X = 0;
    public int cameraPreview_Y = 0;
    public String VideoMsg = "录制结束是否重新开始";
    public int VideoTime = 30;

    public boolean nessesary = false;

    // 单笔手写框相关属性
    protected SignInputType sign_dlg_type = SignInputType.Normal;// 签名框类型

    /**
     * transient keeps the custom input implementation out of Java serialization and, by default,
     * out of Gson output.
     */
    public transient BJCAAnySignAbsSingleInputApi customSignature;

    public String distinguishErrorText = "识别失败";// 识别失败提示信息

    public String checkfaceMarkedwords = "系统检测不到人脸图像或照片模糊，请重新拍照";

    public String agentName = "";


    public SignatureObj() {
    }

    /**
     * 构造函数
     *
     * @param cid       CID号
     * @param signRule  签名规则
     * @param signer    签名人实体
     */
    public SignatureObj(final int cid, final SignRule signRule, final Signer signer) {

        // Cid, SignRule and Signer are inherited fields assigned directly; none of the arguments
        // is checked here.
        super.Cid = cid;
        super.SignRule = signRule;
        super.Signer = signer;

    }

    /**
     * The source comes in as a parameter rather than this, so the values read are those of
     * signatureObj.
     */
    public BJCAAnySignSignatureObj getWriteObj(SignatureObj signatureObj){
        BJCAAnySignSignatureObj result = new BJCAAnySignSignatureObj();
        // A non-empty agentName replaces the signer's name. An empty one falls back to
        // Signer.UName, which needs Signer to be non-null.
        result.signName = signatureObj.agentName.equals("")?signatureObj.Signer.UName:signatureObj.agentName;
        result.enableSignatureRecording = signatureObj.enableSignatureRecording;
        result.penColor = signatureObj.penColor;
        // title is copied only when it is non-null and non-empty; otherwise the result keeps the
        // title it was constructed with.
        if (!"".equals(signatureObj.title) && signatureObj.title != null) {
            result.title = signatureObj.title;
        }
        // The span offsets are copied as a pair only when the end offset is positive; for example,
        // 0 to 0 leaves both at their constructed values.
        if (signatureObj.titleSpanToOffset>0){
            result.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
            result.titleSpanToOffset = signatureObj.titleSpanToOffset;
        }
        result.penSize = signatureObj.penSize;
        result.distinguishErrorText = signatureObj.distinguishErrorText;
        result.isdistinguish = signatureObj.isdistinguish;
        result.single_height = signatureObj.single_height;
        result.single_width = signatureObj.single_width;
        result.isNoBrushes = signatureObj.isNoBrushes;
        // A negative ocrErrorTime is clamped to 0 in both the source and the result; for example,
        // -2 becomes 0 on both objects. In the capture listener, 0 means recognition is requested
        // with no retry limit.
        result.ocrErrorTime = signatureObj.ocrErrorTime<0?(signatureObj.ocrErrorTime=0):signatureObj.ocrErrorTime;
        return result;
    }

}
