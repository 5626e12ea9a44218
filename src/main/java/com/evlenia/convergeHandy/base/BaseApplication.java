/*
 * Registers itself for activity lifecycle callbacks in onCreate, but only when a subclass
 * implements ActivityLifecycleCallbacks.
 */
package com.evlenia.convergeHandy.base;

import android.app.Application;

/**
 * Application 基类：子类实现了 ActivityLifecycleCallbacks 时自动注册，以便跟踪当前页面
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (this instanceof ActivityLifecycleCallbacks) {
            registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) this);
        }
    }
}
