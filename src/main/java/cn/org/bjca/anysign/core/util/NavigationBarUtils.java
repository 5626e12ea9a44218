/*
 * Decides in three tiers. Without the framework resource, it answers by whether there is a
 * permanent menu key. Otherwise the hidden SystemProperties value, read by reflection, wins over
 * the resource's boolean.
 */
package cn.org.bjca.anysign.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

/**
 * Tells whether the device shows an on-screen navigation bar: the system's config_showNavigationBar,
 * overridden by the qemu.hw.mainkeys property ("1" no bar, "0" a bar), else the lack of a menu key.
 */
public class NavigationBarUtils {

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An identifier of 0 means the framework has no such resource.
        if (id == 0) {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        String mainKeys = readMainKeysProperty();
        if ("1".equals(mainKeys)) {
            return false;
        }
        if ("0".equals(mainKeys)) {
            return true;
        }
        // Neither "1" nor "0", including null from a failed read: the framework value decides.
        return resources.getBoolean(id);
    }

    private static String readMainKeysProperty() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            return (String) get.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            return null;
        }
    }
}
