// Stand-in for PictureSelector 2.x (com.luck.picture.lib): selection modes and the result extra.
package com.luck.picture.lib.config;

public final class PictureConfig {
    private PictureConfig() {
    }

    /** One item may be picked. */
    public static final int SINGLE = 1;
    /** Several items may be picked, up to maxSelectNum. */
    public static final int MULTIPLE = 2;

    /** The result intent extra holding the picked LocalMedia list. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
