/*
 * Gates MaterialCommonActivity's takePhoto and choosePhoto behind storage and camera permissions.
 * Each WithPermissionCheck call runs its action at once when every permission is held. Otherwise,
 * it either shows a rationale carrying a request object that can resume the request, or asks the
 * system directly. The activity forwards its permission result here, and for code 7 or 6 that
 * result either runs the action or picks the denied or never-ask handler.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

object MaterialCommonActivityPermissionsDispatcher {
    /**
     * Must equal the code used in MaterialCommonActivityTakePhotoPermissionRequest.proceed, or
     * resumed requests would not be matched in onRequestPermissionsResult.
     */
    private val REQUEST_TAKEPHOTO: Int = 7

    private val REQUEST_CHOOSEPHOTO: Int = 6

    @JvmField
    internal val PERMISSION_TAKEPHOTO = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.CAMERA")

    @JvmField
    internal val PERMISSION_CHOOSEPHOTO = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.CAMERA")

    @JvmStatic
    fun MaterialCommonActivity.takePhotoWithPermissionCheck() {
        if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_TAKEPHOTO)) {
            takePhoto()
        } else {
            // The rationale flag is false on a first request, so that case goes straight to the
            // system dialog below.
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
                showRationaleForPhoto(MaterialCommonActivityTakePhotoPermissionRequest(this))
            } else {
                ActivityCompat.requestPermissions(this, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO)
            }
        }
    }

    @JvmStatic
    fun MaterialCommonActivity.choosePhotoWithPermissionCheck() {
        if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHOOSEPHOTO)) {
            choosePhoto()
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHOOSEPHOTO)) {
                showRationaleForPhoto(MaterialCommonActivityChoosePhotoPermissionRequest(this))
            } else {
                ActivityCompat.requestPermissions(this, PERMISSION_CHOOSEPHOTO, REQUEST_CHOOSEPHOTO)
            }
        }
    }

    @JvmStatic
    fun MaterialCommonActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_TAKEPHOTO -> {
                // Any denied entry in grantResults sends the flow to the denial branch.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    takePhoto()
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the never-ask handler runs instead of the denied one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
                        showNeverAskForFineLocation()
                    } else {
                        showDeniedForFineLocation()
                    }
                }
            }

            REQUEST_CHOOSEPHOTO -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    choosePhoto()
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHOOSEPHOTO)) {
                        showNeverAskForFineLocation()
                    } else {
                        showDeniedForFineLocation()
                    }
                }
            }
            else -> {
            }
        }
    }
}
