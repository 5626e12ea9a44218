/*
 * Plain result holder; pointStack carries the recorded handwriting points as a string next to the
 * rendered bitmap.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 * Result of one signature or comment input, handed to the signature result listener.
 */
public class SignResult {

    public int signIndex;

    public SignatureType signType;

    public int resultCode;

    public Bitmap signature;

    public String pointStack;

    public byte[] eviPic;

    public String eviVideo;
}
