// Stand-in for OkGo 3.x (com.lzy.okgo): the request builder; sends through okhttp and reports on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * A request to url with a tag and parameters; R is the concrete request type, so the builder
 * methods chain. execute sends it asynchronously: the callback converts the response on the
 * network thread, then onSuccess or onError (and progress) run on the main looper. A status
 * outside 2xx is an error ({@link HttpException}); an I/O failure is sent again up to OkGo's retry
 * count.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params;

    protected Request(String url) {
        this.url = url;
        // The common parameters come first, so a request's own value for a key replaces them.
        this.params = OkGo.getInstance().getCommonParams();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The okhttp request to send; callback receives upload progress for bodies. */
    protected abstract okhttp3.Request generateRequest(Callback<?> callback);

    /** url with the text parameters appended as query parameters. */
    protected HttpUrl urlWithParams() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParams().entrySet()) {
            for (String v : e.getValue()) {
                b.addQueryParameter(e.getKey(), v);
            }
        }
        return b.build();
    }

    /**
     * Sends the request. The callback may convert to another type than the request was made
     * for: what reaches the callback is whatever its convertResponse returns.
     */
    public <C> void execute(final Callback<C> callback) {
        final okhttp3.Request request;
        try {
            request = generateRequest(callback);
        } catch (RuntimeException e) {
            OkGo.runOnMain(() -> callback.onError(Response.<C>error(e, null)));
            return;
        }
        enqueue(request, callback, OkGo.getInstance().getRetryCount());
    }

    private static <C> void enqueue(final okhttp3.Request request, final Callback<C> callback, final int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here; OkGo 3.x retries only after a
                // SocketTimeoutException.
                if (retriesLeft > 0 && !call.isCanceled()) {
                    enqueue(request, callback, retriesLeft - 1);
                    return;
                }
                OkGo.runOnMain(() -> callback.onError(Response.<C>error(e, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every status outside 2xx fails here; OkGo 3.x fails only 404 and 5xx this
                    // way and hands other statuses to convertResponse.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response.code(), response.message());
                    }
                    final C body = callback.convertResponse(response);
                    OkGo.runOnMain(() -> callback.onSuccess(Response.success(body, response)));
                } catch (Throwable t) {
                    OkGo.runOnMain(() -> callback.onError(Response.<C>error(t, response)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
