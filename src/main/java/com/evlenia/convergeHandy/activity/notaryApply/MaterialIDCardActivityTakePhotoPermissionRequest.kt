/*
 * Holds a deferred take-photo permission request for showRationaleForPhoto. proceed asks the
 * system with REQUEST_TAKEPHOTO so the dispatcher resumes takePhoto, and cancel shows the denial
 * message.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class MaterialIDCardActivityTakePhotoPermissionRequest(target: MaterialIDCardActivity) : PermissionRequest {
    /**
     * A weak reference does not keep a finished activity alive; both methods do nothing once it
     * has been collected.
     */
    private val weakTarget: WeakReference<MaterialIDCardActivity> = WeakReference(target)
    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForFineLocation()
    }

}
