/*
 * Touch handler for the delete button. On release it calls the input box's delete, and it clears
 * the canvas only when that call reports a removal.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class DeleteTouchListener implements View.OnTouchListener {

  final CommentView dialog;
  final ImageButton deleteButton;

  DeleteTouchListener(CommentView commentView, ImageButton imageButton) {
    this.dialog = commentView;
    deleteButton = imageButton;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (view.equals(deleteButton)) {
      // Consuming ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming to this
      // listener.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        return true;
      } else {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // 删除标识后，清空当前绘制的内容
          if (dialog.inputEditText.delete()) {
            dialog.drawView.clear();
          }
          return false;
        }
        return true;
      }
    }
    return false;
  }
}
