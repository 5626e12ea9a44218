// Stand-in for OkGo 3.x (com.lzy.okgo): request headers.
package com.lzy.okgo.model;

/** Common request headers. The app makes one and adds nothing to it, so it holds nothing. */
public class HttpHeaders {
    /**
     * Holds and sends no headers; OkGo 3.x HttpHeaders stores name-value pairs and has put and get
     * methods.
     */
    public HttpHeaders() {
    }
}
