/*
 * Stand-in for GraphicUtil of BJCA's com.bjca.xinshoushu library (served by no registry), written
 * from its callers: pen-speed and distance arithmetic for stroke widths, and an in-place smoothing
 * of the ink bitmap that fills the notches of jagged stroke edges.
 */
package com.bjca.xinshoushu.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GraphicUtil {

    private static final int FILL_NEIGHBOURS = 5;

    public static float calJoinedVelocity(float xVelocity, float yVelocity) {
        return (float) Math.hypot(xVelocity, yVelocity);
    }

    public static double calculateDistance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }

    public static Bitmap SmoothBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        int[] result = source.clone();
        boolean changed = false;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int index = y * width + x;
                if (Color.alpha(source[index]) != 0) {
                    continue;
                }
                int inked = 0;
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int pixel = source[index + dy * width + dx];
                        if ((dx != 0 || dy != 0) && Color.alpha(pixel) != 0) {
                            inked++;
                            a += Color.alpha(pixel);
                            r += Color.red(pixel);
                            g += Color.green(pixel);
                            b += Color.blue(pixel);
                        }
                    }
                }
                if (inked >= FILL_NEIGHBOURS) {
                    result[index] = Color.argb(a / inked, r / inked, g / inked, b / inked);
                    changed = true;
                }
            }
        }
        if (changed) {
            bitmap.setPixels(result, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }
}
