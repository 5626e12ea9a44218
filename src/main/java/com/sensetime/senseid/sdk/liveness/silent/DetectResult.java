/*
 * Plain public fields that the engine fills and the liveness classes read; nothing is copied or
 * checked here.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import java.util.List;

/**
 * Engine answer for one frame, and at the end of a round its result packet and kept images. The
 * face rectangle is in image pixels as delivered and in view pixels after LivenessLibrary has
 * mapped it.
 */
public final class DetectResult {

    public int faceCount;
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Decides the reported code: true becomes OK and false becomes ERROR_TIMEOUT in
     * SilentLivenessLibrary.processDetectResult.
     */
    public boolean passed;
    public FaceDistance faceDistance;
    public FaceState faceState;
    public byte[] protobuf;
    public List<ImageInfo> images;
}
