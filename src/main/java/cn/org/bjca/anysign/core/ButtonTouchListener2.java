/*
 * Routes touches on the confirm, cancel and delete buttons to the shared signing api. Each button
 * acts only on ACTION_UP. Confirm checks the entered text before it marks the api confirmed and
 * calls confirm(). Cancel notifies the optional confirm listener before closing. Delete removes
 * input and may also wipe the drawing.
 */
package cn.org.bjca.anysign.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

final class ButtonTouchListener2 implements View.OnTouchListener {

    private Button confirmButton;
    private Button cancelButton;
    private ImageButton deleteButton;
    private BJCAAnySignAbsSingleInputApi api;

    ButtonTouchListener2(BJCAAnySignAbsSingleInputApi api, Button confirmBtn, Button cancelBtn, ImageButton delBtn) {
        this.api = api;
        this.confirmButton = confirmBtn;
        this.cancelButton = cancelBtn;
        this.deleteButton = delBtn;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.equals(confirmButton)) {
            // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
            // listener; any other action that is not UP is also consumed and ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            // An empty input box or a set hasPreview flag stops the confirm with a toast, and
            // returning false leaves the event to the view.
            if (api.inputEditText.length() == 0 || api.hasPreview) {
                Toast.makeText(api.context, "请输入签名信息", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The editable length divided by four is compared with signLength; with signLength 2,
            // a length of 7 gives 1 and posts message 5 instead of confirming, while 8 gives 2 and
            // goes on.
            if (api.inputEditText.getEditableText().length() / 4 < api.signLength) {
                api.uiHandler.sendMessage(api.uiHandler.obtainMessage(5));
                return false;
            }

            // The confirm flag is set before confirm() runs, so code it calls sees the confirmed
            // state.
            api.isConfirmed = true;
            api.confirm();
            return false;
        } else if (v.equals(cancelButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            if (api.confirmListener != null) {
                api.confirmListener.onCancel();
            }

            api.finishAndClose();
            return true;
        } else if (v.equals(deleteButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            boolean shouldClearDrawing;
            if (api.inputEditText.getSelectionStart() == api.inputEditText.length()) {
                shouldClearDrawing = api.inputEditText.delete();
            } else {
                shouldClearDrawing = api.inputEditText.delete();
            }

            // delete() reports through its boolean whether the touch view's strokes should be
            // wiped as well.
            if (shouldClearDrawing) {
                api.touchView.clearDrawing();
            }

            return false;
        }

        return false;
    }
}
