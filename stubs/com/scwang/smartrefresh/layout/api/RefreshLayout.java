// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh layout's operations.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Declares only a few of the library's RefreshLayout methods; many others, such as
 * setEnableLoadMore, are not here.
 */
public interface RefreshLayout {
    /** Primary colours from colour resources: the background, then the text. */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    /** The footer's height in dp; 0 hides the footer. */
    RefreshLayout setFooterHeight(float dp);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Starts a refresh as if pulled down: shows the header and calls the refresh listener. */
    boolean autoRefresh();

    /** Ends a refresh. */
    RefreshLayout finishRefresh();

    /** Ends a refresh and marks that there is no more data to load. */
    RefreshLayout finishRefreshWithNoMoreData();

    /** Ends whichever of refresh and load-more is running. */
    RefreshLayout closeHeaderOrFooter();

    /** Clears the "no more data" mark, so loading more is offered again. */
    RefreshLayout resetNoMoreData();
}
