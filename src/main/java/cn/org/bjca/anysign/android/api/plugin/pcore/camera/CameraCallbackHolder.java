/*
 * Eagerly created singleton holding one CameraCallback; each setCallback replaces any earlier
 * callback, so only the latest capture's callback is reachable.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

/**
 * Process-wide slot for the callback of the capture in progress, shared by the plugin controller
 * and the camera activity.
 */
public final class CameraCallbackHolder {

    private static final CameraCallbackHolder INSTANCE = new CameraCallbackHolder();

    /**
     * volatile so a callback set on one thread is seen by getCallback on another without locking;
     * null until first set.
     */
    private volatile CameraCallback callback;

    private CameraCallbackHolder() {
    }

    public static CameraCallbackHolder getInstance() {
        return INSTANCE;
    }

    public CameraCallback getCallback() {
        return callback;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }
}
