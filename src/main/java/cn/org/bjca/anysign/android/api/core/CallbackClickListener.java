/*
 * Click handler that clears its CommentView's drawing canvas, and does nothing when the dialog has
 * no canvas.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.View;

class CallbackClickListener
  implements View.OnClickListener
{

  final CommentView dialog;

  CallbackClickListener(CommentView commentView){
    dialog = commentView;
  }
  @Override
  public void onClick(View view) {
    if (null != dialog.drawView) {
      dialog.drawView.clear();
    }
  }
}
