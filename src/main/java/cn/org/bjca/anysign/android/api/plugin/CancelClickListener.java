/*
 * Cancel button handler that releases the camera and then closes the activity without setting a
 * result code.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	private CameraActivity activity;
	
	CancelClickListener(CameraActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.releaseCamera(false);
		activity.finish();
	}
	
}
