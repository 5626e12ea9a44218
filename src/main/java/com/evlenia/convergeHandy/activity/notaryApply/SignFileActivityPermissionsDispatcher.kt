/*
 * Runs SignFileActivity.initView behind the storage read and write permissions.
 * initViewWithPermissionCheck calls it at once if both are granted. Otherwise it shows the
 * rationale with a request object or asks the system directly. The activity must forward its
 * permission results to onRequestPermissionsResult, which then calls initView, showNeverAskAgain
 * or showDenied.
 */
@file:JvmName("SignFileActivityPermissionsDispatcher")

package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

internal val PERMISSION_INITVIEW = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

private const val REQUEST_INITVIEW = 15

internal fun SignFileActivity.initViewWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_INITVIEW)) {
    initView()
  } else {
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_INITVIEW)) {
      showRationaleForStorage(SignFileActivityInitViewPermissionRequest(this))
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_INITVIEW, REQUEST_INITVIEW)
    }
  }
}

internal fun SignFileActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  // Results for any other request code are ignored.
  when (requestCode) {
    REQUEST_INITVIEW -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        initView()
      } else {
        // After a denial, a false rationale flag means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_INITVIEW)) {
          showNeverAskAgain()
        } else {
          showDenied()
        }
      }
    }
  }
}
