// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the kinds of media a picker can open on.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return 1;
    }
}
