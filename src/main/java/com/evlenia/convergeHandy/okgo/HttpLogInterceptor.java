/*
 * OkHttp interceptor that writes a line before each call and another after it, timing only the
 * chain.proceed step between them. A network failure is logged as a warning and rethrown, so
 * callers still receive it. JSON bodies are read from copies, never from the streams the caller
 * uses.
 */
package com.evlenia.convergeHandy.okgo;

import android.util.Log;

import com.evlenia.convergeHandy.Constant;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs one line per request ("--> POST url (n-byte body)") and one per response ("<-- 200 OK url
 * (12ms)"), or the failure. In debug builds JSON bodies are logged too, cut to the first 2000
 * characters; other bodies (files, forms) never are.
 */
public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";
    private static final int MAX_BODY_CHARS = 2000;

    public HttpLogInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        StringBuilder line = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (body != null) {
            // contentLength is -1 when the size is unknown, and it appears unchanged in the line.
            line.append(" (").append(body.contentLength()).append("-byte body)");
        }
        Log.d(TAG, line.toString());
        if (Constant.isDebug && body != null && isJson(body.contentType())) {
            Buffer buffer = new Buffer();
            // The body goes into a separate buffer and is decoded as UTF-8, whatever charset the
            // content type names.
            body.writeTo(buffer);
            Log.d(TAG, cut(buffer.readString(StandardCharsets.UTF_8)));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.w(TAG, "<-- HTTP FAILED " + request.url() + ": " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // response.request() is the request that produced this reply, so its URL differs from the
        // one logged above when redirects were followed further down the chain.
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + ms + "ms)");
        if (Constant.isDebug && response.body() != null && isJson(response.body().contentType())) {
            // peekBody copies at most 8000 bytes without consuming the body, which is enough for
            // 2000 characters of UTF-8 text, so cut still sees the full length.
            Log.d(TAG, cut(response.peekBody(MAX_BODY_CHARS * 4L).string()));
        }
        return response;
    }

    private static boolean isJson(MediaType type) {
        // Matches on the subtype only: application/json passes, application/problem+json does not,
        // and a missing content type is never JSON.
        return type != null && "json".equalsIgnoreCase(type.subtype());
    }

    private static String cut(String text) {
        return text.length() <= MAX_BODY_CHARS ? text : text.substring(0, MAX_BODY_CHARS) + "…";
    }
}
