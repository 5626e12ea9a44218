// Stand-in for OkGo 3.x (com.lzy.okgo, in the app's modified form): base callback with the error dialog hook.
package com.lzy.okgo.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Callback with empty progress methods. A failed request goes to onError, which by default passes
 * it to onErrorDialog without asking for a dialog; subclasses that want the message shown override
 * onErrorDialog and pass true.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    private static final String TAG = "OkGo";

    /** Where onError shows its message; may be null. */
    private final Context dialogHost;

    public AbsCallback() {
        this(null);
    }

    public AbsCallback(Context context) {
        this.dialogHost = context;
    }

    @Override
    public void onError(Response<T> response) {
        onErrorDialog(response, false, dialogHost);
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    /**
     * Logs the failure and, when isShowDialog is true, shows its message: in a dialog over a live
     * Activity, as a toast for any other Context, and not at all without one.
     */
    public void onErrorDialog(Response<T> response, boolean isShowDialog, Context context) {
        Throwable e = response == null ? null : response.getException();
        String message = errorMessage(e);
        Log.w(TAG, "request failed: " + message, e);
        if (!isShowDialog || context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            Toast.makeText(applicationContext(context), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The text shown for a failure. */
    private static String errorMessage(Throwable e) {
        if (e == null) {
            return "请求失败";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络后重试";
        }
        if (e instanceof HttpException) {
            return "服务器繁忙（" + ((HttpException) e).code + "），请稍后重试";
        }
        String m = e.getMessage();
        return m == null || m.trim().isEmpty() ? "请求失败" : m;
    }

    /** The application context of context, or OkGo's application when context is null. */
    static Context applicationContext(Context context) {
        if (context != null) return context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return OkGo.application;
    }
}
