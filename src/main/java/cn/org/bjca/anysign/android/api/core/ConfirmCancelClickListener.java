/*
 * Handles the comment dialog's confirm and cancel buttons. Confirm proceeds only once every slot
 * is written; it then marks the dialog finished, notifies the listener and closes. Cancel closes
 * the dialog first and then notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.View;
import android.widget.Button;

class ConfirmCancelClickListener
  implements View.OnClickListener
{

  final CommentView dialog;

  final Button confirmButton;

  final Button cancelButton;

  ConfirmCancelClickListener(CommentView commentView, Button button, Button button2)
  {
    dialog = commentView;
    confirmButton = button;
    cancelButton = button2;
  }

  @Override
  public void onClick(View v)
  {

    if (v.equals(confirmButton)) {
      // Text length divided by 4 is the number of written slots. With lineCount 5 and 16
      // characters, only 4 slots are filled, so code 5 asks the user to finish.
      if (dialog.inputEditText.getEditableWithoutLineBreak().length() / 4 < dialog.lineCount) {
        Message msg = dialog.updateHandler.obtainMessage();
        msg.what = 5;
        // 请您将确认信息输入完毕
        dialog.updateHandler.sendMessage(msg);
        return;
      }
      // 设置签名框已经确认
      dialog.drawing = true;

      dialog.finished = true;

      if (dialog.confirmListener != null){
        dialog.confirmListener.onConfirm();
      }

      dialog.closeDialog();

    } else if (v.equals(cancelButton)) {
      dialog.closeDialog();
      if (dialog.confirmListener != null){
        dialog.confirmListener.onCancel();
      }
    }
  }
}
