/*
 * Holds a signature image's width and height together with the unit they are expressed in; all
 * three are Gson-exposed fields. New instances start in dp. convertSize rewrites both dimensions
 * from pixels into the current unit through ConfigManager, while setCommentImageWH stores the
 * given values unchanged.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

public class ImageSize {

    /**
     * 单位 pt
     */
    private static final String UNIT_PT = "pt";

    /**
     * 单位 dp
     */
    private static final String UNIT_DP = "dp";

    /**
     * 图片的宽高单位. 目前支持 dp 和 pt 两种
     */
    @Expose
    public String Unit;

    /**
     * 图片的宽度
     */
    @Expose
    public int Width;

    /**
     * 图片的高度
     */
    @Expose
    public int Height;

    public ImageSize(int width, int height){
        this.Unit = UNIT_DP;
        Width = width;
        Height = height;
    }

    /**
     * 将size以unit为单位从pixal转换为该单位
     * @param configManager
     * @param oriWidth
     * @param oriHeight
     */
    protected void convertSize(ConfigManager configManager, int oriWidth, int oriHeight){
        // Only "dp" and "pt" are recognised; any other Unit leaves Width and Height as they were,
        // still holding whatever was set before.
        if(UNIT_DP.equals(this.Unit)){
            this.Width = configManager.pixelToDp(oriWidth);
            this.Height = configManager.pixelToDp(oriHeight);
        }
        else if(UNIT_PT.equals(this.Unit)){
            this.Width = configManager.pixelToPt(oriWidth);
            this.Height = configManager.pixelToPt(oriHeight);
        }
    }

    public void setCommentImageWH(ConfigManager configManager, int w, int h) {
        // The values are taken as already being in the current unit, with no pixel conversion; an
        // unrecognised unit leaves the size untouched.
        if(UNIT_DP.equals(this.Unit) || UNIT_PT.equals(this.Unit)) {
            this.Width = w;
            this.Height = h;
        }
    }
}
