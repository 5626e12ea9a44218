/*
 * Receives the raw platform face array together with the id of the camera it came from.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.hardware.Camera;

/**
 * Overlay drawn over a camera preview; it is told where the camera sees faces.
 */
public interface CameraCover {

    void onFacesDetected(Camera.Face[] faces, int cameraId);
}
