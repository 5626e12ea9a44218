/*
 * Resumes or aborts MaterialIDCardActivity's choose-photo permission request from a rationale
 * prompt, holding the activity weakly; both calls return silently once it is collected.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class MaterialIDCardActivityChoosePhotoPermissionRequest(target: MaterialIDCardActivity) : PermissionRequest {
    private val weakTarget: WeakReference<MaterialIDCardActivity> = WeakReference<MaterialIDCardActivity>(target)

    override fun proceed() {
        val target: MaterialIDCardActivity = weakTarget.get() ?: return
        // Request code 8 identifies this request when the permission result comes back.
        ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEPHOTO, 8)
    }

    override fun cancel() {
        val target: MaterialIDCardActivity = weakTarget.get() ?: return
        target.showDeniedForFineLocation()
    }

}
