// Stand-in for Qiyu customer service options (com.qiyukf.unicorn.api).
package com.qiyukf.unicorn.api;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    /**
     * Only this field exists here; Qiyu's YSFOptions carries many more settings.
     */
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
