// Stand-in for OkGo 3.x (com.lzy.okgo): GET request.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

/** GET with every text parameter (common ones included) in the query string. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<?> callback) {
        // No headers are added; OkGo 3.x also puts the common and request headers on a GET here.
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(urlWithParams()).get();
        if (tag != null) b.tag(tag);
        return b.build();
    }
}
