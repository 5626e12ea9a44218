/*
 * Runnable that turns on face detection in the api's camera preview when it runs.
 */
package cn.org.bjca.anysign.core;

final class FaceDetectionStarter implements Runnable {

    private BJCAAnySignAbsSingleInputApi api;

    FaceDetectionStarter(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void run() {
        api.cameraPreview.setFaceDetection(true);
    }
}
