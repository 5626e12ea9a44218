/*
 * Process-wide singleton holding the current BJCAAnySignSignatureObj and a static result listener.
 * getInstance uses double-checked locking on a volatile field, so concurrent first calls create
 * one instance.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

public class SignatureManager {

    private static volatile SignatureManager instance;

    private SignatureData data;

    private BJCAAnySignSignatureObj signatureObj;

    /**
     * Static, so the listener set through setResultListener is what getResultListener returns, and
     * each set overwrites the previous one.
     */
    private static BJCAAnySignOnSignatureResultListener resultListener;

    private SignatureManager() {
        new SignatureData();
        this.signatureObj = new BJCAAnySignSignatureObj();
    }

    public static SignatureManager getInstance() {
        if (instance == null) {
            synchronized (SignatureManager.class) {
                if (instance == null) {
                    instance = new SignatureManager();
                }
            }
        }
        return instance;
    }

    protected static BJCAAnySignOnSignatureResultListener getResultListener() {
        return resultListener;
    }

    protected final void setResultListener(BJCAAnySignOnSignatureResultListener listener) {
        resultListener = listener;
    }

    /**
     * Replaces the held object, with null accepted as is; later getSignatureObj calls return the
     * new one.
     */
    public final void setSignatureObj(BJCAAnySignSignatureObj obj) {
        this.signatureObj = obj;
    }

    public final BJCAAnySignSignatureObj getSignatureObj() {
        return signatureObj;
    }

    public final void reset() {
    }
}
