/*
 * Click handler that clears the drawing on the shared api's touch view.
 */
package cn.org.bjca.anysign.core;

import android.view.View;

final class ClearDrawingClickListener implements View.OnClickListener {

    private BJCAAnySignAbsSingleInputApi api;

    ClearDrawingClickListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onClick(View v) {
        api.touchView.clearDrawing();
    }
}
