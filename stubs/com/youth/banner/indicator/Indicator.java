// Stand-in for Banner 2.0.x (com.youth.banner): the page indicator drawn over a banner.
package com.youth.banner.indicator;

import android.view.View;

public interface Indicator {
    /** The view the banner lays over the bottom of its pages. */
    View getIndicatorView();

    /** The banner has count pages and shows the one at currentPosition. */
    void onPageChanged(int count, int currentPosition);
}
