/*
 * Color and Count are strings and are omitted while null. RefWidth and RefHeight are ints and
 * always written, as 0 when unset; Device nests the Device bean's own fields.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * The handwriting track: pen colour as decimal RGB, the encoded point records and their count,
 * the input device and the reference size of the writing area.
 */
public class Script {

    @Expose
    public String Color;

    @Expose
    public String Data;

    @Expose
    public String Count;

    @Expose
    public Device Device;

    @Expose
    public int RefWidth;

    @Expose
    public int RefHeight;
}
