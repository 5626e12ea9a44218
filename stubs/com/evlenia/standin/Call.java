// Stand-in backend for the app (tests and the start): one request as OkGo sends it (query, form, JSON or multipart).
package com.evlenia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed request. Values are looked up in the body (JSON object or form fields) first, then in
 * the JSON of the {@code data} query parameter, then in the plain query parameters, because the
 * app sends the same keys in all three ways depending on the screen.
 */
final class Call {
    /** A file part of a multipart body. */
    static final class Part {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String name;
    final Map<String, String> query = new LinkedHashMap<>();
    JsonObject body = new JsonObject();
    JsonObject data = new JsonObject();
    final List<Part> files = new ArrayList<>();
    /** Value of the session cookie the request carried, or null. */
    String sessionId;
    /** The cookie named a session that expired, was revoked or is unknown (not a logged-out one). */
    boolean staleSession;
    /** The session user, set by the server for endpoints that need one. */
    Store.User user;
    Store.Session session;
    /** Set-Cookie header values to send back. */
    final List<String> setCookies = new ArrayList<>();

    Call(String method, String name) {
        this.method = method;
        this.name = name;
    }

    /** The value of {@code key} as a string, or null when absent or JSON null. */
    String str(String key) {
        String v = str(body, key);
        if (v == null) {
            v = str(data, key);
        }
        if (v == null) {
            v = query.get(key);
        }
        return v;
    }

    /** Like {@link #str(String)}, trimmed; null when absent or blank. */
    String text(String key) {
        String v = str(key);
        if (v == null) {
            return null;
        }
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    int intValue(String key, int def) {
        String v = text(key);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Part file(String field) {
        for (Part p : files) {
            if (p.field.equals(field)) {
                return p;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key)) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    // ---- parsing ----

    void parseQuery(String raw) {
        parseForm(raw, query);
        String d = query.get("data");
        if (d != null) {
            JsonObject o = parseObject(d);
            if (o != null) {
                data = o;
            }
        }
    }

    void parseBody(String contentType, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(contentType, bytes);
            return;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (ct.contains("json") || text.trim().startsWith("{")) {
            JsonObject o = parseObject(text);
            if (o != null) {
                body = o;
                return;
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(text, form);
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), new JsonPrimitive(e.getValue()));
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] bytes) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(bytes, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < bytes.length && bytes[start] == '-' && bytes[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(bytes, start);
            int next = indexOf(bytes, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && bytes[end - 2] == '\r' && bytes[end - 1] == '\n') {
                end -= 2;
            }
            readPart(bytes, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] bytes, int start, int end) {
        int headerEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headers = new String(bytes, start, headerEnd - start, StandardCharsets.UTF_8);
        String field = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                field = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (field == null) {
            return;
        }
        int dataStart = headerEnd + 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes, dataStart, Math.max(0, end - dataStart));
        if (fileName != null) {
            files.add(new Part(field, fileName, type, out.toByteArray()));
        } else {
            body.add(field, new JsonPrimitive(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        }
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                String v = piece.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
