/*
 * Reacts to camera initialisation: success lets the activity proceed, and failure ends it with the
 * camera-init-failed result code after stopping the camera.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

final class CameraInitListener implements CameraCallback {
	
	private CameraActivity activity;
	
	CameraInitListener(CameraActivity activity){
		this.activity = activity;
	}


	@Override
	public final void onCamerInit(boolean paramBoolean) {
		if (paramBoolean) {
			activity.onCameraReady();
			return;
		}
		activity.setResult(
				SignPluginAPI.ERROR_TAKEPIC_CAMERA_INIT_FAILED);
		activity.stopCamera(false);
		activity.finish();
	}
	
	/**
	 * Capture results are not handled by this listener.
	 */
	@Override
	public void onCameraResult(boolean bl) {

	}

}
