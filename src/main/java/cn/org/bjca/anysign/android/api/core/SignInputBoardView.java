/*
 * Signature panel layout tied to a CommentView. Apart from the dialog, it passes its six arguments
 * on in declared type order: comment input type, context, layout params, config manager, dialog
 * attribute and capture region. Its refresh does nothing, so any redraw comes from the superclass
 * or the dialog.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPanelInterface;
import cn.org.bjca.anysign.android.api.core.UI.SignPanelLayout;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class SignInputBoardView extends SignPanelLayout {

  final CommentView dialog;


  SignInputBoardView(CommentView p, CommentInputType paramCommentInputType, Context paramSignDialogAttribute, ViewGroup.LayoutParams paramConfigManager, ConfigManager paramLayoutParams, SignDialogAttribute paramCaptureRegion, SignPanelInterface.CaptureRegion captureRegion) {
    super(paramCommentInputType, paramSignDialogAttribute, paramConfigManager,paramLayoutParams, paramCaptureRegion, captureRegion);
    this.dialog = p;
  }

  @Override
  public void refresh() {

  }
}
