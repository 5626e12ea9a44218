// Stand-in for AMap's location client (com.amap.api.location): no location device here, so each request answers with a location error.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks for the device position. This stand-in has no location source: startLocation answers once,
 * on the main thread, with an AMapLocation whose errorCode is
 * {@link AMapLocation#ERROR_CODE_FAILURE_LOCATION}, which every caller treats as "定位失败".
 * stopLocation and onDestroy drop an answer that has not been delivered yet.
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Runnable pending;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
        // No location source is opened, so the context is not needed.
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is kept but never read, so the answer comes once whatever the mode; the SDK keeps
     * locating at an interval unless onceLocation is set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        cancelPending();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                AMapLocationListener l = listener;
                if (l != null && !destroyed) {
                    AMapLocation location = new AMapLocation("lbs");
                    location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                    location.setErrorInfo("no location source available");
                    l.onLocationChanged(location);
                }
            }
        };
        handler.post(pending);
    }

    public void stopLocation() {
        cancelPending();
    }

    public void onDestroy() {
        cancelPending();
        destroyed = true;
        listener = null;
    }

    private void cancelPending() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
