/*
 * Handles the permission dialog's cancel button. onClick takes no action, so the dialog's own
 * dismissal is the only effect.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private AnysignVideoView videoView;

    CancelClickListener(AnysignVideoView view) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
