// Stand-in for BadgeView (com.allenliu.badgeview): the app only declares a field of this view type.
package com.allenliu.badgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's badge view.
 */
public class BadgeView extends View {
    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
