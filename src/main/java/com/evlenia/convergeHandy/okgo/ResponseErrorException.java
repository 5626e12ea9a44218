/*
 * Exception carrying a failed server reply, with its message built once in the constructor from
 * the reply's text fields.
 */
package com.evlenia.convergeHandy.okgo;

/**
 * A reply the server did not mark as succeeded (succeed false or code not 0). JsonCallback hands it
 * to onError; response is the whole parsed reply, and the message is the server's text
 * (errorMsg followed by msg).
 */
public class ResponseErrorException extends Exception {

    public OKgoResponse<?> response;

    public ResponseErrorException(OKgoResponse<?> response) {
        super(messageOf(response));
        this.response = response;
    }

    /**
     * Static because it runs inside the super call, before any field is set. An errorMsg of "A"
     * with a msg of "A" gives "A", and a null errorMsg with a msg of "B" gives "B". Trim only
     * tests for blank text.
     */
    private static String messageOf(OKgoResponse<?> response) {
        if (response == null) {
            return "请求失败";
        }
        StringBuilder text = new StringBuilder();
        if (response.errorMsg != null) {
            text.append(response.errorMsg);
        }
        if (response.msg != null && !response.msg.equals(response.errorMsg)) {
            text.append(response.msg);
        }
        // Without any text from the server the code is all there is to show.
        return text.toString().trim().isEmpty() ? "请求失败（" + response.code + "）" : text.toString();
    }
}
