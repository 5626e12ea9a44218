/*
 * Gates the fragment's startLocation behind both location permissions. When both are already held,
 * it starts at once. Otherwise it shows the fragment's rationale dialog if the system advises one,
 * or requests the permissions directly. The system's answer returns through
 * onRequestPermissionsResult and is routed to startLocation, the never-ask handler or the denied
 * handler.
 */
package com.evlenia.convergeHandy.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"unchecked", "deprecation"})
final class CityFragmentPermissionsDispatcher {
    // Matched in onRequestPermissionsResult; results with any other code are ignored.
    private static final int REQUEST_STARTLOCATION = 3;

    // hasSelfPermissions passes only when both permissions are held.
    private static final String[] PERMISSION_STARTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private CityFragmentPermissionsDispatcher() {
    }

    static void startLocationWithPermissionCheck(@NonNull CityFragment target) {
        // requireActivity throws if the fragment is not attached to an activity.
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_STARTLOCATION)) {
            target.startLocation();
        } else {
            // A rationale is shown when the system reports an earlier denial; otherwise the
            // request goes straight out.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
                target.showRationaleForGPS(new CityFragmentStartLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull CityFragment target, int requestCode,
                                                                                        @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTLOCATION:
                // All permissions must be granted; a denial goes to the denied or never-ask handler.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
                    target.showNeverAskForFineLocation();
                } else {
                    target.showDeniedForFineLocation();
                }
                break;
            default:
                break;
        }
    }

    // Given to the rationale dialog. The weak reference lets the fragment be collected while the
    // dialog waits; in that case both callbacks return without acting.
    private static final class CityFragmentStartLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<CityFragment> weakTarget;

        private CityFragmentStartLocationPermissionRequest(CityFragment target) {
            this.weakTarget = new WeakReference<CityFragment>(target);
        }

        @Override
        public void proceed() {
            CityFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
        }

        @Override
        public void cancel() {
            CityFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForFineLocation();
        }
    }
}
