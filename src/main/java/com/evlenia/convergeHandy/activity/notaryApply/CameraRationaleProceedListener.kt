/*
 * Click handler for a permission rationale dialog that tells the wrapped permission request to
 * proceed, whichever dialog or button fired it.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.DialogInterface
import permissions.dispatcher.PermissionRequest

class CameraRationaleProceedListener constructor(private val request: PermissionRequest) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        request.proceed()
    }
}
