/*
 * Reads the context field of a BJCAAnySignAbsSingleInputApi and opens this app's details page in
 * system settings; the dialog itself is not dismissed here.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialog click handler that opens this app's system settings page, where the camera permission
 * can be granted.
 */
final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {

    private BJCAAnySignAbsSingleInputApi api;

    PermissionSettingsClickListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The package URI targets this app's own page rather than the general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", api.context.getPackageName(), null));
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(api.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        api.context.startActivity(intent);
    }
}
