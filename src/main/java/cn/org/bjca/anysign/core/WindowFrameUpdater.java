/*
 * Runnable that DrawableCache.updateMetrics posts to an Activity's content view; it stores the top
 * of the window's visible display frame in the cache's statusBarTop.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Rect;
import android.view.Window;

final class WindowFrameUpdater implements Runnable {

    private DrawableCache owner;
    private Window window;

    WindowFrameUpdater(DrawableCache owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void run() {
        Rect frame = new Rect();
        this.window.getDecorView().getWindowVisibleDisplayFrame(frame);
        this.owner.statusBarTop = frame.top;
    }
}
