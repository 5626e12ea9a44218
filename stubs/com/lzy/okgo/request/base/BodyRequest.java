// Stand-in for OkGo 3.x (com.lzy.okgo): request with a body (JSON, form or multipart) and upload progress.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * The body is, in this order of precedence: the JSON given to upJson alone (text parameters are
 * not sent); multipart form data when files were added or isMultipart(true) was asked for; else
 * a url-encoded form of the text parameters. While a form or multipart body is written,
 * uploadProgress reports on the main thread.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final String method;
    private String json;
    private boolean multipart;

    protected BodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R upJson(JSONObject jsonObject) {
        this.json = jsonObject == null ? "{}" : jsonObject.toString();
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file, null);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file, String fileName) {
        params.put(key, file, fileName);
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<?> callback) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url);
        // OkGo 3.x wraps every body in its progress body, JSON included, and limits progress
        // updates by elapsed time rather than by percentage.
        RequestBody body = body();
        // A JSON body is small: only form and multipart bodies report upload progress.
        b.method(method, callback == null || json != null ? body : new ProgressBody(body, callback));
        if (tag != null) b.tag(tag);
        return b.build();
    }

    private RequestBody body() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (multipart || !params.fileParams().isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParams().entrySet()) {
                for (String v : e.getValue()) {
                    mb.addFormDataPart(e.getKey(), v);
                }
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.fileParams().entrySet()) {
                for (HttpParams.FileWrapper f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.fileName);
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    mb.addFormDataPart(e.getKey(), f.fileName, RequestBody.create(mediaType, f.file));
                }
            }
            if (params.urlParams().isEmpty() && params.fileParams().isEmpty()) {
                // A multipart body needs at least one part.
                return new FormBody.Builder().build();
            }
            return mb.build();
        }
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParams().entrySet()) {
            for (String v : e.getValue()) {
                fb.add(e.getKey(), v);
            }
        }
        return fb.build();
    }

    /** Passes the body through, posting uploadProgress each time the percentage changes. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;

        ProgressBody(RequestBody delegate, Callback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final Progress progress = new Progress(written, total);
                        OkGo.runOnMain(() -> callback.uploadProgress(progress));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
