/*
 * Holds the photo and face-detection options for a signing session as protected fields with
 * defaults. Only savePicData and openFaceDetection have public setters; the other fields can
 * change only from subclasses or from code in the same package.
 */
package cn.org.bjca.anysign.android.R3.api.bean;

public class SignnatureParameters {

    /**
     * 保存拍照的图片。默认为false
     */
    protected boolean savePicData = false;
    /**
     * 是否打开人脸识别。
     */
    protected boolean openFaceDetection = true;
    /**
     * 弹出签批确认框时是否拍摄图片。默认为false。
     */
    @Deprecated
    protected boolean takePicOnShowDlg = false;
    /**
     * 点击确认签名后是否需要拍照。默认为true。
     */
    protected boolean takePicOnComfirmSig = true;
    /**
     * 签批过程中是否拍照。默认为false。
     */
    @Deprecated
    protected boolean takePicDuringSig = false;

    /**
     * 配合@takePicDuringSig使用，控制是否需要关闭预览UI。
     */
    @Deprecated
    protected boolean showPreviewUI = true;

    /**
     * 配合@takePicDuringSig使用，表示多少秒时开始拍摄某个图像。此秒数为按下签名后的秒数。默认2表示2秒。
     */
    @Deprecated
    protected int takePicDuringSigStartTime = 2;
    /**
     * 配合@takePicDuringSig使用，表示拍摄第一个图像后，再过多少秒开始拍摄第二个图像。
     */
    @Deprecated
    protected int takePicDuringSigSpan = 2;
    /**
     * 配合@takePicDuringSig使用，表示需要在签批过程中多拍摄几张图像。
     */
    @Deprecated
    protected int takePicDuringSigMaxNum = 1;

    /**
     * Writes savePicData, so the setter's name differs from the field it sets. The value stays as
     * set until this setter is called again or a subclass changes the field.
     */
    public void setSavePicture(boolean savePicData) {
        this.savePicData = savePicData;
    }

    /**
     * Overrides the default of true.
     */
    public void setOpenFaceDetection(boolean openFaceDetection) {
        this.openFaceDetection = openFaceDetection;
    }
}
