// Stand-in for Banner 2.0.x (com.youth.banner): told of taps on a banner page and of page changes.
package com.youth.banner.listener;

/**
 * Banner's own OnBannerListener has only OnBannerClick; page changes go to an OnPageChangeListener
 * there.
 */
public interface OnBannerListener<T> {
    /** A page was tapped: its data item and position. */
    void OnBannerClick(T data, int position);

    /** The page at position is now the one on screen. */
    void onBannerChanged(int position);
}
