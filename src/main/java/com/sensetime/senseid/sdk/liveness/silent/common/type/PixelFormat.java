package com.sensetime.senseid.sdk.liveness.silent.common.type;

import android.graphics.ImageFormat;

/**
 * Layout of the frames handed to the library: the format code and the bytes per pixel of the
 * first plane, which gives the row stride.
 */
public enum PixelFormat {
    NV21(ImageFormat.NV21, 1);

    private final int code;
    private final int stride;

    PixelFormat(int code, int stride) {
        this.code = code;
        this.stride = stride;
    }

    public int getCode() {
        return code;
    }

    public int getStride() {
        return stride;
    }
}
