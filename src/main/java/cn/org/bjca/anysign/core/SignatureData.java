/*
 * Holds a signature's pen settings, optional point track and image, and turns the bitmap into a
 * Base64 PNG string for transport.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SignatureData {

    protected String Image = null;

    protected String ImageFMT;

    protected Bitmap signature = null;

    public String pointStrackString = null;

    @Deprecated
    public boolean antialias = true;

    public int penColor = Color.BLACK;

    public int penSize = 6;

    public boolean isdistinguish = false;

    /**
     * Returns at once when no bitmap is held. Otherwise the bitmap is recycled and nulled after
     * compression, so a repeat call keeps the earlier Image and ImageFMT. Base64 NO_WRAP keeps the
     * string on one line.
     */
    protected final void encodeSignature() {
        if (this.signature == null) {
            return;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            this.signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            this.signature.recycle();
            this.signature = null;

            this.Image = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

            this.ImageFMT = "image/png";
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
