/*
 * Subclasses supply doInBackground; the dialog blocks the user from onPreExecute until
 * onPostExecute or onCancelled. Because it cannot be cancelled, the only way to close it is for
 * the task to end.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that shows a modal progress dialog with the given message while it runs and closes it
 * in onPostExecute.
 */
public abstract class DialogProgressAsyncTask extends AsyncTask<Object, Void, Object> {

    private final Context context;
    private final String message;
    private ProgressDialog dialog;

    public DialogProgressAsyncTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        // For a finishing activity no dialog is made; dialog stays null and dismissDialog then
        // does nothing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialog is
        // closed here as well.
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so that a second call does nothing.
            dialog = null;
        }
    }
}
