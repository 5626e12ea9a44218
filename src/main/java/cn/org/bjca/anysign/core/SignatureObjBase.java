/*
 * Mutable public fields set by the caller before signing and filled in afterwards; buildPointStack
 * tidies the track text in place.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Common part of a signature configuration: pen, recognition switch, and the result of a signing
 * session (the signature bitmap and its point track, one "x,y,width,time" record per line).
 */
public class SignatureObjBase {

    public int penColor = Color.BLACK;

    public int penSize = 6;

    public boolean isdistinguish = false;

    public String pointStrackString;

    public Bitmap signature;

    public SignatureObjBase() {
    }

    /**
     * Null becomes an empty string; otherwise blank lines are dropped and every kept line ends
     * with a newline, so "a\n\nb" becomes "a\nb\n". Kept lines are not trimmed.
     */
    public void buildPointStack() {
        if (pointStrackString == null) {
            pointStrackString = "";
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : pointStrackString.split("\n")) {
            if (line.trim().length() > 0) {
                sb.append(line).append("\n");
            }
        }
        pointStrackString = sb.toString();
    }
}
