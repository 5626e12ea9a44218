/*
 * Bound to the video view; it dismisses its dialog, then opens this app's details page in system
 * settings, falling back to the general settings screen when no activity handles that page.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "设置" button of the permission dialog: opens the app's system settings page so the user can
 * grant the camera, microphone and storage permissions.
 */
final class BJCAVideoSetClickListener implements DialogInterface.OnClickListener {

    private final AnysignVideoView videoView;

    BJCAVideoSetClickListener(AnysignVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismissed first, so the dialog is gone whether or not a settings screen opens.
        dialogInterface.dismiss();
        // The view's context may or may not be an Activity; the flag below depends on which.
        Context context = videoView.context;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback always adds NEW_TASK, whatever the context type.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
