package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Kept distinct from 10 and 12 so each activity's dispatcher can tell its own request apart.
 */
private const val REQUEST_GOTOAUTHING = 11

private val PERMISSION_GOTOAUTHING = arrayOf("android.permission.CAMERA")

fun OrderListActivity.gotoAuthingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GOTOAUTHING)) {
        gotoAuthing()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }
}

fun OrderListActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GOTOAUTHING -> {
            // Any denied entry means gotoAuthing is not called and nothing else happens.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                gotoAuthing()
            }
        }
    }
}
