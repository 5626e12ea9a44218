/*
 * Every callback carries the context id, letting one listener serve several dialogs; only a
 * confirmed result carries a Bitmap.
 */
package cn.org.bjca.anysign.android.R3.api.Interface;

import android.graphics.Bitmap;

/**
 * Receives the outcome of an R3 signature or comment dialog, by context id.
 */
public interface OnSignatureResultListener {

    void onSignatureResult(int contextId, Bitmap signature);

    void onDialogCancel(int contextId);

    void onDialogDismiss(int contextId);
}
