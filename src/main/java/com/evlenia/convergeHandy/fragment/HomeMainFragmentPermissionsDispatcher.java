/*
 * Gates HomeMainFragment.startLocation behind the two location permissions.
 * startLocationWithPermissionCheck runs it at once when both are held; otherwise it asks the
 * system, either directly or after the fragment's rationale. The system's answer must be forwarded
 * by the fragment into onRequestPermissionsResult. There a grant runs startLocation, and a refusal
 * chooses between the denied and never-ask messages. On the rationale path the fragment receives a
 * request object, which later either asks the system or reports a denial.
 */
package com.evlenia.convergeHandy.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the home page's location start through a permission check, asking with or without a
 * rationale first, and reports a denial or a "never ask again" to the fragment.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class HomeMainFragmentPermissionsDispatcher {
    // Ties the system's answer back to this flow in onRequestPermissionsResult, which ignores
    // every other code.
    private static final int REQUEST_STARTLOCATION = 4;

    private static final String[] PERMISSION_STARTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private HomeMainFragmentPermissionsDispatcher() {
    }

    static void startLocationWithPermissionCheck(@NonNull HomeMainFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_STARTLOCATION)) {
            target.startLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
                target.showRationaleForGPS(new HomeMainFragmentStartLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull HomeMainFragment target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocation();
                } else {
                    // After a refusal the system stops offering a rationale once the user chose
                    // not to be asked again, so that case gets the never-ask message instead of
                    // the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
                        target.showNeverAskForFineLocation();
                    } else {
                        target.showDeniedForFineLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class HomeMainFragmentStartLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a closed fragment alive; proceed and
         * cancel then do nothing.
         */
        private final WeakReference<HomeMainFragment> weakTarget;

        private HomeMainFragmentStartLocationPermissionRequest(HomeMainFragment target) {
            this.weakTarget = new WeakReference<HomeMainFragment>(target);
        }

        @Override
        public void proceed() {
            HomeMainFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
        }

        @Override
        public void cancel() {
            HomeMainFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForFineLocation();
        }
    }
}
