/*
 * Sits between the camera and an optional caller callback; the Preview instance is shared state,
 * and this adapter writes its focusing field.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * Clears the preview's focusing flag when the camera reports the end of focusing, then passes
 * the result on.
 */
final class AutoFocusCallbackAdapter implements Camera.AutoFocusCallback {

    private final Preview preview;
    private final Camera.AutoFocusCallback callback;

    AutoFocusCallbackAdapter(Preview preview, Camera.AutoFocusCallback callback) {
        this.preview = preview;
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Cleared before the callback runs, so the callback already sees the preview as not
        // focusing, and cleared even when no callback was given.
        preview.focusing = false;
        // A null callback is allowed; the flag is still reset.
        if (callback != null) {
            callback.onAutoFocus(success, camera);
        }
    }
}
