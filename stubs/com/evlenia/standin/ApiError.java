// Stand-in backend for the app (tests and the start): a business failure answered in the envelope.
package com.evlenia.standin;

/**
 * Thrown by an endpoint to answer {@code code != 0, succeed=false} with a message; the app's
 * JsonCallback turns that into a ResponseErrorException whose message is {@code msg}.
 */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    /** Generic business failure, also "not logged in" when no session cookie came. */
    static final int FAIL = 1;
    /**
     * The request carried a session cookie that is no longer valid: expired, revoked by a password
     * reset, or unknown to the server (a cookie of a session ended by logout counts as none).
     */
    static final int SESSION_EXPIRED = 401;

    final int code;
    /** Payload sent along with the failure (e.g. upgrade info), usually null. */
    final Object object;

    ApiError(int code, String msg) {
        this(code, msg, null);
    }

    ApiError(int code, String msg, Object object) {
        super(msg);
        this.code = code;
        this.object = object;
    }

    static ApiError fail(String msg) {
        return new ApiError(FAIL, msg);
    }
}
