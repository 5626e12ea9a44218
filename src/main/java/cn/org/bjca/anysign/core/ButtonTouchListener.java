/*
 * Routes touches on the signing dialog's controls: the title view acts as the confirm button, the
 * layout and the image button clear the pad and dismiss, and the cancel view cancels. A confirm
 * first requires drawn strokes, then takes a photo when photo preview is running. Otherwise it
 * either starts recognition or finishes through the video path or plain confirmation.
 */
package cn.org.bjca.anysign.core;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

final class ButtonTouchListener implements View.OnTouchListener {

    private TextView titleView;

    private ImageButton button;

    final BJCAAnySignAbsSingleInputApi api;

    private RelativeLayout layout;

    private TextView cancelView;

    ButtonTouchListener(BJCAAnySignAbsSingleInputApi api, TextView titleView,
                        RelativeLayout layout, ImageButton button, TextView cancelView) {
        this.api = api;
        this.titleView = titleView;
        this.layout = layout;
        this.button = button;
        this.cancelView = cancelView;

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.equals(titleView)) {
            long endTime = System.currentTimeMillis();
            // Taps on the title within 1000 ms of the last accepted tap are ignored; the timestamp
            // moves only on accepted taps.
            if ((endTime - api.lastTouchTime) < 1000) {
                return false;
            } else {
                api.lastTouchTime = endTime;
            }
            if (api.touchView == null) {
                return false;
            }
            if (!api.touchView.isDrawn) {
                Toast drawnToast = Toast.makeText(api.context, "请输入签名信息", Toast.LENGTH_SHORT);
                drawnToast.setGravity(Gravity.CENTER, 0, 0);
                drawnToast.show();
                return false;
            } else {
                if (api.needsPhotoPreview() && api.running) {
                    // The photo path continues asynchronously in PictureTakenCallback, which makes
                    // the same recognition-or-confirm choice, so this tap ends here.
                    api.cameraAgent.takePicture(null, new PictureTakenCallback(this));
                    return false;
                }
            }

            // Recognition runs while failures stay below ocrErrorTime - 1, or always when
            // ocrErrorTime is 0 or less; for ocrErrorTime 2, only a count of 0 qualifies.
            if ((api.signatureObj.isdistinguish) && (
                    (api.signatureObj.ocrErrorTime <= 0) || (
                            BJCAAnySignAbsSingleInputApi.ocrErrorCount < api.signatureObj.ocrErrorTime - 1))) {
                api.touchDistinguish();
            } else {
                if (api.needsVideoPreview()) {
                    if (api.videoView != null) {
                        api.videoView.stopVideo();
                    }
                    api.touchVideoData();
                } else {
                    api.confirm();
                }
            }
        } else if (view.equals(this.layout)) {
            api.touchView.clearDrawing();
            api.dismiss();
            return true;
        } else if (view.equals(this.button)) {
            api.touchView.clearDrawing();
            api.dismiss();
            return true;
        } else if (view.equals(this.cancelView)) {
            api.cancel();
            return true;
        }
        return false;
    }

}
