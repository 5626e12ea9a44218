// Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk): no analytics or push service here; init only logs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // appKey and pushSecret are ignored here; Umeng's init starts its SDK with them.
        Log.d("UMConfigure", "init (stand-in, no service): channel=" + channel + ", deviceType=" + deviceType);
    }
}
