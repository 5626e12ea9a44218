/*
 * Turns autofocus completion into a capture: the photo is taken through the preview and handed to
 * the activity's picture callback.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class AutoFocusHandler implements Camera.AutoFocusCallback{
	
	private CameraActivity activity;
	private Preview preview;
	
	AutoFocusHandler(CameraActivity activity, Preview preview){
		this.activity = activity;
		this.preview = preview;
	}

	@Override
	public final void onAutoFocus(boolean paramBoolean,
			android.hardware.Camera paramCamera) {
		// Runs whether or not focus succeeded, and passes no shutter or raw callback.
		this.preview.takePicture(null, null, activity.pictureCallback);
	}
	
}
