/*
 * One exposed string; while DeviceID is null, ClientOS serialises as an empty object.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Client system block of a signer's certificate data: the device id.
 */
public class ClientOS {

    @Expose
    public String DeviceID;
}
