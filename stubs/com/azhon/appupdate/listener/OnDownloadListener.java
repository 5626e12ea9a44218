// Stand-in for AppUpdate 3.x (com.azhon.appupdate): told how an APK download goes.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    /**
     * The stub manager never calls cancel.
     */
    void cancel();

    void error(Exception e);
}
