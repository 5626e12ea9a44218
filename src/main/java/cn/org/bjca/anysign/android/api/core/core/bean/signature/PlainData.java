/*
 * Both fields are exposed and omitted from the JSON while null, so an unused P10Data block does
 * not appear.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Point data of a signature: the certificate request and the signer's certificate data. Both
 * start out null and are created on first use.
 */
public class PlainData {

    @Expose
    public P10Data P10Data;

    @Expose
    public CertOID CertOID;
}
