// Stand-in for OkGo 3.x (com.lzy.okgo, in the app's modified form): callback that saves the response body to a file.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Writes the body into the app's download folder (external files "Download" folder, else the cache
 * folder) under the name from Content-Disposition or the last part of the URL, reporting
 * downloadProgress on the main thread, and hands over the file.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final Context appContext;

    public FileCallback(Context context) {
        super(context);
        this.appContext = applicationContext(context);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        File dir = downloadDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName(response));
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Progress goes out on each whole-percent change here, and never when the length
                // is unknown, since -1 equals the starting lastPercent; OkGo 3.x limits updates by
                // elapsed time instead.
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final Progress progress = new Progress(done, total);
                    OkGo.runOnMain(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }

    private File downloadDir() {
        File dir = null;
        if (appContext != null) {
            dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(appContext.getCacheDir(), "download");
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "okgo-download");
        }
        return dir;
    }

    private static String fileName(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String name = p.substring("filename=".length()).replace("\"", "").trim();
                    name = new File(name).getName();
                    if (!name.isEmpty()) return name;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) return segments.get(i);
        }
        return "download_" + System.currentTimeMillis();
    }
}
