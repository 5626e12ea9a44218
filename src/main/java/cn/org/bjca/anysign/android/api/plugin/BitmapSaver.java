/*
 * Runnable that writes the captured bitmap to the activity's picture path as a JPEG, then reports
 * true or false to whichever callback is currently registered in the shared holder.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraCallbackHolder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

import java.io.File;
import java.io.FileOutputStream;

final class BitmapSaver implements Runnable {

	private CameraActivity activity;
	private Bitmap bitmap;

	BitmapSaver(CameraActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	/**
	 * 保存 bitmap 到文件，然后将保存结果通知 listener
	 */
	@Override
	public final void run() {
		try {
			File file = new File(activity.picturePath);
			// Creates the file if it is absent; an existing file is overwritten by the stream
			// opened below.
			file.createNewFile();
			FileOutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			os.close();
			// The in-progress flag is cleared only on this success path, and before the listener
			// is told.
			activity.takingPicture = false;
			CameraCallback listener = CameraCallbackHolder.getInstance().getCallback();
			if (listener != null)
				listener.onCameraResult(true);
		} catch (Exception e) {
			e.printStackTrace();
			CameraCallback listener = CameraCallbackHolder.getInstance().getCallback();
			if (listener != null)
				listener.onCameraResult(false);
		} 
	}
}
