/*
 * Timer job for OcrRecognizeView that starts a fresh RecognizeTask once more than 600 ms have
 * passed since lastRecognizeTime. When no network is available, it instead posts message 2 to the
 * view's networkHandler.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {
    final OcrRecognizeView owner;
    NetworkCheckTask(OcrRecognizeView owner) {
        super();
        this.owner = owner;
    }
	@Override
	public void run() {
		if (System.currentTimeMillis() -owner.lastRecognizeTime> 600) {
			if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.getContext())) {
				owner.networkHandler
						.sendEmptyMessage(2);
				return;
			}

			// Deselects the current page only when currentIndex is a valid index into pages.
			if (owner.currentIndex > -1
					&& owner.currentIndex < owner.pages.size()) {
				owner.pages.get(
						owner.currentIndex)
					.setSelected(false);
			}
			owner.recognizeTask = owner.new RecognizeTask();
			owner.recognizeTask.execute();
		}
	}
}
