/*
 * Restarts recording through the controller's videoView, then calls the view's
 * dialogListener.onRerecording and dismisses the dialog. startVideo returns early while recording
 * is still true, and dialogListener must already be set.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

final class RerecordClickListener implements DialogInterface.OnClickListener {
    private VideoRecordController controller;

    RerecordClickListener(VideoRecordController recordController) {
        controller = recordController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        controller.videoView.startVideo();
        controller.videoView.dialogListener.onRerecording();
        dialogInterface.dismiss();
    }
}
