/*
 * Same shape as Digest, kept in the seal package for SealAnySignRoot; both fields are written
 * under their own names.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

/**
 * Checksum of the encrypted seal datagram: the algorithm name and its value.
 */
public class SealDigest {

    @Expose
    public String Alg;

    @Expose
    public String Value;
}
