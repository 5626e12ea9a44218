/*
 * Runs one-character recognition off the main thread and stores the result in the API's
 * pendingText. It posts what 1 to ocrHandler when the result equals "0", otherwise what 3, whose
 * handling reads pendingText.
 */
package cn.org.bjca.anysign.core;

final class OcrRecognizeThread extends Thread {

    private String text;

    private StringBuilder strings;

    private InputMessageHandler handler;

    OcrRecognizeThread(InputMessageHandler handler, StringBuilder strings, String text) {
        super();
        this.handler = handler;
        this.strings = strings;
        this.text = text;
    }

    @Override
    public final void run() {
        handler.api.pendingText = BJCAAnySignOCRObj.getSingleton().recognition(strings, text);
        if (handler.api.pendingText.equals("0")) {
            handler.api.ocrHandler.sendEmptyMessage(1);
        } else
            handler.api.ocrHandler.sendEmptyMessage(3);
    }

}
