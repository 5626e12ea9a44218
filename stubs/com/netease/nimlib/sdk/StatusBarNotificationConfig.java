// Stand-in for NetEase NIM's notification settings (com.netease.nimlib.sdk), as handed to Qiyu's YSFOptions.
package com.netease.nimlib.sdk;

/** How chat messages are shown in the status bar; the app keeps the defaults. */
public class StatusBarNotificationConfig {
}
