// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebChromeClient): browser-UI callbacks of the X5 WebView stand-in.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** Load progress of the current page, 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** The page's title is known. */
    public void onReceivedTitle(WebView view, String title) {
    }
}
