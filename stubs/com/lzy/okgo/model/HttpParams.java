// Stand-in for OkGo 3.x (com.lzy.okgo): request parameters (text values and files).
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named text values and named files, in insertion order. A key may hold several values; by
 * default putting a key again replaces what it held.
 */
public class HttpParams {

    /** A file to send as a multipart part. */
    public static final class FileWrapper {
        /**
         * OkGo 3.x FileWrapper also records the content type and the file size; this one keeps
         * only the file and its name.
         */
        public final File file;
        public final String fileName;

        public FileWrapper(File file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }
    }

    /**
     * Private here and read through the unmodifiable views below; OkGo 3.x exposes these maps as
     * the public fields urlParamsMap and fileParamsMap.
     */
    private final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();

    public HttpParams() {
    }

    /** Puts every entry; isReplace (default true) false appends to a key's earlier values. */
    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) return;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        for (Map.Entry<String, String> e : params.entrySet()) {
            put(e.getKey(), e.getValue(), replace);
        }
    }

    /** Puts every text value and file of the other parameters, replacing keys held here. */
    public void put(HttpParams params) {
        if (params == null) return;
        for (Map.Entry<String, List<String>> e : params.urlParams.entrySet()) {
            urlParams.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<FileWrapper>> e : params.fileParams.entrySet()) {
            fileParams.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void put(String key, String value, boolean isReplace) {
        if (key == null) return;
        List<String> values = urlParams.get(key);
        if (values == null || isReplace) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        // A null value is sent as an empty one, so the key still reaches the server.
        values.add(value == null ? "" : value);
    }

    public void put(String key, File file, String fileName) {
        if (key == null || file == null) return;
        List<FileWrapper> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        files.add(new FileWrapper(file, fileName == null ? file.getName() : fileName));
    }

    public Map<String, List<String>> urlParams() {
        return Collections.unmodifiableMap(urlParams);
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return Collections.unmodifiableMap(fileParams);
    }

    @Override
    public String toString() {
        return "HttpParams{" + urlParams + ", files=" + fileParams.keySet() + "}";
    }
}
