/*
 * Unlike BJCAAnySignOnConfirmListener, the photo callback adds an int bioOP and there is no video
 * callback.
 */
package cn.org.bjca.anysign.android.api.Interface;

/**
 * Callbacks of the comment signing screen: confirm, cancel, dismiss and a photo taken as
 * evidence.
 */
public interface OnConfirmListener {

    public void onConfirm();

    public void onCancel();

    public void onDismiss();

    public void onCameraConfirm(int bioOP, byte[] eviImage);
}
