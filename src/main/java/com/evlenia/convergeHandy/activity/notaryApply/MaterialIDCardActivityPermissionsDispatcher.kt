/*
 * Gates MaterialIDCardActivity's takePhoto and choosePhoto behind runtime permission checks. Each
 * ...WithPermissionCheck call runs its action at once when every listed permission is held.
 * Otherwise it either passes a request object to showRationaleForPhoto or asks the system directly
 * with that action's request code. The activity must forward its permission results to
 * onRequestPermissionsResult, which uses the request code to choose which action to resume or
 * which denial message to show.
 */
@file:JvmName("MaterialIDCardActivityPermissionsDispatcher")

package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request codes must differ from each other and from the activity's other request codes, since
 * onRequestPermissionsResult routes only by this number.
 */
private const val REQUEST_CHOOSEPHOTO = 8

internal const val REQUEST_TAKEPHOTO = 9

/**
 * The permissions each action's @NeedsPermission names; the request code decides which action
 * runs after the grant.
 */
internal val PERMISSION_CHOOSEPHOTO = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

internal val PERMISSION_TAKEPHOTO = arrayOf("android.permission.CAMERA")

fun MaterialIDCardActivity.takePhotoWithPermissionCheck() {
    // BEGIN PermissionsDispatcher Helper
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_TAKEPHOTO)) {
        takePhoto()
    } else {
        // True when the user has declined before without choosing never ask again, so the
        // rationale is shown before asking again.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
            showRationaleForPhoto(MaterialIDCardActivityTakePhotoPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO)
        }
    }
    // END PermissionsDispatcher Helper
}

fun MaterialIDCardActivity.choosePhotoWithPermissionCheck() {
    // BEGIN PermissionsDispatcher Helper
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHOOSEPHOTO)) {
        choosePhoto()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHOOSEPHOTO)) {
            showRationaleForPhoto(MaterialIDCardActivityChoosePhotoPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CHOOSEPHOTO, REQUEST_CHOOSEPHOTO)
        }
    }
    // END PermissionsDispatcher Helper
}

/**
 * Results with any other request code are ignored. An empty grantResults, such as from an
 * interrupted request, falls into the denied branch here.
 */
fun MaterialIDCardActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // BEGIN PermissionsDispatcher Helper
    when (requestCode) {
        REQUEST_CHOOSEPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                choosePhoto()
            } else {
                // After a denial, a false rationale flag means the user chose never ask again, so
                // the never-ask message is shown instead of the plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHOOSEPHOTO)) {
                    showNeverAskForFineLocation()
                } else {
                    showDeniedForFineLocation()
                }
            }
        }
        REQUEST_TAKEPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                takePhoto()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
                    showNeverAskForFineLocation()
                } else {
                    showDeniedForFineLocation()
                }
            }
        }
    }
    // END PermissionsDispatcher Helper
}
