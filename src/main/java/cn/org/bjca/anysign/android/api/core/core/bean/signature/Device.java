/*
 * Width and Height are ints and are always written, as 0 when unset. PressMax and SampleRate are
 * strings, so they are written as JSON strings.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * The input device a handwriting track was recorded on.
 */
public class Device {

    @Expose
    public int Width;

    @Expose
    public int Height;

    @Expose
    public String DeviceID;

    @Expose
    public String DeviceName;

    @Expose
    public String DriverVer;

    @Expose
    public String PressMax;

    @Expose
    public String SampleRate;
}
