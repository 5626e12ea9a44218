/*
 * All four fields are exposed. A null IDType, IDNumber or BioFeature is left out of the JSON,
 * while ClientOS is written unless a caller sets it to null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Signer identity and biometric features of one signature. ClientOS starts out present, so its
 * device id can be set at once.
 */
public class CertOID {

    @Expose
    public String IDType;

    @Expose
    public String IDNumber;

    @Expose
    public ClientOS ClientOS = new ClientOS();

    @Expose
    public BioFeature BioFeature;
}
