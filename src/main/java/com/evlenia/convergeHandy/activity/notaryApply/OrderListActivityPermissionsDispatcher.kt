/*
 * Gates OrderListActivity's gotoAuthing on the camera permission under request code 11. If the
 * permission is held the action runs at once; if the system says a rationale is due,
 * showRationaleForCamera receives a request object that can re-ask or give up; otherwise the
 * system prompt is raised directly.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GOTOAUTHING = 11

private val PERMISSION_GOTOAUTHING = arrayOf("android.permission.CAMERA")

fun OrderListActivity.gotoAuthingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GOTOAUTHING)) {
        gotoAuthing()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GOTOAUTHING)) {
        showRationaleForCamera(OrderListActivityGotoAuthingPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }
}

fun OrderListActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GOTOAUTHING -> {
            // A denial with no rationale due means the user chose not to be asked again, so
            // showNeverAskForCamera runs; any other denial goes to showDeniedForCamera.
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
private class OrderListActivityGotoAuthingPermissionRequest(target: OrderListActivity) : PermissionRequest {
    /**
     * Held weakly so a lingering rationale dialog does not keep a finished activity alive; once it
     * is collected, proceed and cancel silently do nothing.
     */
    private val weakTarget: WeakReference<OrderListActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_GOTOAUTHING, REQUEST_GOTOAUTHING)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCamera()
    }
}
