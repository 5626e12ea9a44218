package com.sensetime.senseid.sdk.liveness.silent.common.type;

/**
 * Life cycle of a detection library: IDLE until a handle exists, PREPARED once created, STARTED
 * during a round, STOPPED after it, ERROR after a failed native call.
 */
public enum LibraryStatus {
    IDLE,
    PREPARED,
    STARTED,
    STOPPED,
    ERROR
}
