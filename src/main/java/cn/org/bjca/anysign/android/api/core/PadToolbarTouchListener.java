/*
 * Touch handler for the ok and cancel buttons of the pad signature toolbar, using the same pressed
 * and normal image swap as the other toolbar. Ok is blocked while recognition is switched on for
 * this signature and for pads but the view has not passed it. Otherwise ok finishes and confirms
 * only when a signature exists. Cancel closes the dialog and then notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class PadToolbarTouchListener
  implements View.OnTouchListener
{


  final CommentView dialog;

  final ImageButton okButton;

  final ImageButton cancelButton;

  PadToolbarTouchListener(CommentView commentView, ImageButton okButton, ImageButton cancelButton)
  {
    dialog = commentView;
    this.okButton = okButton;
    this.cancelButton = cancelButton;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (v.equals(okButton)) {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          v.setBackground(dialog.config.getOKP());
          return true;
        case MotionEvent.ACTION_UP:
          v.setBackground(dialog.config.getOK());
          // 是否需要识别
          if ((dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PAD_DIS) && !dialog.singleView.isRecognized()){
            //未通过识别
            return false;
          }
          // 设置签名框已经确认
          if (dialog.singleView.hasSignature()){
            // Reached only after recognition has passed or is off, and only with a non-empty
            // signature.
            dialog.drawing = true;
            dialog.singleView.finishDrawing();
            dialog.finished = true;
            if (dialog.confirmListener != null){
              dialog.confirmListener.onConfirm();
            }
            dialog.closeDialog();
          }
          return false;
      }
      return true;
    } else if (v.equals(cancelButton)) {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          v.setBackground(dialog.config.getCancelP());
          return true;
        case MotionEvent.ACTION_UP:
          v.setBackground(dialog.config.getCancel());
          dialog.closeDialog();
          if (null != dialog.confirmListener) {
            // finishDrawing runs only when a bitmap buffer is configured, just before the listener
            // receives onCancel.
            if (null != dialog.config.getBitmapBuffer())
              dialog.singleView.finishDrawing();
            dialog.confirmListener.onCancel();
          }
          return true;
      }
      return true;
    }
    return false;
  }
}
