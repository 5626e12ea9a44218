/*
 * Carries a url and title pair; the constructor replaces the empty-string defaults with whatever
 * it receives, null included.
 */
package com.evlenia.convergeHandy.event;

/**
 * 进入WebView
 */
public class GoWebviewEvent {
    public String url = "";
    public String title = "";

    /**
     * 进入WebView
     * @param url
     * @param title
     */
    public GoWebviewEvent(String url, String title){
        this.url = url;
        this.title = title;

    }
}
