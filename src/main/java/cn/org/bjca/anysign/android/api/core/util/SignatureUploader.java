/*
 * Two independent static helpers. isValidName walks a string by code point and allows Han
 * characters and single dots between them. showSignDialog builds an Intent carrying index and type
 * as extras and starts SignatureActivity, which reads them. Neither helper keeps any state.
 */
package cn.org.bjca.anysign.android.api.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.org.bjca.anysign.android.api.core.SignatureActivity;

/**
 * Opens the handwriting screen (SignatureActivity) for one object, by its context id and type
 * ("sps" signature, "sds" seal signature), and checks identity-card names: Han characters, parts
 * optionally joined by single middle dots as in names of ethnic minorities.
 */
public class SignatureUploader {

    private static final int MIDDLE_DOT = 0x00B7;
    private static final int BULLET = 0x2022;

    /**
     * With X and Y as Han characters, "XY" and "X·Y" pass, while "·X", "X·", "X··Y" and the empty
     * string fail. Both U+00B7 and U+2022 count as the dot.
     */
    public static boolean isValidName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        // True right after a Han character. It lets a dot through only when it follows a Han
        // character, and the final return demands the name end on one.
        boolean lastWasHan = false;
        for (int i = 0; i < name.length(); ) {
            int cp = name.codePointAt(i);
            if (isHan(cp)) {
                lastWasHan = true;
            } else if ((cp == MIDDLE_DOT || cp == BULLET) && lastWasHan) {
                lastWasHan = false;
            } else {
                return false;
            }
            // Extension B characters lie outside the Basic Multilingual Plane and take two chars,
            // so the index advances by the code point's char count.
            i += Character.charCount(cp);
        }
        // Rejects a name that ends in a dot.
        return lastWasHan;
    }

    /**
     * Checks only the four blocks named here; Han characters in any other block are rejected.
     */
    private static boolean isHan(int codePoint) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    public static void showSignDialog(Context context, int index, String type) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context, such as an Application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
