/*
 * An abstract class rather than an interface, so a listener extends it, overriding all four
 * methods; onDataSaved pairs untyped data with a MediaType.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

/**
 * Receives the events of a photo or audio capture: start, stop, the saved data and a denied
 * permission.
 */
public abstract class OnRecordStatusListener {

    public abstract void onStartRecording();

    public abstract void onStopRecording();

    public abstract void onDataSaved(MediaType type, Object data);

    public abstract void onPermissionDenied();
}
