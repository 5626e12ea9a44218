/*
 * Restarts the preview after a capture, hands the data to the agent's client callback, then clears
 * the agent's busy flag so the next takePicture is accepted.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class AgentPictureCallback implements Camera.PictureCallback {

	// Object Fields =============================
	private BaseCameraAgent agent;
	
	// Special Methods ===========================
	AgentPictureCallback(BaseCameraAgent agent) {
		this.agent = agent;
	}
	
	// Override Methods ==========================
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		((BaseCameraAgent) agent).preview.getCameraInstance().startPreview();
		// The client callback is optional.
		if (this.agent.pictureCallback != null) {
			this.agent.pictureCallback.onPictureTaken(data, 
					((BaseCameraAgent) agent).preview.getCameraInstance());
		}
		// busy is cleared even when no client callback is set.
		this.agent.busy = false;
	}
	
}
