// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api): no chat service here; opening the service screen says it is unavailable.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

/**
 * Entry point of the customer-service chat. The chat service can't be reached here: init accepts
 * the settings, and openServiceActivity shows a short notice instead of the chat screen.
 */
public class Unicorn {

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        // All four arguments are ignored and true is always returned, unlike Qiyu's init, which
        // sets the SDK up with the app key.
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
