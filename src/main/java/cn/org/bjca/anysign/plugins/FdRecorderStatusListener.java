/*
 * Three callbacks keyed by an int context id, so one listener can serve several recordings; data
 * arrives as Object, with its kind given by bioType.
 */
package cn.org.bjca.anysign.plugins;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

/**
 * Receives the state of evidence recording and the captured data, by context id; unlike the R3
 * RecordStatusListener it is not told of denied permissions.
 */
public interface FdRecorderStatusListener {

    void onStartRecording(int contextId);

    void onStopRecording(int contextId);

    void onDataSaved(int contextId, Object data, BioType bioType);
}
