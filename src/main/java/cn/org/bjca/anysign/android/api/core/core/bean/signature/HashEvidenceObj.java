/*
 * Gson writes only BioType, Hash and Format. BioType is an int, so it appears as 0 even when never
 * set.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * One evidence entry: its kind code, hash and MIME format. index is not exposed; it only keys
 * replacement and removal in memory.
 */
public class HashEvidenceObj {

    @Expose
    public int BioType;

    @Expose
    public String Hash;

    @Expose
    public String Format;

    /**
     * Without Expose, the shared Gson skips this field, so it never reaches the JSON.
     */
    public int index;
}
