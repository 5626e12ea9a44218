/*
 * Handles the two buttons of the captured-picture review. Save persists the bitmap and ends
 * through the activity, and retake returns to live preview. Clicks on any other view do nothing.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;

final class ButtonClickListener implements View.OnClickListener {
	
	private CameraActivity activity;
	private LinearLayout saveLayout;
	private LinearLayout retakeLayout;
	private Bitmap bitmap;

	ButtonClickListener(CameraActivity activity, LinearLayout saveLayout, Bitmap bitmap, LinearLayout retakeLayout){
		this.activity = activity;
		this.saveLayout = saveLayout;
		this.bitmap = bitmap;
		this.retakeLayout = retakeLayout;
	}

	/**
	 * 根据点按的控件进行逻辑处理,包括保存和点击重新拍摄
	 * 
	 * @param paramView
	 */
	@Override
	public final void onClick(View paramView) {
		if (paramView.equals(saveLayout)) {
			try {
				activity.savePicture(this.bitmap);// 执行保存
				activity.onPictureSaved(null);
			} catch (Exception e) {
				e.printStackTrace();
				AnySignLogger.saveExceptionInfo(e, true);
				// Any exception from saving is logged, then ends the activity with the
				// native-exception result code after the camera is released.
				activity.setResult(
						SignPluginAPI.ERROR_TAKEPIC_NATIVE_EXCEPTION);
				activity.releaseCamera(false);
				activity.finish();
			}
			return;
		}
		if (paramView.equals(retakeLayout)) {
			// Retake leaves the stored bitmap untouched; only the preview and the capture flag are
			// reset.
			activity.restartPreview();
			activity.takingPicture = false;
		}
	}
	
}
