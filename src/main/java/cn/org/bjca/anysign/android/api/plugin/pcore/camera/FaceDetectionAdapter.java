/*
 * Forwards camera face-detection events to the preview's optional cover, adding the id of the
 * camera that produced them.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * Passes the faces found by the camera to the preview's cover, if one is set.
 */
final class FaceDetectionAdapter implements Camera.FaceDetectionListener {

    private final Preview preview;

    FaceDetectionAdapter(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // The cover is read on every event, so setting or clearing it later takes effect at once;
        // faces are dropped while none is set.
        if (preview.cameraCover != null) {
            preview.cameraCover.onFacesDetected(faces, preview.getCameraId());
        }
    }
}
