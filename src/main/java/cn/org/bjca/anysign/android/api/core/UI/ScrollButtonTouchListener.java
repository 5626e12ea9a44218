/*
 * One touch listener serves both page buttons. On press it shows the button's pressed icon. On
 * release or cancel it restores the normal icon and scrolls the owner's canvas one page up or
 * down, so a cancelled press scrolls too.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

class ScrollButtonTouchListener implements View.OnTouchListener {
	final SignPanelLayout owner;
	final ConfigManager config;
	final ImageButton up;
	final ImageButton down;
	
	ScrollButtonTouchListener(SignPanelLayout slf,ImageButton up, ConfigManager config,ImageButton d){
		this.owner = slf;
		this.up = up;
		this.config = config;
		this.down = d;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 按下时显示按下图标，抬起或取消时恢复图标并滚动
		if (v.equals(up)) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				up.setBackground(config.getScrollUpPressed());
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP
					|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				up.setBackground(config.getScrollUp());
				owner.content.scrollUp();
				return false;
			} else {
				// 其他动作，返回true
				return true;
			}

		} else if (v.equals(down)) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				down.setBackground(config.getScrollDownPressed());
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP
					|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				down.setBackground(config.getScrollDown());
				owner.content.scrollDown();
				return false;
			} else {
				// 其他动作，返回true
				return true;
			}
		} else {
			// Views other than the two buttons are left unconsumed.
			return false;
		}
		// Reached only after ACTION_DOWN on either button; consuming the down event keeps the
		// following move and up events coming to this listener.
		return true;
	}

}
