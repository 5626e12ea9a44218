// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport): nothing is uploaded; init only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    /**
     * Only logs; Bugly would start crash reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d("CrashReport", "crash reporting off (stand-in), debug=" + isDebug);
    }
}
