// Stand-in for OkGo 3.x (com.lzy.okgo): the result handed to callbacks.
package com.lzy.okgo.model;

/**
 * Either a converted body (success) or the exception that stopped the request (error), with the
 * HTTP status code when a response arrived (-1 otherwise).
 */
public final class Response<T> {

    /**
     * Keeps no raw okhttp call or response, headers or from-cache flag, which OkGo 3.x Response
     * carries along with the body and exception.
     */
    private final T body;
    private final Throwable exception;
    private final int code;

    private Response(T body, Throwable exception, int code) {
        this.body = body;
        this.exception = exception;
        this.code = code;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse == null ? -1 : rawResponse.code());
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse == null ? -1 : rawResponse.code());
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public String toString() {
        return isSuccessful() ? "Response{code=" + code + ", body=" + body + "}"
                : "Response{code=" + code + ", exception=" + exception + "}";
    }
}
