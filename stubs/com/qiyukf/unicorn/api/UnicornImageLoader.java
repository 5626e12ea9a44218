// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api): the image loader the chat screens use, supplied by the app.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** The image at {@code uri} if it can be had at once (from a cache), else null. */
    Bitmap loadImageSync(String uri, int width, int height);

    /** Loads the image at {@code uri} and reports it to {@code listener}. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
