/*
 * A centered popup whose content comes from the layout named in getImplLayoutId and whose only
 * wired control is a close icon that dismisses it. The static show method builds an instance and
 * opens it through XPopup.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.evlenia.convergeHandy.R;

public class SSUserIdentifySureDialog extends CenterPopupView {

    public SSUserIdentifySureDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The close icon reports nothing to the caller; dismissing is its whole effect.
        findViewById(R.id.iv_diaolog_useridentify_sure_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_useridentify_sure;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    /**
     * Takes nothing beyond the context, since nothing in the popup depends on caller data.
     */
    public static void show(Context context) {
        SSUserIdentifySureDialog imageCodeDialog = new SSUserIdentifySureDialog(context);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }
}
