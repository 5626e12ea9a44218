package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.os.Build;

import java.io.File;

/**
 * Device facts reported to the detection engine.
 */
public final class DeviceUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"
    };

    private DeviceUtil() {
    }

    /**
     * True for a build signed with test keys or when an su binary is present.
     */
    public static boolean isRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
