/*
 * Pad variant of the CommentView-bound panel layout. It hands its six arguments to SignPanelLayout
 * unchanged, in type order: comment input type, context, layout params, config manager, dialog
 * attribute, capture region. It only keeps the dialog reference, and its refresh is empty.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPanelInterface;
import cn.org.bjca.anysign.android.api.core.UI.SignPanelLayout;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class SignPadBoardView extends SignPanelLayout {

    final CommentView dialog;

    SignPadBoardView(CommentView p, CommentInputType paramCommentInputType, Context paramSignDialogAttribute, ViewGroup.LayoutParams paramConfigManager, ConfigManager paramLayoutParams, SignDialogAttribute paramCaptureRegion, SignPanelInterface.CaptureRegion captureRegion) {
        super(paramCommentInputType, paramSignDialogAttribute, paramConfigManager,paramLayoutParams, paramCaptureRegion, captureRegion);
        this.dialog = p;
    }

    @Override
    public void refresh() {

    }
}
