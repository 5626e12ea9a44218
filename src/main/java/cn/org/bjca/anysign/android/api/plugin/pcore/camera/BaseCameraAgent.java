/*
 * Base camera agent that lets only one capture run at a time. takePicture marks the agent busy,
 * stores the caller's callback and starts focusing. AgentPictureCallback later clears busy. Focus
 * runs through the preview when the device reports autofocus support; otherwise the focus callback
 * is invoked directly as a success.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.PhotoObj;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraAgent;

public abstract class BaseCameraAgent implements CameraAgent {

	// Object Fields ====================================
	Camera.PictureCallback pictureCallback;
	private Camera.AutoFocusCallback autoFocusCallback;
	Camera.PictureCallback internalPictureCallback;
	boolean busy = false;
	private PhotoObj photo;
	Preview preview;

	// Special Methods ==================================
	public BaseCameraAgent(Preview preview) {
		this.internalPictureCallback = new AgentPictureCallback(this);
		this.autoFocusCallback = new AgentAutoFocusCallback(this);
		this.preview = preview;
	}

	// Override Methods ==================================
	@Override
	public void takePicture(PhotoObj photo, Camera.PictureCallback rawCallback) {
		// Requests made while busy, or without a preview, are dropped silently and the callback is
		// never called.
		if (this.preview != null && !busy) {
			this.busy = true;
			this.pictureCallback = rawCallback;
			if (preview.supportAutoCamera) {
				this.preview.autoFocus(null, this.autoFocusCallback);
			} else {
				// Without autofocus, a successful focus is simulated and a null camera is passed.
				this.autoFocusCallback.onAutoFocus(true, null);
			}
		}
	}

}
