/*
 * Holds the activity weakly for the rationale prompt: proceed asks for the location permissions
 * again with the shared request code, and both actions do nothing once the activity is gone.
 */
package com.evlenia.convergeHandy.activity.city

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

// 定位
internal class CityActivityStartLocationPermissionRequest(target: CityActivity) : PermissionRequest {
    private val weakTarget: WeakReference<CityActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION)
    }

    /**
     * Declining the rationale reports the denial, so location never starts.
     */
    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForFineLocation()
    }
}
