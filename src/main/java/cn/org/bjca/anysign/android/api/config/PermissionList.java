/*
 * Works like ActivityList: setUnsupportedList replaces the static list and hasPermission is true
 * for any name not in it, so before the first set, or after a null, every permission passes.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * The SDK permissions that the host manifest does not declare, as last found by ConfigManager.
 */
public class PermissionList {

    private static ArrayList<String> unsupportedList = new ArrayList<>();

    public static synchronized void setUnsupportedList(ArrayList<String> list) {
        unsupportedList = list != null ? list : new ArrayList<String>();
    }

    public static synchronized boolean hasPermission(String permission) {
        return !unsupportedList.contains(permission);
    }
}
