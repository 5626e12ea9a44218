/*
 * Holds SignFileActivity only through a WeakReference, so a pending rationale prompt does not keep
 * it alive. proceed requests the storage permissions again, and cancel routes to showDenied; both
 * do nothing once the activity is gone.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class SignFileActivityInitViewPermissionRequest(target: SignFileActivity) : PermissionRequest {
  private val weakTarget: WeakReference<SignFileActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    // same request code as the dispatcher's REQUEST_INITVIEW
    ActivityCompat.requestPermissions(target, PERMISSION_INITVIEW, 15)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.showDenied()
  }
}
