/*
 * Declares callbacks only; photo evidence arrives as raw bytes, video evidence only as a path
 * string.
 */
package cn.org.bjca.anysign.Interface;

/**
 * Callbacks of the signing board: confirm, cancel, dismiss, and the photo or video evidence taken
 * while signing.
 */
public interface BJCAAnySignOnConfirmListener {

    public void onConfirm();

    public void onCancel();

    public void onDismiss();

    public void onCameraConfirm(byte[] picData);

    public void onVideoConfirm(String path);
}
