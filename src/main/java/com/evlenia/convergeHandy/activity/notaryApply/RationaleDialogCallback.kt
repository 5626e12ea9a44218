/*
 * Connects the two buttons of a permission rationale dialog to a PermissionsDispatcher request:
 * the left dismisses and cancels, the right dismisses and proceeds.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog

import com.evlenia.convergeHandy.utils.MyDialogcallback

import permissions.dispatcher.PermissionRequest

/**
 * 权限申请回调
 */
class RationaleDialogCallback (private val request: PermissionRequest):MyDialogcallback{

    override fun leftmethod(dialog: Dialog) {
        dialog.dismiss()
        request.cancel()
    }

    override fun rightmethod(dialog: Dialog) {
        dialog.dismiss()
        request.proceed()
    }
}
