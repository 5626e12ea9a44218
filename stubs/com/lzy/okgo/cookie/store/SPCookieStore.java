// Stand-in for OkGo 3.x (com.lzy.okgo, in the app's modified form): cookie store kept in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in SharedPreferences, so a session cookie outlives the process. The store belongs
 * to one server: {@link #host} (set by the app before making a store) names the preferences file,
 * so the cookies of different servers stay apart. Every store made for the same host sees the same
 * cookies.
 */
public class SPCookieStore implements CookieStore {

    /** The server address whose cookies this store keeps, e.g. "http://localhost:8080". */
    public static String host;

    private static final String PREFS = "okgo_cookie";

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        String name = PREFS;
        if (host != null && !host.isEmpty()) {
            name = PREFS + "_" + host.replaceAll("[^A-Za-z0-9]+", "_");
        }
        prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null || cookies.isEmpty()) return;
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            String key = key(cookie);
            if (cookie.expiresAt() <= now) {
                editor.remove(key);
            } else {
                editor.putString(key, encode(cookie));
            }
        }
        editor.apply();
    }

    /**
     * Returns the stored cookies that pass okhttp's Cookie.matches for the URL (domain, path and
     * secure rules). OkGo's own store instead returns every unexpired cookie saved under the URL's
     * host.
     */
    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        if (url == null) return result;
        for (Cookie cookie : getAllCookie()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        List<String> expired = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie cookie = e.getValue() instanceof String ? decode((String) e.getValue()) : null;
            if (cookie == null || cookie.expiresAt() <= now) {
                expired.add(e.getKey());
            } else {
                result.add(cookie);
            }
        }
        if (!expired.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : expired) editor.remove(key);
            editor.apply();
        }
        return result;
    }

    @Override
    public synchronized void removeAllCookie() {
        prefs.edit().clear().apply();
    }

    /**
     * The key includes the path, so two cookies with the same name and domain on different paths
     * are kept apart. OkGo's own store keys cookies by name and domain only.
     */
    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("hostOnly", cookie.hostOnly());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("persistent", cookie.persistent());
            json.put("expiresAt", cookie.expiresAt());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Cookie.Builder b = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"));
            if (json.getBoolean("hostOnly")) {
                b.hostOnlyDomain(json.getString("domain"));
            } else {
                b.domain(json.getString("domain"));
            }
            if (json.getBoolean("persistent")) {
                b.expiresAt(json.getLong("expiresAt"));
            }
            if (json.getBoolean("secure")) b.secure();
            if (json.getBoolean("httpOnly")) b.httpOnly();
            return b.build();
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
