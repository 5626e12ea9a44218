// Stand-in for XPopup (com.lxj.xpopup): a popup whose content rises from the bottom edge, full width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Unlike the library's bottom popup, this one can't be dragged down to close.
 */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    public BottomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getContentGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    boolean isFullWidth() {
        return true;
    }
}
