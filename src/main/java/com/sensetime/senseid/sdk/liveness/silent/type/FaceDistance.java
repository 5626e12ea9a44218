package com.sensetime.senseid.sdk.liveness.silent.type;

/**
 * How large the face is in the image: too small (FAR), fine, or too large (CLOSE).
 */
public enum FaceDistance {
    FAR,
    NORMAL,
    CLOSE
}
