// Stand-in for Umeng push (com.umeng.message): no push service is reachable here, so registration reports a failure; a test hands over the messages it would push.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

/**
 * The app's link to the push service. Registration answers onFailure on the main thread (there is
 * no service to give a device token). The handlers set here are kept; a pushed message reaches
 * them through {@link #receive} (a custom message) or {@link #tapNotification} (a tap on a shown
 * notification), on the main thread with the application's context.
 */
public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private Context context;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Always answers onFailure with code "-1" and never onSuccess; Umeng's register contacts its
     * service and hands a device token to onSuccess.
     */
    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service unavailable");
            }
        });
    }

    /** The service's side (a test's hook): a custom message arrives; the message handler gets it. */
    public void receive(final UMessage msg) {
        // receive and tapNotification are not part of Umeng's PushAgent, where messages come only
        // from its service.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                messageHandler.dealWithCustomMessage(context, msg);
            }
        });
    }

    /** The user taps the notification a pushed message showed (a test's hook); the click handler opens the app. */
    public void tapNotification(final UMessage msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notificationClickHandler.launchApp(context, msg);
            }
        });
    }
}
