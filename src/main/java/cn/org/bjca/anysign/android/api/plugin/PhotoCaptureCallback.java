/*
 * Translates camera events for one takePicture call into events on the controller's record-status
 * listener, and clears the controller's photo-busy flag when the attempt ends. A failed init is
 * reported as permission denied. A successful result delivers the picture as JPEG bytes tagged as
 * a photo.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraUtils;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

final class PhotoCaptureCallback implements CameraCallback {
	
	private PluginController controller;
	private PhotoObj photoObj;
	
	PhotoCaptureCallback(PluginController controller, PhotoObj photoObj){
		this.controller = controller;
		this.photoObj = photoObj;
	}

	@Override
	public void onCamerInit(boolean bl) {
		if (bl){
			if(controller.statusListener != null){
				controller.statusListener.onStartRecording();
			}
		}else{
			if(controller.statusListener != null){
				controller.statusListener.onPermissionDenied();
			}
			// A failed init ends the attempt, so a new takePicture call is no longer rejected as a
			// repeat.
			controller.photoBusy = false;
		}
	}

	@Override
	public void onCameraResult(boolean bl) {
		if (bl){
			Bitmap bitmap = CameraUtils.getInstance(
					controller.context).getBitmap();
			
			if(bitmap != null){
				byte []tmp = BitmapUtil.getByteJpg(photoObj.quality,bitmap);
				if(controller.statusListener!=null)
					controller.statusListener.onDataSaved(MediaType.MEDIA_TYPE_PHOTO, tmp);
			}
		}
		// Stop is reported and the busy flag cleared for success and failure alike, even when a
		// successful result yields no bitmap.
		if(controller.statusListener != null){
			controller.statusListener.onStopRecording();
		}
		controller.photoBusy = false;
	}
	
}
