/*
 * Fingerprint dialog built on FingerprintManager. The sensor listens only while the dialog is
 * resumed: onResume calls startListening, onPause calls stopListening, and the two share the
 * cancellationSignal field. A match closes the dialog and calls onAuthenticated, and the cancel
 * button closes it and calls onCancel. Mismatches, hints, errors and missing support only change
 * the status text, so the dialog stays open and no callback runs. Callers create it with
 * newInstance, set the callback, then show it.
 */
package com.evlenia.convergeHandy.fragment;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evlenia.convergeHandy.R;

/**
 * 指纹验证对话框：显示时开始监听指纹，验证通过后关闭并回调；取消或出错也回调
 */
public class FingerprintDialogFragment extends DialogFragment {

    public interface OnFingerprintCallback {
        void onAuthenticated();

        void onCancel();
    }

    /**
     * Optional; when it is null, a match or a cancel only closes the dialog.
     */
    private OnFingerprintCallback callback;
    /**
     * Non-null only while a listen is active; each resume creates a new signal.
     */
    private CancellationSignal cancellationSignal;
    private TextView tv_fingerprint_dialog_status;

    public static FingerprintDialogFragment newInstance() {
        return new FingerprintDialogFragment();
    }

    public void setCallback(OnFingerprintCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fingerprint_dialog, container, false);
        tv_fingerprint_dialog_status = view.findViewById(R.id.tv_fingerprint_dialog_status);
        view.findViewById(R.id.tv_fingerprint_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw if the activity state has already been
                // saved.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // Back presses and outside taps cannot close the dialog, so the cancel button and a
        // successful match are the only ways out.
        setCancelable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    private void startListening() {
        // FingerprintManager does not exist below API 23, and a null context means the fragment is
        // not attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getContext() == null) {
            tv_fingerprint_dialog_status.setText("当前系统不支持指纹");
            return;
        }
        FingerprintManager manager = getContext().getSystemService(FingerprintManager.class);
        try {
            if (manager == null || !manager.isHardwareDetected()) {
                tv_fingerprint_dialog_status.setText("设备不支持指纹");
                return;
            }
            if (!manager.hasEnrolledFingerprints()) {
                tv_fingerprint_dialog_status.setText("请先在系统设置中录入指纹");
                return;
            }
            cancellationSignal = new CancellationSignal();
            // There is no CryptoObject and the flags are 0, so a success only proves that an
            // enrolled finger matched.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    tv_fingerprint_dialog_status.setText("验证成功");
                    dismissAllowingStateLoss();
                    if (callback != null) {
                        callback.onAuthenticated();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A failure means the finger was not recognised; the sensor keeps listening
                    // for another try.
                    tv_fingerprint_dialog_status.setText("指纹不匹配，请再试一次");
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    tv_fingerprint_dialog_status.setText(helpString);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // 取消监听也会走到这里，不当作错误
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    // Other errors end this listen, and the text stays until the next onResume
                    // starts a new one.
                    tv_fingerprint_dialog_status.setText(errString);
                }
            }, null);
        } catch (SecurityException e) {
            // Thrown when the fingerprint permission has not been granted.
            tv_fingerprint_dialog_status.setText("未获得指纹权限");
        }
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so that a later stopListening does nothing and startListening creates a new
            // signal, since a cancelled signal stays cancelled.
            cancellationSignal = null;
        }
    }
}
