package com.sensetime.senseid.sdk.liveness.silent.common.type;

/**
 * Outcome of a library call. The code is what a liveness screen returns as its activity result
 * on failure.
 */
public enum ResultCode {
    OK(0),
    ERROR_CAMERA_PERMISSION_DENIED(2),
    ERROR_LICENSE_FILE_NOT_FOUND(4),
    ERROR_WRONG_STATE(5),
    ERROR_CHECK_LICENSE_FAIL(8),
    ERROR_TIMEOUT(9),
    ERROR_CHECK_CONFIG_FAIL(10),
    ERROR_MODEL_FILE_NOT_FOUND(11);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
