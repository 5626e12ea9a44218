/*
 * A result object comes only on success; cancel and dismiss carry the index and SignatureType, so
 * one listener can tell which dialog closed empty.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * Receives the outcome of a seal signature or seal comment dialog.
 */
public interface OnSealSignResultListener {

    public void onSignResult(SealSignResult result);

    public void onCancel(int index, SignatureType type);

    public void onDismiss(int index, SignatureType type);
}
