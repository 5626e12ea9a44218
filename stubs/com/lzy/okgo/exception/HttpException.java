// Stand-in for OkGo 3.x (com.lzy.okgo): the error for an HTTP status outside 2xx.
package com.lzy.okgo.exception;

/** The server answered with a status code outside 200-299. */
public class HttpException extends RuntimeException {
    public final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + (message == null || message.isEmpty() ? "" : " " + message));
        this.code = code;
    }
}
