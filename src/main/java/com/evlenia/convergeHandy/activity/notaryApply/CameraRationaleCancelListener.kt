/*
 * Click handler for a permission rationale dialog that cancels the wrapped permission request,
 * whichever dialog or button fired it.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.DialogInterface
import permissions.dispatcher.PermissionRequest

class CameraRationaleCancelListener constructor(private val request: PermissionRequest) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        request.cancel()
    }
}
