/*
 * Two Chinese messages: one shown while a photo is processed, one shown when no face is found.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

/**
 * Fixed texts shown by the plugin while taking evidence photos.
 */
public final class Constants {

    public static final String PHOTO_ALERT_PROCESSING_PIC = "正在处理图片，请稍候...";

    public static final String PHOTO_NO_FACE_INFORM_REJECT = "未检测到人脸，请重新拍摄";

    private Constants() {
    }
}
