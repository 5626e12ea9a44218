/*
 * Plain result holder; commentIndex sits beside signIndex so a listener can tell which seal
 * comment a result belongs to.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 * Result of one seal signature or seal comment input, handed to the seal result listener.
 */
public class SealSignResult {

    public int signIndex;

    public int commentIndex;

    public SignatureType signType;

    public int resultCode;

    public Bitmap signature;

    public byte[] eviPic;

    public String eviVideo;
}
