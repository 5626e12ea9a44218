/*
 * Background thread that sends the collected stroke record and the expected character to the OCR
 * singleton. It stores the returned code in the dialog's commitmentText and posts code 1 to
 * invalidateHandler when the code is "0", or code 3 for any other value.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class RecognitionThread extends Thread {

	final RecognitionHandler handler;

	final StringBuilder builder;

	final String text;


	RecognitionThread(RecognitionHandler recognitionHandler, StringBuilder stringBuilder, String str) {
		super();
		handler = recognitionHandler;
		builder = stringBuilder;
		text = str;
	}

	@Override
	public void run() {
		handler.dialog.commitmentText = BJCAAnySignOCRObj.getSingleton().recognition(builder, text);
		// 识别成功
		if (handler.dialog.commitmentText.equals("0")) {
      handler.dialog.invalidateHandler.sendEmptyMessage(1);
		} else {
			// 识别错误
      handler.dialog.invalidateHandler.sendEmptyMessage(3);
		}
	}
}
