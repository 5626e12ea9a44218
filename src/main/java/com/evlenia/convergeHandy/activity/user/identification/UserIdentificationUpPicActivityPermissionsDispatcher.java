/*
 * Puts the activity's scan and gallery actions behind camera and storage permissions. Each
 * with-check method runs the action directly, asks the activity for a rationale dialog, or
 * requests the permissions under its own request code. The activity forwards its permission
 * results here, and the code picks which action to run or which denial notice to show.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserIdentificationUpPicActivityPermissionsDispatcher {
  /**
   * Request codes 16 and 17 tell the two flows apart when results come back.
   */
  private static final int REQUEST_CHOOSEPHOTO = 16;

  /**
   * Both flows ask for the same three permissions: camera, read storage and write storage.
   */
  private static final String[] PERMISSION_CHOOSEPHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_TAKEPHOTO = 17;

  private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserIdentificationUpPicActivityPermissionsDispatcher() {
  }

  static void takePhotoWithPermissionCheck(UserIdentificationUpPicActivity target) {
    // Runs the action only if every permission in the array is held. If any is missing and a
    // rationale is due, the activity's dialog decides whether to request again.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
      target.showRationale(new UserIdentificationUpPicActivityPermissionRequest(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void choosePhotoWithPermissionCheck(UserIdentificationUpPicActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOOSEPHOTO)) {
      target.choosePhoto();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOOSEPHOTO)) {
      target.showRationale(new UserIdentificationUpPicActivityPermissionRequest(target, PERMISSION_CHOOSEPHOTO, REQUEST_CHOOSEPHOTO));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEPHOTO, REQUEST_CHOOSEPHOTO);
    }
  }

  /**
   * The action runs only when every permission was granted. On denial the activity shows its
   * denied or never-ask notice, and unknown request codes are ignored.
   */
  static void onRequestPermissionsResult(UserIdentificationUpPicActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHOOSEPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.choosePhoto();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOOSEPHOTO)) {
        target.showNeverAskAgain();
      } else {
        target.showDenied();
      }
      break;
      case REQUEST_TAKEPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhoto();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
        target.showNeverAskAgain();
      } else {
        target.showDenied();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Carries a pending request into the buttons of the rationale dialog, keeping its own
   * permissions and request code.
   */
  private static final class UserIdentificationUpPicActivityPermissionRequest implements PermissionRequest {
    /**
     * Holds the activity weakly so a dialog that outlives it does not keep it alive. proceed and
     * cancel do nothing once the activity has been collected.
     */
    private final WeakReference<UserIdentificationUpPicActivity> weakTarget;

    private final String[] permissions;

    private final int requestCode;

    private UserIdentificationUpPicActivityPermissionRequest(UserIdentificationUpPicActivity target,
                                                             String[] permissions, int requestCode) {
      this.weakTarget = new WeakReference<UserIdentificationUpPicActivity>(target);
      this.permissions = permissions;
      this.requestCode = requestCode;
    }

    @Override
    public void proceed() {
      UserIdentificationUpPicActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, permissions, requestCode);
    }

    @Override
    public void cancel() {
      UserIdentificationUpPicActivity target = weakTarget.get();
      if (target == null) return;
      target.showDenied();
    }
  }
}
