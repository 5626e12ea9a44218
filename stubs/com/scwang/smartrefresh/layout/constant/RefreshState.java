// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the states a header or footer shows.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also has release, cancel and finish states.
 */
public enum RefreshState {
    /** At rest. */
    None,
    /** Being pulled down, not far enough yet to refresh. */
    PullDownToRefresh,
    /** Pulled far enough: letting go refreshes. */
    ReleaseToRefresh,
    /** The refresh listener is at work. */
    Refreshing,
    /** Being pulled up, not far enough yet to load more. */
    PullUpToLoad,
    /** Pulled far enough: letting go loads more. */
    ReleaseToLoad,
    /** The load-more listener is at work. */
    Loading
}
