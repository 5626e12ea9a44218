/*
 * Touch handler for the ok, pen/eraser and cancel buttons of the single signature toolbar. Each
 * button shows its pressed image on ACTION_DOWN and its normal image on ACTION_UP, where the
 * action runs. Ok finishes and confirms only when the view holds a signature. The pen button
 * toggles between pen and eraser, using dialog.submitted as the current mode. Cancel closes the
 * dialog and then notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class FullToolbarTouchListener
  implements View.OnTouchListener
{


  final CommentView dialog;

  final ImageButton okButton;

  final ImageButton penButton;

  final ImageButton cancelButton;

  FullToolbarTouchListener(CommentView commentView, ImageButton okButton, ImageButton penButton, ImageButton cancelButton)
  {
    dialog = commentView;
    this.okButton = okButton;
    this.penButton = penButton;
    this.cancelButton = cancelButton;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (v.equals(okButton)) {
      switch (event.getAction())
      {
        // Returning true on ACTION_DOWN keeps the gesture coming, so the matching ACTION_UP
        // reaches this listener.
        case MotionEvent.ACTION_DOWN:
          v.setBackground(dialog.config.getOKP());
          return true;
        case MotionEvent.ACTION_UP:
          v.setBackground(dialog.config.getOK());
            // With an empty canvas, releasing ok only restores the button image and the dialog
            // stays open.
            if (dialog.singleView.hasSignature()){
              // 设置签名框已经确认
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
    } else if (v.equals(penButton)) {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          // submitted true means pen mode is active. The pressed image shows the current mode and
          // the release switches it; for example, in pen mode a tap ends with the eraser image,
          // eraser mode and submitted false.
          if (dialog.submitted){
            v.setBackground(dialog.config.getPenP());
          }else {
            v.setBackground(dialog.config.getEraserP());
          }
          return true;
        case MotionEvent.ACTION_UP:
          if (dialog.submitted) {
            v.setBackground(dialog.config.getEraser());
            dialog.singleView.setEraserMode();
            dialog.submitted = false;
          }else{
            //笔刷
            v.setBackground(dialog.config.getPen());
            dialog.singleView.setPenMode();
            dialog.submitted = true;
          }
          return false;
      }
      return true;
    }else if (v.equals(cancelButton)) {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          v.setBackground(dialog.config.getCancelP());
          return true;
        case MotionEvent.ACTION_UP:
          v.setBackground(dialog.config.getCancel());
          dialog.closeDialog();
          // Without a listener nothing is finished or notified. With one, finishDrawing runs
          // before onCancel only when a bitmap buffer exists.
          if (null != dialog.confirmListener) {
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
