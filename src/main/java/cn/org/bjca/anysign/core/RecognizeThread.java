/*
 * Recognizes the whole handwritten name against signName on a worker thread and reports to
 * networkHandler: what 1 for success, 2 for no network, and 3 for rejection.
 */
package cn.org.bjca.anysign.core;

final class RecognizeThread extends Thread {

    private BJCAAnySignAbsSingleInputApi api;

    RecognizeThread(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void run() {
        synchronized (this) {
            StringBuilder strings = api.touchView.getStrings();
            strings.append("-1,0,");
            strings.append("-1,");
            strings.append("-1");
            if (strings.length() < 10) {
                api.networkHandler.sendEmptyMessage(3);
                return;
            }

            boolean networkAvailable = BJCAAnySignOCRObj.getSingleton()
                    .isNetworkAvailable(api.context);
            if (!networkAvailable) {
                api.networkHandler.sendEmptyMessage(2);
                return;
            }
            // pendingText is shared with the handler, which reads it when handling what 3.
            api.pendingText = BJCAAnySignOCRObj.getSingleton()
                    .recognition(strings, api.signatureObj.signName);
            // Result "0" means accepted; with video preview on, the recording is stopped and its
            // file reported before what 1 is posted.
            if (api.pendingText.equals("0")) {
                if (api.needsVideoPreview()) {
                    if (api.videoView != null) {
                        api.videoView.stopVideo();
                    }
                    if (api.confirmListener != null && api.videoView != null) {
                        api.confirmListener.onVideoConfirm(api.videoView.ReadFile());
                    }
                }
                api.networkHandler.sendEmptyMessage(1);
            } else {
                api.networkHandler.sendEmptyMessage(3);
            }
        }
    }
}
