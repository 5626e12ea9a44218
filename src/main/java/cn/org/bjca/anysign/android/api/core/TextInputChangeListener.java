/*
 * Text change callback that makes the owning dialog update its edit bar text after each change.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

class TextInputChangeListener implements MyTextChangeListener{

  final CommentView dialog;

  TextInputChangeListener(CommentView commentView) {
    this.dialog = commentView;
  }
  @Override
  public void onMyTextChange() {
    dialog.updateEditBarText();
  }
}
