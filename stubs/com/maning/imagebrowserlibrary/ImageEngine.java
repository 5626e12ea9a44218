// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary): the image loader the browser pages use.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads one browser page: {@code url} into {@code imageView}. {@code progressView} is the page's
 * loading indicator, shown while loading; the engine hides it (View.GONE) once the image has
 * loaded or failed.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
