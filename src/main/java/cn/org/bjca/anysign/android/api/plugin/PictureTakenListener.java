/*
 * Decodes the JPEG bytes delivered by the camera into a bitmap kept on the activity. It shows the
 * bitmap for review unless preview is suppressed, then clears the capture-in-progress flag.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

final class PictureTakenListener implements Camera.PictureCallback {
	
	private CameraActivity activity;
	
	PictureTakenListener(CameraActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] paramArrayOfByte,
			android.hardware.Camera paramCamera) {
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		// inMutable is only available from API 11, hence the guard.
		if (Build.VERSION.SDK_INT >= 11)
			localOptions.inMutable = true;
		// RGB_565 uses 2 bytes per pixel, so a 640x480 picture takes 614,400 bytes instead of
		// 1,228,800 with ARGB_8888.
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		activity.capturedBitmap = BitmapFactory.decodeByteArray(paramArrayOfByte, 0,
				paramArrayOfByte.length, localOptions);
		if (!activity.suppressPreview) {
			activity.showCapturedPicture(activity.capturedBitmap);
		}
		activity.takingPicture = false;
	}
}
