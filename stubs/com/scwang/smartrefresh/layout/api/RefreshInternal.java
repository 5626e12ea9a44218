// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what a header and a footer share.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** The view the layout places above (header) or below (footer) its content. */
    @NonNull
    View getView();

    /** The layout's primary colours: [0] the background, [1] (if given) the text. */
    void setPrimaryColors(@ColorInt int... colors);

    /** Shows the layout's new state. */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState newState);
}
