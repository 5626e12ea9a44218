/*
 * Plain data holder with no logic; both exposed fields are written under their own names into the
 * signature envelope JSON.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import com.google.gson.annotations.Expose;

/**
 * Checksum of the encrypted datagram: the algorithm name and its value.
 */
public class Digest {

    @Expose
    public String Alg;

    @Expose
    public String Value;
}
