/*
 * Gates startLocation on the two location permissions. If both are held it starts at once. If a
 * rationale is due, showRationaleForGPS gets a request object that can ask again. Otherwise the
 * system is asked under REQUEST_STARTLOCATION, and its answer must be routed into
 * onRequestPermissionsResult, which matches that code.
 */
@file:JvmName("CityActivityPermissionsDispatcher")

package com.evlenia.convergeHandy.activity.city

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Links the system request to its result handler; the permission request class reuses it.
 */
internal const val REQUEST_STARTLOCATION = 2

internal val PERMISSION_STARTLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun CityActivity.startLocationWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTLOCATION) -> startLocation()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTLOCATION) -> showRationaleForGPS(CityActivityStartLocationPermissionRequest(this))
        else -> ActivityCompat.requestPermissions(this, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION)
    }
}

/**
 * Location starts only if every requested permission was granted; otherwise the denied or
 * never-ask handler runs. Other request codes are ignored.
 */
fun CityActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocation()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTLOCATION)) {
                showNeverAskForFineLocation()
            } else {
                showDeniedForFineLocation()
            }
        }
    }
}
