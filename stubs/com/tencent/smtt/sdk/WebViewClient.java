// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebViewClient): page-load callbacks of the X5 WebView stand-in.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** Return true to handle {@code url} yourself; false lets the WebView load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
