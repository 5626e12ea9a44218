/*
 * Dialog click handler that closes the signing api when the camera permission is still not granted
 * at click time; if it is granted, the click does nothing here.
 */
package cn.org.bjca.anysign.core;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

final class CameraPermissionClickListener implements DialogInterface.OnClickListener {

    private BJCAAnySignAbsSingleInputApi api;

    CameraPermissionClickListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ContextCompat.checkSelfPermission(api.context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            api.finishAndClose();
        }
    }
}
