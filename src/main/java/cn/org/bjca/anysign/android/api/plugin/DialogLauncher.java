/*
 * Used by CameraActivity when a picture lacks a face; the dialog can only be closed through its
 * single button, whose listener holds this launcher.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.app.AlertDialog;

/**
 * Shows the camera activity's rejection notice; closing it lets the user take the photo again.
 */
final class DialogLauncher {

    final CameraActivity activity;

    DialogLauncher(CameraActivity activity) {
        this.activity = activity;
    }

    void show(String message) {
        // Nothing is shown once the activity is finishing, since a dialog cannot be attached to a
        // closing window.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新拍摄", new DialogClickListener(this))
                .show();
    }
}
