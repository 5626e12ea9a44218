/*
 * Starts ScanCodeActivity's camera only with the CAMERA permission. If it is held, showcamer runs
 * at once. Otherwise the activity's rationale dialog is shown first, when the system asks for one,
 * or the system prompt is opened directly. The prompt's answer returns through
 * onRequestPermissionsResult under request code 14 and leads to showcamer, onCameraNeverAskAgain
 * or onCameraDenied.
 */
package com.evlenia.convergeHandy.activity.scancode;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScanCodeActivityPermissionsDispatcher {
  /**
   * Ties a system permission result back to this request; results with other codes are ignored.
   */
  private static final int REQUEST_SHOWCAMER = 14;

  private static final String[] PERMISSION_SHOWCAMER = new String[] {"android.permission.CAMERA"};

  private ScanCodeActivityPermissionsDispatcher() {
  }

  /**
   * Called from ScanCodeActivity.onCreate after the delegate has been set.
   */
  static void showcamerWithPermissionCheck(@NonNull ScanCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMER)) {
      target.showcamer();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMER)) {
        // The rationale dialog proceeds with the request or cancels it as a denial.
        target.showRationaleForCamera(new ScanCodeActivityShowcamerPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMER, REQUEST_SHOWCAMER);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull ScanCodeActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showcamer();
      } else {
        // If the request was refused and the system no longer wants a rationale, "don't ask again"
        // was chosen; otherwise it is a plain refusal.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMER)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class ScanCodeActivityShowcamerPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a destroyed activity alive; if the
     * activity is gone, proceed and cancel do nothing.
     */
    private final WeakReference<ScanCodeActivity> weakTarget;

    private ScanCodeActivityShowcamerPermissionRequest(ScanCodeActivity target) {
      this.weakTarget = new WeakReference<ScanCodeActivity>(target);
    }

    @Override
    public void proceed() {
      ScanCodeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMER, REQUEST_SHOWCAMER);
    }

    @Override
    public void cancel() {
      ScanCodeActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
