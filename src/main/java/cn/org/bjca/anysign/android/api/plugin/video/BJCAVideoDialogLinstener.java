/*
 * VideoRecordController's save button calls onSave through the view's dialogListener; the rerecord
 * button goes through RerecordClickListener.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

/**
 * Choice made in the dialog shown when a video recording has reached its length.
 */
public interface BJCAVideoDialogLinstener {

    void onSave();

    void onRerecording();
}
