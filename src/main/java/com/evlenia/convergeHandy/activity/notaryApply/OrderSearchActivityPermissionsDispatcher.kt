/*
 * Guards OrderSearchActivity's gotoAuthing behind the camera permission, using request code 12. If
 * the permission is held the action runs immediately; if the system says a rationale is due,
 * showRationaleForCamera gets a request object to resume or abandon the prompt; otherwise the
 * system prompt is raised directly.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GOTOAUTHING = 12

private val PERMISSION_GOTOAUTHING = arrayOf("android.permission.CAMERA")

fun OrderSearchActivity.gotoAuthingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GOTOAUTHING)) {
        gotoAuthing()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GOTOAUTHING)) {
        showRationaleForCamera(OrderSearchActivityGotoAuthingPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }
}

fun OrderSearchActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GOTOAUTHING -> {
            // After a denial, no rationale being due means the user opted out of further prompts,
            // so showNeverAskForCamera runs; otherwise showDeniedForCamera reports a plain
            // refusal.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                gotoAuthing()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GOTOAUTHING)) {
                showNeverAskForCamera()
            } else {
                showDeniedForCamera()
            }
        }
    }
}

/**
 * Handed to the rationale dialog: proceed asks for the camera again, cancel reports the denial.
 */
private class OrderSearchActivityGotoAuthingPermissionRequest(target: OrderSearchActivity) : PermissionRequest {
    /**
     * The weak reference keeps the rationale dialog from holding the activity alive; once it is
     * collected, proceed and cancel return without effect.
     */
    private val weakTarget: WeakReference<OrderSearchActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCamera()
    }
}
