/*
 * Implements UnicornImageLoader with Glide, answering the sync call with a blocking cache-only
 * lookup and the async call with a main-thread request that reports to the listener. It keeps only
 * the application context, so no request is tied to a page's lifecycle.
 */
package com.evlenia.convergeHandy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.TimeUnit;

/**
 * 七鱼客服界面的图片加载，交给 Glide 完成
 */
public class GlideImageLoader implements UnicornImageLoader {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 同步取图：只取 Glide 缓存里已有的；主线程上不能等待，直接返回 null，由七鱼再走异步加载
     */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        if (uri == null || Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // Waits at most 3 seconds. A cache miss, a timeout or an interrupt all end in the
            // catch and give null, as does a null uri earlier.
            return Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .onlyRetrieveFromCache(true)
                    .submit(size(width), size(height))
                    .get(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 异步取图，结果在主线程回调
     */
    @Override
    public void loadImage(final String uri, final int width, final int height, final ImageLoaderListener listener) {
        // Glide's into must run on the main thread, so a call from any other thread reposts itself
        // to the main handler and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadImage(uri, width, height, listener);
                }
            });
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>(size(width), size(height)) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(new Exception("图片加载失败: " + uri));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private static int size(int value) {
        // A width or height of 0 or less asks Glide for the image's original size in that
        // dimension.
        return value > 0 ? value : Target.SIZE_ORIGINAL;
    }
}
