/*
 * Each callback carries a context id; onDataSaved passes the data as a plain Object along with its
 * BioType.
 */
package cn.org.bjca.anysign.android.R3.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

/**
 * Receives the state of evidence recording and the captured data, by context id.
 */
public interface RecordStatusListener {

    void onStartRecording(int contextId);

    void onStopRecording(int contextId);

    void onDataSaved(int contextId, Object data, BioType bioType);

    void onPermissionDenied(int contextId);
}
