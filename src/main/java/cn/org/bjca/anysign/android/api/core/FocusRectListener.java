/*
 * On each touch of a cell view, has that cell write its focused rect into the pad's shared
 * visibleRect, then returns false so the cell still handles the touch itself.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.UI.OcrRecognizeView;

class FocusRectListener implements View.OnTouchListener {
    final SignPadView padd;
    final OcrRecognizeView cv;

    FocusRectListener(SignPadView padd, OcrRecognizeView cv) {
        this.padd = padd;
        this.cv = cv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        cv.getFocusedRect(padd.visibleRect);
        return false;
    }
}
