/*
 * Camera callback that copies the camera-init success flag into the api's running field and
 * ignores camera results.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

final class CameraInitCallback implements CameraCallback {

    private BJCAAnySignAbsSingleInputApi api;

    CameraInitCallback(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onCamerInit(boolean success) {
        api.running = success;
    }

    @Override
    public final void onCameraResult(boolean result) {
    }
}
