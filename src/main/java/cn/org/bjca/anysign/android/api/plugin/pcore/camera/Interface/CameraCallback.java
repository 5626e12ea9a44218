/*
 * Reports only success flags; no picture data or error detail is passed.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

/**
 * Outcome of opening the camera and of one capture.
 */
public interface CameraCallback {

    void onCamerInit(boolean success);

    void onCameraResult(boolean success);
}
