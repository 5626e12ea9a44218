// Stand-in for OkGo 3.x (com.lzy.okgo): what a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * convertResponse runs on the network thread and turns the HTTP response into T (throwing makes
 * the request fail); every other method is called on the main thread.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * OkGo 3.x Callback also declares onStart, onCacheSuccess and onFinish; this stub has none of
     * them, so they are never called.
     */
    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);
}
