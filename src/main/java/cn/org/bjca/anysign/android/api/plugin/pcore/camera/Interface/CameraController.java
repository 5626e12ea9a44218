/*
 * Abstraction over a camera preview: focusing on a region, face detection that feeds a
 * CameraCover, and picture taking with the platform's shutter, raw and JPEG callbacks.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * Operations a camera preview offers to the capture flow.
 */
public interface CameraController {

    boolean autoFocus(Rect position, Camera.AutoFocusCallback callback);

    int getCameraId();

    /**
     * May be null; AgentAutoFocusCallback checks it before taking a picture.
     */
    Camera getCameraInstance();

    int getMaximumSupportedDetectableFaces();

    void setCameraCover(CameraCover cover);

    void setFaceDetection(boolean enable);

    void stopPreview();

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                     Camera.PictureCallback jpeg);
}
