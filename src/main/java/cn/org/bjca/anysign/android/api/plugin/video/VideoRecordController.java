/*
 * Runnable posted on the video view's handler; each run adds one to the view's elapsedTime and
 * reposts itself a second later until maxRecordSeconds is reached. It reads and writes the view's
 * fields directly and does not reset elapsedTime, so counting continues from whatever value the
 * view holds when the first run is posted.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Once-a-second tick of a running video recording. It counts the seconds and, when the view's
 * maximum length is reached, stops the recording and asks whether to keep it or record again.
 */
final class VideoRecordController implements Runnable {

    final AnysignVideoView videoView;

    VideoRecordController(AnysignVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.elapsedTime++;
        // Example with maxRecordSeconds 10: runs one to nine repost, the tenth sees 10 and stops;
        // a maximum of 0 or less stops on the first run.
        if (videoView.elapsedTime < videoView.maxRecordSeconds) {
            videoView.handler.postDelayed(this, 1000);
            return;
        }
        videoView.stopVideo();
        // The recording is always stopped, but no dialog is shown over an activity that is
        // finishing, since its window is going away.
        if (videoView.context instanceof Activity && ((Activity) videoView.context).isFinishing()) {
            return;
        }
        // Not cancelable, so the dialog closes only through save or record again.
        new AlertDialog.Builder(videoView.context)
                .setTitle("视频录制完成")
                .setMessage("已录制" + videoView.elapsedTime + "秒，是否保存该视频？")
                .setCancelable(false)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Without a listener, save only closes the dialog.
                        if (videoView.dialogListener != null) {
                            videoView.dialogListener.onSave();
                        }
                    }
                })
                .setNegativeButton("重新录制", new RerecordClickListener(this))
                .show();
    }
}
