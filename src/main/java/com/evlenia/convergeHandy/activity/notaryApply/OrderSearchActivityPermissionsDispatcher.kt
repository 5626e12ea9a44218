package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Distinct from 10 and 11 used by the order detail and order list dispatchers.
 */
private const val REQUEST_GOTOAUTHING = 12

private val PERMISSION_GOTOAUTHING = arrayOf("android.permission.CAMERA")

fun OrderSearchActivity.gotoAuthingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GOTOAUTHING)) {
        gotoAuthing()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }
}

fun OrderSearchActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GOTOAUTHING -> {
            // Denial is silently ignored; gotoAuthing runs only when all results are granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                gotoAuthing()
            }
        }
    }
}
