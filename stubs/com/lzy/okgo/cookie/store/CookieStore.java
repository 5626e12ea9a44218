// Stand-in for OkGo 3.x (com.lzy.okgo): where the cookie jar keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * OkGo 3.x CookieStore also has loadCookie and removeCookie methods, which this stub does not
 * declare.
 */
public interface CookieStore {

    /** Stores the cookies a response to url set; an expired cookie removes the stored one. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies to send to url. */
    List<Cookie> getCookie(HttpUrl url);

    /** Every unexpired cookie stored. */
    List<Cookie> getAllCookie();

    /** Forgets every cookie. */
    void removeAllCookie();
}
