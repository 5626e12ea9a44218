/*
 * Before the pen view handles a touch, its focused rectangle is stored in the owner's visibleRect;
 * returning false lets the pen view still process the event.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

class FocusRectTouchListener implements View.OnTouchListener {
	
	final WhiteBoardView owner;
	
	FocusRectTouchListener(WhiteBoardView slf){
		this.owner = slf;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 记录画板的焦点区域
		owner.penView.getFocusedRect(owner.visibleRect);
		return false;
	}

}
