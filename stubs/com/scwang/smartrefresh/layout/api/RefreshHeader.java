// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the view above the content that shows pull-to-refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
