/*
 * Holds the settings for one photo capture as public fields with defaults: resolution, preview
 * size, JPEG quality, camera choice, face-detection options, cancel behaviour and prompt tips,
 * plus a soft-referenced bitmap slot. The defaults give a 640x480 picture at quality 100, not from
 * the front camera, with face detection off.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.plugin.bean.Constants;
import cn.org.bjca.anysign.android.api.plugin.bean.TipsConfig;

import java.lang.ref.SoftReference;

/**
 * Capture code reads the fields directly; for example, quality is passed to the JPEG encoder when
 * the result is delivered.
 */
public class PhotoObj {

	/**
	 * 拍照所用相机的拍照分辨率，越大则图片越清晰，占用空间越大
	 */
	public int widthPx = 640;

	/**
	 * 拍照所用相机的拍照分辨率，越大则图片越清晰，占用空间越大
	 */
	public int heightPx = 480;

	/**
	 * 拍照所用相机的预览分辨率
	 */
	public int previewWidthPx = 0;

	/**
	 * 拍照所用相机的预览分辨率
	 */
	public int previewHeightPx = 0;

	/**
	 * 拍照图片的质量百分比,评分范围 1:极低 ~ 100:极高
	 */
	public int quality = 100;

	/**
	 * 是否以前置摄像头拍摄，需根据手机是否拥有前置摄像头进行调用
	 */
	public boolean useFrontCam = false;

	/**
	 * 是否启用拍照期间人脸侦测功能
	 */
	public boolean openFaceDetection = false;

	/**
	 * 在启用了人脸侦测的情况下，若拍照时未识别到人脸，是否强行拒绝图片
	 */
	public boolean forceRejectWhenNoFaces = true;

	/**
	 * 在forceRejectWhenNoFaces为true的情况下，若未通过人脸校验则显示该信息
	 */
	public String rejectMsg = Constants.PHOTO_NO_FACE_INFORM_REJECT;

	/**
	 * 是否允许用户取消掉拍照，默认不能取消掉
	 */
	public boolean cancelable = false;

	/**
	 * 不用管
	 */
	public boolean monoPic = false;

	/**
	 * 不用管
	 */
	public int cid;

	/**
	 * 不用管
	 */
	public boolean encodeToDataGram = false;

	/**
	 * 用来在拍照时给用户的提示语
	 */
	public TipsConfig tipsConfig = new TipsConfig();

	/**
	 * 构造函数
	 */
	public PhotoObj() {
	}

	/**
	 * 构造函数
	 * 
	 * @param cid
	 * @param encodeToDataGram
	 */
	public PhotoObj(int cid, boolean encodeToDataGram) {
		// Only the two given fields are set; every other setting keeps its default.
		this.cid = cid;
		this.encodeToDataGram = encodeToDataGram;
	}

	/** SoftReference是 java.lang.ref 下的一个包装类，避免bitmap过多，oom */
	protected SoftReference<Bitmap> bitmapBuffer;

	/**
	 * 替换掉当前图片对象
	 * 
	 * @param object
	 */
	private void replaceBitmapBuffer(Bitmap object) {
		if (object != null) {
			if (bitmapBuffer != null) {
				Bitmap bitmap = bitmapBuffer.get();
				if (bitmap != null) {
					bitmap.recycle();
					bitmapBuffer = new SoftReference<Bitmap>(object);
				}
			}
		} else {
			// A null argument recycles any bitmap still held and drops the reference.
			if (bitmapBuffer != null) {
				Bitmap bitmap = bitmapBuffer.get();
				if (bitmap != null)
					bitmap.recycle();
			}
			bitmapBuffer = null;
		}

	}

}
