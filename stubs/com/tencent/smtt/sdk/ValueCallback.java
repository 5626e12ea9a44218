// Stand-in for Tencent X5 (com.tencent.smtt.sdk.ValueCallback): a value handed back later, e.g. a script result.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
