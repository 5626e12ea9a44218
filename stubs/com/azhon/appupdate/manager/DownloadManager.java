// Stand-in for AppUpdate 3.x (com.azhon.appupdate): collects the update's details; the stand-in neither offers nor downloads it.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;

/**
 * The real manager would show an update dialog when apkVersionCode is above the installed
 * version and download and install the APK. Installing another build is no part of this
 * project, so download() only logs what it was given: no dialog, no download, no listener call.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Context context;
    private String apkName;
    private String apkUrl;
    private int smallIcon = -1;
    private UpdateConfiguration configuration;
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkDescription = "";

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /** Logs the offered update; nothing is shown or downloaded. */
    public void download() {
        Log.i("AppUpdate", "stand-in: update " + apkVersionName + " (" + apkVersionCode + ") at " + apkUrl
                + " as " + apkName + " for " + context.getPackageName() + " not offered or downloaded");
    }
}
