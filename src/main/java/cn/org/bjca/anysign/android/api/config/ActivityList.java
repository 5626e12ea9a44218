/*
 * A static, synchronized holder: setUnsupportedList replaces the list and hasActivity answers from
 * it, so before the first set, or after a null, every activity counts as declared.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * The SDK activities that the host manifest does not declare, as last found by ConfigManager.
 */
public class ActivityList {

    private static ArrayList<String> unsupportedList = new ArrayList<>();

    public static synchronized void setUnsupportedList(ArrayList<String> list) {
        unsupportedList = list != null ? list : new ArrayList<String>();
    }

    public static synchronized boolean hasActivity(String activityName) {
        return !unsupportedList.contains(activityName);
    }
}
