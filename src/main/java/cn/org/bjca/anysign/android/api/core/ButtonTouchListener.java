/*
 * Handles touches on the OK, cancel and delete buttons of a CommentView. On press it shows the
 * button's pressed drawable from the host config, and on release it restores the normal drawable
 * and runs that button's action. OK confirms only when there is text, drawView is not dirty, no
 * drawing is in progress and the text is long enough; otherwise it posts message 5 to the host
 * handler. Cancel closes the dialog and then notifies the listener. Delete removes text from the
 * input and clears the stroke view.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ButtonTouchListener implements View.OnTouchListener {
    final CommentView host;
    final ImageButton okButton;
    final ImageButton cancelButton;
    final ImageButton deleteButton;

    ButtonTouchListener(final CommentView commentView, final ImageButton okButton, final ImageButton cancelButton,
                        final ImageButton deleteButton) {
        this.host = commentView;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Only ACTION_DOWN leaves a drawable here and reaches the shared setBackground at the end;
        // every ACTION_UP branch sets its own background and returns early.
        Drawable dr = null;
        if (v.equals(okButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dr = host.config.getOKP();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dr = host.config.getOK();
                v.setBackground(dr);
                // The normal background is already restored, so an ignored release still looks
                // un-pressed.
                if (host.inputEditText.length() == 0 || host.drawView.dirty || host.drawing) {
                    return false;
                }
                // Integer division by 4 decides the length check: with lineCount 2 and 7
                // characters, 7 / 4 = 1 < 2, so message 5 is sent and nothing is confirmed.
                if (host.inputEditText.getEditableWithoutLineBreak().length() / 4 < host.lineCount) {
                    Message msg = host.updateHandler.obtainMessage();
                    msg.what = 5;
                    host.updateHandler.sendMessage(msg);
                    return false;
                }
                // Setting drawing makes any later OK release stop at the check above, so onConfirm
                // runs once per session.
                host.drawing = true;
                host.finished = true;
                if (host.confirmListener != null) {
                    host.confirmListener.onConfirm();
                }
                host.closeDialog();
                return false;
            } else {
                // Moves and other actions are consumed without changing the background, so the
                // button keeps getting the rest of the gesture.
                return true;
            }
        } else if (v.equals(cancelButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dr = host.config.getCancelP();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dr = host.config.getCancel();
                v.setBackground(dr);
                // The dialog is closed before onCancel here, while OK calls onConfirm before
                // closing.
                host.closeDialog();
                if (host.confirmListener != null) {
                    host.confirmListener.onCancel();
                }
                return true;
            } else {
                return true;
            }
        } else if (v.equals(deleteButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dr = host.config.getDeleteP();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dr = host.config.getDelete();
                v.setBackground(dr);
                boolean deleted = false;
                // Both branches call delete() the same way; drawView is cleared only when delete
                // reports true, while strokeView is cleared every time.
                if (host.inputEditText.getSelectionStart() == host.inputEditText.length()) {
                    deleted = host.inputEditText.delete();
                } else {
                    deleted = host.inputEditText.delete();
                }
                if (deleted) {
                    host.drawView.clear();
                }
                host.strokeView.clear();
                return false;
            } else {
                return true;
            }
        } else {
            // Touches on any other view are not consumed.
            return false;
        }
        v.setBackground(dr);
        return true;
    }
}
