// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebSettings): the X5 WebView stand-in's settings, passed on to the system WebView's.
package com.tencent.smtt.sdk;

/** Settings of one {@link WebView}; each one is applied to the system WebView inside it. */
@SuppressWarnings("deprecation")
public class WebSettings {

    public enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    private final android.webkit.WebSettings system;
    // Plug-ins are gone from the system WebView, so this setting is only kept.
    private PluginState pluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings system) {
        this.system = system;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        system.setJavaScriptEnabled(enabled);
    }

    public boolean getJavaScriptEnabled() {
        return system.getJavaScriptEnabled();
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }

    public PluginState getPluginState() {
        return pluginState;
    }

    public void setAllowContentAccess(boolean allow) {
        system.setAllowContentAccess(allow);
    }

    public boolean getAllowContentAccess() {
        return system.getAllowContentAccess();
    }

    public void setAllowFileAccess(boolean allow) {
        system.setAllowFileAccess(allow);
    }

    public boolean getAllowFileAccess() {
        return system.getAllowFileAccess();
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        system.setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        system.setAllowUniversalAccessFromFileURLs(allow);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        system.setBuiltInZoomControls(enabled);
    }

    public boolean getBuiltInZoomControls() {
        return system.getBuiltInZoomControls();
    }

    public void setSupportZoom(boolean support) {
        system.setSupportZoom(support);
    }

    public void setDisplayZoomControls(boolean enabled) {
        system.setDisplayZoomControls(enabled);
    }

    public boolean getDisplayZoomControls() {
        return system.getDisplayZoomControls();
    }
}
