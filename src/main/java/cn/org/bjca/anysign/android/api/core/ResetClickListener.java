/*
 * Click handler that clears the dialog's drawing canvas when one exists and otherwise does
 * nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.View;

class ResetClickListener
  implements View.OnClickListener
{

  final CommentView dialog;

  ResetClickListener(CommentView commentView){
    dialog = commentView;
  }

  @Override
  public void onClick(View view)
  {
    if (null != dialog.drawView){
      dialog.drawView.clear();
    }
  }
}
