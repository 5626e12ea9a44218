// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the image loader a caller hands to the picker.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image (a local path, a content URI or a web URL) into an ImageView. The app supplies
 * one (its GlideEngine) through {@code PictureSelectionModel.loadImageEngine}.
 */
public interface ImageEngine {
    /**
     * The library's interface also declares folder, GIF and grid loaders.
     */
    void loadImage(Context context, String url, ImageView imageView);
}
