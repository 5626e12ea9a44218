/*
 * Reads the bytes high byte first with no sign extension per byte; for example {0x01, 0x02} gives
 * 0x0102, which is 258.
 */
package cn.org.bjca.anysign.android.api.core.util;

/**
 * Reads an int stored big-endian in up to four bytes, as the local store writes its type tags.
 */
public class ByteConverter {

    public static int toInt(byte[] bytes) {
        if (bytes == null || bytes.length == 0 || bytes.length > 4) {
            throw new IllegalArgumentException("an int needs 1 to 4 bytes");
        }
        int value = 0;
        for (byte b : bytes) {
            // Masking with 0xff stops a negative byte spreading its sign bits; for example 0xFF
            // reads as 255, not -1. Four bytes whose first has the top bit set give a negative
            // int.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
