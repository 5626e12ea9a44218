/*
 * Runs when a handwriting session on the signature view ends and decides what the dialog does with
 * the strokes. It can report that every slot is already filled (code 4), ask for character
 * recognition (code 6), or render the strokes into a bitmap and post it for insertion (code 1).
 * Every outcome goes through the dialog's updateHandler, so the visible work happens on that
 * handler's thread.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class CaptureRequestListener implements SignatureView.OnFinishListener {

  final CommentView dialog;

  CaptureRequestListener(CommentView commentView)
  {
    dialog = commentView;
  }

  @Override
  public void onFinished()
  {
    if (!dialog.drawView.hasStroke) {
      return;
    }

    // The flag is cleared before any branch runs, so a second finish callback for the same strokes
    // returns early.
    dialog.drawView.hasStroke = false;

    // Each written character takes 4 characters of edit text, so dividing by 4 turns the cursor
    // offset into a slot index; for example, offset 8 is slot 2.
    int selectionStart = dialog.inputEditText.getSelectionStartWithoutLineBreak() / 4;

    if ((selectionStart >= dialog.lineCount) || (dialog.inputEditText.getEditableWithoutLineBreak().length() / 4 >= dialog.lineCount))
    {
      Message msg = dialog.updateHandler.obtainMessage();
      msg.what = 4;
      dialog.updateHandler.sendMessage(msg);
      return;
    }

    // Recognition is requested while retries remain. With ocrErrorTime 0 it is always requested;
    // with ocrErrorTime 3 it is requested only while retryCount is 0 or 1.
    if ((dialog.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS) && (BJCAAnySignOCRObj.getSingleton().PHONE_DIS) && ((dialog.commentObj.ocrErrorTime == 0) || (dialog.retryCount < dialog.commentObj.ocrErrorTime - 1)))
    {
      Message msg = dialog.updateHandler.obtainMessage();
      msg.what = 6;
      dialog.updateHandler.sendMessage(msg);
      return;
    }
    // Once the retry limit is reached, the strokes are accepted without recognition and the
    // counter starts again from zero.
    if ((dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PHONE_DIS) && (dialog.retryCount >= dialog.commentObj.ocrErrorTime - 1)) {
      dialog.retryCount = 0;
    }

    Bitmap b = dialog.buildSignatureBitmap();
    if (null == b) {
      Log.i("AnySign", "bitmap == null");
      return;
    }

    Message msg = dialog.updateHandler.obtainMessage();
    msg.what = 1;
    msg.obj = b;
    dialog.updateHandler.sendMessage(msg);
  }
}
