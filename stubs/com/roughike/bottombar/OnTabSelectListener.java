// Stand-in for BottomBar (com.roughike.bottombar): told which tab became selected.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    /** tabId is the id the tab has in the tab XML resource. */
    void onTabSelected(@IdRes int tabId);
}
