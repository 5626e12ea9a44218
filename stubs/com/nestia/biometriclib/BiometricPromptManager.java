// Stand-in for the com.nestia.biometriclib fingerprint prompt helper, built on the platform FingerprintManager (under Robolectric its shadow plays the sensor).
package com.nestia.biometriclib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the user to confirm with a fingerprint. The prompt is usable when the device has a sensor,
 * a fingerprint is enrolled and the screen lock is secure. {@link #authenticate} shows a small
 * dialog while the sensor listens: a match gives onSucceeded, a wrong finger onFailed (the dialog
 * stays), a sensor error onError with the platform's code, and the dialog's buttons onCancel or
 * onUsePassword.
 */
@SuppressWarnings("deprecation")
public class BiometricPromptManager {

    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    private final Activity activity;
    private final FingerprintManager fingerprintManager;
    private CancellationSignal cancellation;

    private BiometricPromptManager(Activity activity) {
        this.activity = activity;
        this.fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    public boolean isBiometricPromptEnable() {
        if (fingerprintManager == null) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints()
                && keyguard != null && keyguard.isKeyguardSecure();
    }

    public void authenticate(final OnBiometricIdentifyCallback callback) {
        if (!isBiometricPromptEnable()) {
            callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "当前设备不支持指纹识别");
            return;
        }
        if (cancellation != null) {
            cancellation.cancel();
        }
        final CancellationSignal signal = new CancellationSignal();
        cancellation = signal;

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("指纹验证")
                .setMessage("请验证已有指纹")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        signal.cancel();
                        callback.onCancel();
                    }
                })
                .setNeutralButton("使用密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        signal.cancel();
                        callback.onUsePassword();
                    }
                })
                .create();
        dialog.show();

        // FingerprintManager and an AlertDialog are used on every Android release here; the
        // library moves to the system BiometricPrompt on newer releases.
        fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dismiss(dialog);
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                dialog.setMessage("指纹不匹配，请重试");
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel from the dialog's own buttons has been reported already.
                if (signal.isCanceled() && errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                dismiss(dialog);
                callback.onError(errorCode, errString == null ? "" : errString.toString());
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private void dismiss(AlertDialog dialog) {
        if (dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
