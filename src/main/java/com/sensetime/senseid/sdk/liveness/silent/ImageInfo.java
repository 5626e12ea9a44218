/*
 * Final references to one image's bytes and its pixel width and height, set once in the
 * constructor.
 */
package com.sensetime.senseid.sdk.liveness.silent;

/**
 * One image kept by the engine from a passed round, as JPEG.
 */
public final class ImageInfo {

    public final byte[] image;
    public final int width;
    public final int height;

    public ImageInfo(byte[] image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }
}
