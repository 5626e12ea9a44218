/*
 * Static helpers that turn a Bitmap into encoded bytes held in memory.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap encoding helpers.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Encodes the bitmap as JPEG; quality outside 1..100 is clamped. Returns null for a missing or
     * recycled bitmap.
     */
    public static byte[] getByteJpg(int quality, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Example: 0 becomes 1, 150 becomes 100, 80 stays 80.
        int q = Math.max(1, Math.min(100, quality));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, os);
        // A ByteArrayOutputStream needs no closing; the whole encoded image is returned as one
        // array.
        return os.toByteArray();
    }
}
