/*
 * Static helpers that turn image data into Bitmaps: one decodes Base64 text, the other decodes a
 * resource at the density of its own folder so it is not scaled to the screen.
 */
package com.evlenia.convergeHandy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;
import android.util.TypedValue;

/**
 * 常用的图片处理类
 */

public class ImageUtil {
    private LruCache<String, Bitmap> mMemoryCache;
    private int cacheSize;
 
    /*将base64 编码后的图片转为Bitmap*/
    public static Bitmap base64ToBitmap(String base64String) {
        // Invalid Base64 makes decode throw IllegalArgumentException, while valid bytes that are
        // not an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
 
 
    /**
     * 根据资源id获取不缩放的位图
     */
    public static Bitmap getBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        context.getResources().openRawResource(resId, value);
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId,opts);
    }

}
