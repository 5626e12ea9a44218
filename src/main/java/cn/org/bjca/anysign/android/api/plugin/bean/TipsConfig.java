/*
 * Public mutable fields with defaults; CameraActivity uses a fresh instance when PhotoObj has
 * none, and applies textSize in sp.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

import android.graphics.Color;

/**
 * Hint shown over the camera preview while a photo is taken.
 */
public class TipsConfig {

    /**
     * 提示语内容
     */
    public String text = "请将拍摄对象置于取景框内，点击拍照";

    /**
     * 提示语颜色
     */
    public int textColor = Color.WHITE;

    /**
     * 提示语字号，单位sp
     */
    public int textSize = 16;

    public TipsConfig() {
    }
}
