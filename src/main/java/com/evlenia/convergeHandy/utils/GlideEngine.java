/*
 * One shared instance serves the engine interfaces of both image libraries as well as direct calls
 * from pages. Every load first asks canLoad, which climbs the context wrappers to an Activity and
 * refuses one that is finishing or destroyed, since Glide.with rejects a destroyed Activity.
 */
package com.evlenia.convergeHandy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 图片加载引擎：相册选图（PictureSelector）和大图浏览（MNImageBrowser）共用，
 * 页面里的图片也直接用它加载
 */
public class GlideEngine implements com.luck.picture.lib.engine.ImageEngine,
        com.maning.imagebrowserlibrary.ImageEngine {

    /** 宫格缩略图的边长（像素） */
    private static final int GRID_SIZE = 200;

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Created lazily, and synchronized so two threads calling at once cannot each create an
     * instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * 加载图片（本地路径或网络地址）
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 大图浏览的一页：加载完成或失败后隐藏进度
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView) {
        if (!canLoad(context)) {
            return;
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Both handlers return false, so Glide still places the image or the error in
                    // the ImageView itself; the handlers only take care of the progress view shown
                    // just before the load.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hide(progressView);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hide(progressView);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 宫格小图：居中裁剪的缩略图
     */
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // override asks Glide for a 200 by 200 pixel bitmap, and centerCrop fills that square by
        // cutting off the longer side.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().override(GRID_SIZE, GRID_SIZE).centerCrop())
                .into(imageView);
    }

    private static void hide(View progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面已销毁时 Glide 不能再发起加载
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            // Stops at a null base or at a wrapper whose base is itself, so the loop cannot spin
            // forever.
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // The application and other non-Activity contexts have no page to be destroyed, so they
        // are always allowed.
        return true;
    }
}
