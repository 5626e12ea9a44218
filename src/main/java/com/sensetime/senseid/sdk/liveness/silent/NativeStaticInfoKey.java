/*
 * Gives each device fact the fixed integer key the engine expects; getKeyValue returns it,
 * independent of declaration order.
 */
package com.sensetime.senseid.sdk.liveness.silent;

/**
 * Keys of the device facts passed to the engine once per round.
 */
enum NativeStaticInfoKey {
    DEVICE(0),
    OS(1),
    SDK_VERSION(2),
    SYS_VERSION(3),
    IS_ROOT(4),
    CUSTOMER_ID(5);

    private final int keyValue;

    NativeStaticInfoKey(int keyValue) {
        this.keyValue = keyValue;
    }

    int getKeyValue() {
        return keyValue;
    }
}
