/*
 * A plain Gson bean: field names become JSON keys, and all three carry @Expose, so a Gson that
 * skips unexposed fields still writes them.
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

/**
 * A dedicated seal ("cachet") of an application, placed by its rule for its signer; sent in
 * FormInfo.CachetArray and unique per AppName.
 */
public class CachetObj {

    @Expose
    public String AppName;

    @Expose
    public Signer Signer;

    @Expose
    public SignRule SignRule_2;
}
