// Stand-in for Tencent X5/TBS set-up (com.tencent.smtt.sdk.QbSdk): no X5 core is fetched; the app's web views use the system WebView, which is what X5 falls back to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Prepares the X5 web core. The core is a native download from Tencent's servers, which is not
 * fetched here: initialisation reports, on the main thread, that the core step finished and that
 * the X5 view is not available (false), so web pages render with the system WebView.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** {@code isX5} tells whether the X5 core loaded; false means the system core is used. */
        void onViewInitFinished(boolean isX5);
    }

    /** Whether the core may be downloaded over mobile data; nothing is downloaded here. */
    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
