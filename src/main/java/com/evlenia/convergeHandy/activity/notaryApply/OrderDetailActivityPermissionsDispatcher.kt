/*
 * Runs gotoAuthing on OrderDetailActivity only once the camera permission is held, asking the
 * system for it under request code 10 otherwise.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GOTOAUTHING = 10

private val PERMISSION_GOTOAUTHING = arrayOf("android.permission.CAMERA")

fun OrderDetailActivity.gotoAuthingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GOTOAUTHING)) {
        gotoAuthing()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }
}

/**
 * Any denial does nothing here, and other request codes fall through untouched.
 */
fun OrderDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GOTOAUTHING -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                gotoAuthing()
            }
        }
    }
}
