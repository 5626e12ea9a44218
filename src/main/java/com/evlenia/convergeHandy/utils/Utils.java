/*
 * Static helpers. getApp returns null until init has stored the Application.
 */
package com.evlenia.convergeHandy.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 杂项工具：应用上下文、进程判断、声网日志目录、文件列表、域名
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }

    /**
     * 当前进程是否为主进程（进程名等于包名）
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Treats the process as main when the list is unavailable or its own pid is not found, so
        // those cases run main-process code.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // A secondary process, whose name adds a suffix such as ":remote" to the package
                // name, fails this equality.
                return packageName.equals(info.processName);
            }
        }
        return true;
    }

    /**
     * 声网日志目录，不存在则创建
     */
    public static String getAgoraLogPathDir(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "agora");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 声网日志文件
     */
    public static String getAgoraLogPath(Context context) {
        return getAgoraLogPathDir(context) + File.separator + "agora-rtc.log";
    }

    /**
     * 目录下所有文件的绝对路径；目录不存在时返回 null
     */
    public static List<String> getFilesAllName(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the path is not a directory or cannot be read. Subdirectories
        // are skipped, not searched.
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }

    /**
     * 地址的协议加主机（含端口），如 https://www.example.com:8443
     */
    public static String getDomainName(URL url) {
        // Path and query are dropped, and a port appears only when the URL names one.
        return url.getProtocol() + "://" + url.getAuthority();
    }
}
