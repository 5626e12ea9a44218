/*
 * CertOID is the only exposed field, and while it is still null Gson leaves it out of the JSON.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

/**
 * Point data of a seal signature; CertOID is created when the first evidence is added.
 */
public class SealPlainData {

    @Expose
    public SealCertOID CertOID;
}
