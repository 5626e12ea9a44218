/*
 * Gives each sensor kind the fixed integer the engine expects; getValue returns it, so reordering
 * the constants does not change it.
 */
package com.sensetime.senseid.sdk.liveness.silent;

/**
 * Keys of the sensor samples passed to the engine as sequential info.
 */
enum NativeSensorInfoKey {
    ACCLERATION(0),
    MAGNETIC_FIELD(1),
    ROTATION_RATE(2),
    GRAVITY(3);

    private final int value;

    NativeSensorInfoKey(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
