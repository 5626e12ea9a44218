// Stand-in for XPopup (com.lxj.xpopup): a popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    public CenterPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getContentGravity() {
        return Gravity.CENTER;
    }

    @Override
    boolean isFullWidth() {
        return false;
    }
}
