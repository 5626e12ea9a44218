/*
 * Gates the video-chat call behind the camera, audio-recording and audio-settings permissions. It
 * either opens the chat at once, shows the activity's rationale dialog, or asks the system. The
 * pending request is kept in a static field between the ask and the result, and it holds the
 * activity only weakly.
 */
package com.evlenia.convergeHandy.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_GOVIEDOCHAT = 5;

  /**
   * All three permissions must be granted; a missing one means the whole set is requested again.
   */
  private static final String[] PERMISSION_GOVIEDOCHAT = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};

  /**
   * Set only while a request is in flight and cleared once the matching result is handled. It lets
   * the result callback resume the same chat data.
   */
  private static GrantableRequest PENDING_GOVIEDOCHAT;

  private MainActivityPermissionsDispatcher() {
  }

  static void goViedoChatWithPermissionCheck(@NonNull MainActivity target, AgoraModel data) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOVIEDOCHAT)) {
      target.goViedoChat(data);
    } else {
      PENDING_GOVIEDOCHAT = new MainActivityGoViedoChatPermissionRequest(target, data);
      // The rationale dialog receives the pending request and decides between proceed and cancel.
      // Otherwise the system dialog is shown directly.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOVIEDOCHAT)) {
        target.showRationaleForPhoto(PENDING_GOVIEDOCHAT);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GOVIEDOCHAT, REQUEST_GOVIEDOCHAT);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOVIEDOCHAT:
      // When everything is granted the stored request resumes the chat. On denial, a false
      // rationale flag means "never ask again" was chosen, so the two denial messages are told
      // apart.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_GOVIEDOCHAT != null) {
          PENDING_GOVIEDOCHAT.grant();
         }
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOVIEDOCHAT)) {
          target.showNeverAskForFineLocation();
        } else {
          target.showDeniedForFineLocation();
        }
       }
      // Cleared after every result for this code, granted or not, so a stale request cannot fire
      // later.
      PENDING_GOVIEDOCHAT = null;
        break;
      default:
        break;
    }
  }

  private static final class MainActivityGoViedoChatPermissionRequest implements GrantableRequest {
    private final AgoraModel data;

    /**
     * Weak so that a pending request does not keep a destroyed activity alive. Each callback
     * quietly does nothing once the activity is gone.
     */
    private final WeakReference<MainActivity> weakTarget;

    private  MainActivityGoViedoChatPermissionRequest(@NonNull MainActivity target, AgoraModel data) {
      this.weakTarget = new WeakReference<>(target);
      this.data = data;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GOVIEDOCHAT, REQUEST_GOVIEDOCHAT);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForFineLocation();
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.goViedoChat(data);
    }
  }
}
