/*
 * Two argument-less calls; how far a step scrolls is left to each implementation.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * Paging of a signing surface taller than its window.
 */
public interface ScrollControl {

    void scrollUp();

    void scrollDown();
}
