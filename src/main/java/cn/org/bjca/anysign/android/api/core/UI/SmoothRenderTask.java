/*
 * Timer task for SignatureView, created by its handleTouch with a 900 delay. On timeout it smooths
 * the view's bitmap, invalidates the area touched since the last run, resets that area to inverted
 * bounds and notifies the finish listener.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import cn.org.bjca.anysign.android.api.core.support.DelayedTimer;

import com.bjca.xinshoushu.utils.GraphicUtil;

class SmoothRenderTask extends DelayedTimer {
    final SignatureView view;
    SmoothRenderTask(SignatureView view, int delay) {
		super(delay);
        this.view = view;
    }

	@Override
	public void onTimeout() {
		GraphicUtil.SmoothBitmap(view.bitmap);
		
		
		// Pads the area by 16 pixels on each side, so x from 100 to 200 gives a rectangle from 84
		// to 216.
		view.dirtyRect.set(
				Math.round(view.dirtyMinX) - 16,
				Math.round(view.dirtyMinY) - 16,
				Math.round(view.dirtyMaxX) + 16,
				Math.round(view.dirtyMaxY) + 16
				);

			view.dirtyMaxX = 0;
			view.dirtyMinX = view.width;
			view.dirtyMaxY = 0;
			view.dirtyMinY = view.height;
			
		
		// postInvalidate can be called from a thread other than the UI thread.
		view.postInvalidate(view.dirtyRect.left, view.dirtyRect.top, view.dirtyRect.right, view.dirtyRect.bottom);

		view.drawTask.reset();
		if (view.finishListener != null) {
			view.finishListener.onFinished();
		}
	}
	
}
