/*
 * Handler, bound to the looper of the thread that creates it, for the outcome of handwriting
 * recognition. Code 1 accepts the strokes and forwards a bitmap to updateHandler, code 2 reports
 * that no network is available, and code 3 handles a rejected result. It shares retryCount,
 * commitmentText and the canvas with the dialog, so each failed attempt advances the counter that
 * the capture listener compares with ocrErrorTime.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class DistinguishResultHandler extends Handler{

  final CommentView dialog;

  DistinguishResultHandler(CommentView dialog)
  {
    super();
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        dialog.drawView.hasStroke = false;

        // This is the same slot test as in the capture listener, run again at the moment the
        // result is accepted; offset / 4 gives the slot.
        int selectionStart = dialog.inputEditText.getSelectionStartWithoutLineBreak() / 4;

        if ((selectionStart >= dialog.lineCount) || (dialog.inputEditText.getEditableWithoutLineBreak().length() / 4 >= dialog.lineCount))
        {
          msg = dialog.updateHandler.obtainMessage();
          msg.what = 4;
          // 签字框输入完毕
          dialog.updateHandler.sendMessage(msg);

          return;
        }
        Bitmap b = dialog.buildSignatureBitmap();

        if (dialog.commentObj.isdistinguish) {
          // A successful recognition restores the full retry budget for the next character.
          dialog.retryCount = 0;
        }
        msg = dialog.updateHandler.obtainMessage();
        msg.what = 1;
        msg.obj = b;
        // 更新签字框
        dialog.updateHandler.sendMessage(msg);

        break;
      case 2:
        Toast.makeText(dialog.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
        if (null != dialog.drawView) {
          dialog.drawView.clear();
        }
        return;
      case 3:
        // A commitmentText of "-1" counts as one failed attempt toward ocrErrorTime and shows the
        // configured message if it is non-empty. Any other code is only logged, and the canvas is
        // cleared in both cases.
        if (dialog.commitmentText.equals("-1")) {
          dialog.retryCount += 1;
          if (!(dialog.commentObj.distinguishErrorText.equals(""))) {
            Toast.makeText(dialog.context.getApplicationContext(), dialog.commentObj.distinguishErrorText, Toast.LENGTH_LONG).show();
          }
        } else {
          Log.e("distinguish error code:", dialog.commitmentText);
        }
        if (null == dialog.drawView) {
          return;
        }
        dialog.drawView.clear();
    }
  }

}
