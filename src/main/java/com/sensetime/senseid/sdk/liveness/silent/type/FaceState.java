package com.sensetime.senseid.sdk.liveness.silent.type;

/**
 * Where the face is relative to the expected circle.
 */
public enum FaceState {
    NORMAL,
    MISSED,
    OUT_OF_BOUND,
    UNKNOWN
}
