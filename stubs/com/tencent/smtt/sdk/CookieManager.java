// Stand-in for Tencent X5 (com.tencent.smtt.sdk.CookieManager): the cookies of the X5 WebView stand-in, kept by the system CookieManager.
package com.tencent.smtt.sdk;

/** Cookies for web pages; the system WebView's cookie store holds them. */
@SuppressWarnings("deprecation")
public class CookieManager {

    private static CookieManager instance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    private static android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void flush() {
        system().flush();
    }
}
