/*
 * Package-private callback for each frame's DetectResult, so only classes in this package can
 * implement it.
 */
package com.sensetime.senseid.sdk.liveness.silent;

/**
 * Decides, frame by frame, how a detection round goes on.
 */
interface LivenessState {

    void checkResult(DetectResult result);
}
