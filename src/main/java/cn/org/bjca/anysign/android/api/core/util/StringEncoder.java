/*
 * Has no state; a null argument yields null rather than an exception, and any other string yields
 * its Base64 text in one call.
 */
package cn.org.bjca.anysign.android.api.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text, such as a handwriting point track, for the JSON datagram: its UTF-8 bytes in
 * Base64 without line breaks.
 */
public class StringEncoder {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
