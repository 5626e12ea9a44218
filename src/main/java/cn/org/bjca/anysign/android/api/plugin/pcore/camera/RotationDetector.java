/*
 * Keeps the last reported quarter in a field that starts at -1, so the first known reading is
 * always reported and later identical readings are not. Events arrive only after enable() from the
 * platform superclass has been called.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Turns the device orientation sensor into quarter-turn rotations (0, 90, 180, 270) and reports
 * each change once.
 */
public class RotationDetector extends OrientationEventListener {

    /**
     * Receives the new device rotation in degrees.
     */
    public interface OnRotationChangedListener {
        void onRotationChanged(int rotation);
    }

    private final OnRotationChangedListener listener;
    /**
     * -1 matches no quarter, which forces the first report.
     */
    private int rotation = -1;

    public RotationDetector(Context context, OnRotationChangedListener listener) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The device lying flat yields no angle; the last reported rotation is kept.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest quarter: 44 gives 89/90*90 = 0, 46 gives 90, and 350 gives 360,
        // which % 360 folds back to 0.
        int quarter = ((orientation + 45) / 90 * 90) % 360;
        if (quarter != rotation) {
            rotation = quarter;
            if (listener != null) {
                listener.onRotationChanged(quarter);
            }
        }
    }
}
