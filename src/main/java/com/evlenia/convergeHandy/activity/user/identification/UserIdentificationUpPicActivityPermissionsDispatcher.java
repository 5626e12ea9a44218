package com.evlenia.convergeHandy.activity.user.identification;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs takePhoto and choosePhoto only after the camera and storage permissions are granted.
 * Otherwise it requests them and resumes from the result callback.
 */
final class UserIdentificationUpPicActivityPermissionsDispatcher {
  /**
   * The request codes tell the two actions apart in onRequestPermissionsResult. Both actions need
   * the same three permissions.
   */
  private static final int REQUEST_CHOOSEPHOTO = 16;

  private static final String[] PERMISSION_CHOOSEPHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_TAKEPHOTO = 17;

  private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserIdentificationUpPicActivityPermissionsDispatcher() {
  }

  static void takePhotoWithPermissionCheck(UserIdentificationUpPicActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void choosePhotoWithPermissionCheck(UserIdentificationUpPicActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOOSEPHOTO)) {
      target.choosePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEPHOTO, REQUEST_CHOOSEPHOTO);
    }
  }

  /**
   * The action runs only when every permission was granted. On denial nothing happens here, and
   * unknown request codes are ignored.
   */
  static void onRequestPermissionsResult(UserIdentificationUpPicActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHOOSEPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.choosePhoto();
      }
      break;
      case REQUEST_TAKEPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhoto();
      }
      break;
      default:
      break;
    }
  }
}
