/*
 * Same shape as OnSealSignResultListener with a SignResult instead; cancel and dismiss say by
 * index and SignatureType which dialog closed without a result.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * Receives the outcome of a signature or comment dialog. Indexes are the caller's relative
 * indexes.
 */
public interface OnSignatureResultListener {

    public void onSignResult(SignResult result);

    public void onCancel(int index, SignatureType type);

    public void onDismiss(int index, SignatureType type);
}
