/*
 * Task the config manager posts to an activity's content view; when it runs, it reads the top edge
 * of the window's visible display frame.
 */
package cn.org.bjca.anysign.config;

import android.graphics.Rect;
import android.view.Window;

final class VisibleFrameTask implements Runnable {

	private BJCAAnySignConfigManager manager;
	private Window window;
	
	VisibleFrameTask(BJCAAnySignConfigManager manager,Window window) {
		this.manager = manager; 
		this.window = window;
	}
	
	@Override
	public final void run() {
		Rect visibleFrame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		int statusHeight = visibleFrame.top;
	}

	
}
