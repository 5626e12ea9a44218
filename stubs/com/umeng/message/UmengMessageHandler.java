// Stand-in for Umeng push (com.umeng.message): handles messages that arrive while the app runs.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A custom (silent) message arrived; nothing is shown by default. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
