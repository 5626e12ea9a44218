// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the view below the content that shows load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows (true) or clears (false) the "no more data" state; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
