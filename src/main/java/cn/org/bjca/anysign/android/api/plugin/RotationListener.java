/*
 * Applies device rotation changes to the camera activity, but only while rotation is enabled
 * there.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.RotationDetector;

final class RotationListener implements RotationDetector.OnRotationChangedListener {
	
    private CameraActivity activity;
    
	RotationListener(CameraActivity activity){
		this.activity = activity;
	}

	/**
	 * 旋转监听触发
	 * 
	 * @param paramInt
	 */
	@Override
	public final void onRotationChanged(int paramInt) {
		if (activity.rotationEnabled) {
			activity.applyRotation(paramInt);
			// Stored after applyRotation runs, so during that call the field still holds the
			// previous angle.
			activity.currentRotation = paramInt;
		}
	}
	
}
