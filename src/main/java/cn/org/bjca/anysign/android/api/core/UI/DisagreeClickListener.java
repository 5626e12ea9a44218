/*
 * Keeps a reference to the dialog it was built for and only dismisses it; the class is
 * package-private, so only this package creates it.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.View;

/**
 * Handles the disagree button of the privacy reminder: it closes the dialog and signing does not
 * start.
 */
class DisagreeClickListener implements View.OnClickListener {

    private final AnySignRemindDialog dialog;

    DisagreeClickListener(AnySignRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
