/*
 * Subclass of OcrRecognizeView used as the white board's pen surface. It keeps a reference to its
 * owning WhiteBoardView and passes added points straight to the parent class. Its pen-down and
 * pen-up overrides have empty bodies, so those callbacks do nothing.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

class TouchPenView extends OcrRecognizeView {
	final WhiteBoardView owner;

	TouchPenView(WhiteBoardView slf, Context context, ConfigManager config,
			int logicalWidth, int logicalHeight,int physicalWidth,int physicalHeight,
			boolean uiThread) {

		super(context, config, logicalWidth, logicalHeight,physicalWidth,physicalHeight,uiThread);
		this.owner = slf;
	}

	@Override
	public void addPoint(Point point) {
		super.addPoint(point);
	}
	
	@Override
	public void onPenDown(MotionEvent event) {

	}

	@Override
	public void onPenUp(MotionEvent event) {

	}
}
