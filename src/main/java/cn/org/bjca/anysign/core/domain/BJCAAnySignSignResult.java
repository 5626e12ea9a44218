/*
 * Plain result holder with public mutable fields and no checks; any field may be left null or
 * zero.
 */
package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/**
 * Result of the standalone signing screen; pointStack holds one track record per entry.
 */
public class BJCAAnySignSignResult {

    public int resultCode;

    public Bitmap signature;

    public String[] pointStack;

    public byte[] eviPic;

    public String eviVideo;
}
