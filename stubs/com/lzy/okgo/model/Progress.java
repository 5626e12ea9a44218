// Stand-in for OkGo 3.x (com.lzy.okgo): upload and download progress.
package com.lzy.okgo.model;

/** How far a transfer has come: fraction is between 0 and 1. */
public class Progress {
    public float fraction;
    public long currentSize;
    /** -1 when the length is not known. */
    public long totalSize;

    /**
     * OkGo 3.x Progress also carries fields such as speed, status, tag and file path, which this
     * stub omits.
     */
    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? Math.min(1f, (float) currentSize / totalSize) : 0f;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize
                + ", totalSize=" + totalSize + "}";
    }
}
