/*
 * Only onSignResult carries data, a BJCAAnySignSignResult; onCancel and onClear are bare
 * notifications with no arguments.
 */
package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

/**
 * Receives the outcome of the single-signature screen.
 */
public interface BJCAAnySignOnSignatureResultListener {

    public void onSignResult(BJCAAnySignSignResult result);

    public void onCancel();

    public void onClear();
}
