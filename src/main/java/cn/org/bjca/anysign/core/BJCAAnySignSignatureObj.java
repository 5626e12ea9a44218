/*
 * Carries one signing request's settings as public fields with defaults, handed to the core
 * through applySignatureObj and read by the signing UI helpers. The touch listener, picture
 * callback and face-detect task read openFaceDetection, checkfaceMarkedwords, ocrErrorTime and the
 * isdistinguish flag to choose between recognition, face detection and plain confirmation. With
 * ocrErrorTime set to 3, recognition is still attempted while the static failure count is 0 or 1
 * and is skipped from 2 on; a value of 0 or less never skips it.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Color;

import cn.org.bjca.anysign.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

/**
 * SDK功能配置对象
 */
public class BJCAAnySignSignatureObj extends SignatureObjBase
{
    private static final int DEFAULT_SINGLE_WIDTH = 150;
    private static final int DEFAULT_SINGLE_HEIGHT = 120;

    /**
     * 带签显示的文字信息
     */
    public String title;
    /**
     * Both offsets must satisfy 0 <= from <= to < title.length() whenever title is non-null, or
     * the core refuses to open the signing screen.
     */
    public int titleSpanFromOffset; // 签名域起始偏移位置
    public int titleSpanToOffset; // 签名域结束偏移位置
    protected int titleSize = -1; // 待签文档字体大小
    protected int titleColor = Color.parseColor("#A5A5A5"); // 待签文档字体颜色

    /**
     * 用户签名所需名字
     */
    public String signName;

    /**
     * 签名区域的宽
     */
    public float single_width = 150;
    /**
     * 签名区域的高
     */
    public float single_height = 120;

    /**是否启用签名录制功能(已废弃)
     * 默认设置为disable
     */
    @Deprecated
    public boolean enableSignatureRecording = false;

    /**
     * 自定义签名视图
     */
    public BJCAAnySignAbsSingleInputApi customSignature;

    /**
    功能描述：识别失败时的提示信息，为空时不提示
     */
    public String distinguishErrorText = "识别失败";

    /**
     功能描述：检测人脸图像或照片错误提示语
     */
    public String checkfaceMarkedwords = "系统检测不到人脸图像或照片模糊，请重新拍照";


    /**
     功能描述：设置签名界面展示样式，默认为BJCAAnySignWordNumberTransformType（文字数字相互转换）
     */
    public BJCASignatureBoardType signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;
    protected boolean isShowBgText = true;

    /**
     功能描述：签名界面删除按钮，是否展示
     true:展示
     false:不展示
     */
    protected boolean isShowDeleteBtn = true;

    /**
     功能描述：人脸识别相关配置，是否支持拍照，以及是否对拍照后的照片进行人脸检测。
     true:开启
     false：关闭
     注意：（openFaceDetection只在拍照时有用，默认false）
     */
    public boolean openCamera = false;  // 默认不开启预览拍照
    /**
     * When on, the picture callback runs an asynchronous face search on the photo and continues
     * only if at least one face is found; when off, the JPEG goes straight to the confirm
     * listener.
     */
    public boolean openFaceDetection = false;   // 默认关闭预览拍照后的人脸检测

    /**
     功能描述：相机预览窗口的宽（单位为像素）
     */

    public  int cameraPreviewWidth = 0;

    /**
     功能描述：相机预览窗口的起点X坐标
     */
    public  int cameraPreview_X = 0;

    /**
     功能描述：相机预览窗口的起点Y坐标
     */
    public  int cameraPreview_Y = 0;
    /**
     功能描述：设置相机预览窗口的位置和宽
     * @param cameraPreview_X  相机预览窗口的起点X坐标
     * @param cameraPreview_Y  相机预览窗口的起点Y坐标
     * @param cameraPreviewWidth  相机预览窗口的宽
     */
    public void avViewRect(int cameraPreview_X, int cameraPreview_Y, int cameraPreviewWidth) {
        // Sets position and width together; the getters below return the stored values unchanged.
        this.cameraPreview_X = cameraPreview_X;
        this.cameraPreview_Y = cameraPreview_Y;
        this.cameraPreviewWidth = cameraPreviewWidth;
    }
    /**
     功能描述：获取相机预览窗口的宽
     * @return  相机预览窗口的宽
     */
    public  int getCameraPreviewWidth() {
        return cameraPreviewWidth;
    }

    /**
     功能描述：获取相机预览窗口的起点X坐标
     * @return  相机预览窗口的起点X坐标
     */
    public  int getCameraPreview_X() {
        return cameraPreview_X;
    }

    /**
     功能描述：获取相机预览窗口的起点Y坐标
     * @return  相机预览窗口的起点Y坐标
     */
    public  int getCameraPreview_Y() {
        return cameraPreview_Y;
    }

    /**
     功能描述：是否关闭手写批注,true表示关闭手写批注
     */
    public boolean isNoBrushes = false;

    /**
     功能描述：允许识别失败的次数，达到后不再识别，小于等于0表示不限制
     */
    public int ocrErrorTime = 0;

    /**
     功能描述：视频录制开关，true表示该对象允许有视频录制
     */
    public boolean isAddEvidence = true;

    /**
     功能描述：录制视频后是否重新录制的窗口话术
     */
    public String VideoMsg = "录制结束是否重新开始";

    /**
     功能描述：开启录制类型，默认拍照
     */
    public BJCAAnySignAVType bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;

    /**
     功能描述：录制视频时间
     */
    public int VideoTime = 30;

}
