/*
 * Resumes or aborts MaterialCommonActivity's choose-photo permission request from a rationale
 * prompt, holding the activity weakly; both calls do nothing once it is collected.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class MaterialCommonActivityChoosePhotoPermissionRequest(target: MaterialCommonActivity) : PermissionRequest {
    private val weakTarget: WeakReference<MaterialCommonActivity> = WeakReference<MaterialCommonActivity>(target)

    override fun proceed() {
        val target: MaterialCommonActivity = weakTarget.get() ?: return
        // Code 6 equals REQUEST_CHOOSEPHOTO, so the result reaches choosePhoto.
        ActivityCompat.requestPermissions(target, MaterialCommonActivityPermissionsDispatcher.PERMISSION_CHOOSEPHOTO, 6)
    }

    override fun cancel() {
        val target: MaterialCommonActivity = weakTarget.get() ?: return
        target.showDeniedForFineLocation()
    }

}
