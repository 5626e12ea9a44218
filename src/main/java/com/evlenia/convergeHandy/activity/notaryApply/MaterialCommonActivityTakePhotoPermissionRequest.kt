/*
 * Resumes or aborts MaterialCommonActivity's take-photo permission request from a rationale
 * prompt, holding the activity weakly; both calls do nothing once it is collected.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class MaterialCommonActivityTakePhotoPermissionRequest(target: MaterialCommonActivity) : PermissionRequest {
    private val weakTarget: WeakReference<MaterialCommonActivity> = WeakReference<MaterialCommonActivity>(target)

    override fun proceed() {
        val target: MaterialCommonActivity = weakTarget.get() ?: return
        // Code 7 equals REQUEST_TAKEPHOTO, so the result reaches takePhoto.
        ActivityCompat.requestPermissions(target, MaterialCommonActivityPermissionsDispatcher.PERMISSION_TAKEPHOTO, 7)
    }

    override fun cancel() {
        val target: MaterialCommonActivity = weakTarget.get() ?: return
        target.showDeniedForFineLocation()
    }

}
