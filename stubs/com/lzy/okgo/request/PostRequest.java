// Stand-in for OkGo 3.x (com.lzy.okgo): POST request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** POST; the body is built by {@link BodyRequest}. */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
