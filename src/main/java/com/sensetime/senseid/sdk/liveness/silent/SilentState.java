/*
 * Decides, for each frame result, when a silent liveness round ends. Once the time since
 * mStartTime passes the timeout, or a frame is marked passed, it stops the owner, copies the
 * native result bytes, face box and images into the result, releases the owner, and hands all of
 * it to processDetectResult. A face that is too close or too far restarts the round in mode 1, and
 * any other unpassed frame only reports status.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;
import android.os.SystemClock;

import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;

import java.util.Arrays;
import java.util.List;

class SilentState implements LivenessState {

    final SilentLivenessLibrary owner;

    SilentState(SilentLivenessLibrary owner) {
        this.owner = owner;
    }

    @Override
    public void checkResult(DetectResult result) {
        // Both durations are taken before any stop or release, because release resets
        // mFirstFrameTime.
        long timeout = SystemClock.elapsedRealtime() - owner.mStartTime;
        long silentTime = SystemClock.elapsedRealtime() - owner.mFirstFrameTime;

        // A timeout of 0 or less never expires. This path runs even for a null result, which is
        // replaced with an empty one.
        if (owner.mDetectTimeout > 0 && timeout > owner.mDetectTimeout) {
            owner.mStartTime = -1;
            // If stop fails, the round is torn down with no callback.
            if (!owner.stop()) {
                owner.release();
                return;
            }
            if (result == null) {
                result = new DetectResult();
            }
            byte[] frame = owner.getResult();
            if (frame != null && frame.length > 0) {
                result.protobuf = Arrays.copyOf(frame, frame.length);
            }
            DetectResult imagesAndFaces = owner.getImagesAndFaces();
            // Without images and faces the result is still delivered, but with a null face box.
            if (imagesAndFaces == null) {
                owner.release();
                owner.processDetectResult(result, silentTime, null);
                return;
            }
            result.left = imagesAndFaces.left;
            result.top = imagesAndFaces.top;
            result.right = imagesAndFaces.right;
            result.bottom = imagesAndFaces.bottom;
            List<ImageInfo> images = imagesAndFaces.images;
            // An empty image list keeps whatever images the result already held.
            if (images != null && images.size() > 0) {
                result.images = images;
            }
            owner.release();
            Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
            owner.processDetectResult(result, silentTime, rect);
            return;
        }
        if (result != null && (result.faceDistance == FaceDistance.CLOSE ||
                result.faceDistance == FaceDistance.FAR)) {
            owner.prepare(1);
            owner.onStatusUpdate(result.faceState, result.faceDistance);
        } else {
            if (result == null || !result.passed) {
                if (result != null) {
                    owner.onStatusUpdate(result.faceState, result.faceDistance);
                }
                return;
            }
            owner.mStartTime = -1;
            if (!owner.stop()) {
                owner.release();
                return;
            }
            byte[] frame = owner.getResult();
            if (frame != null && frame.length > 0) {
                result.protobuf = Arrays.copyOf(frame, frame.length);
            }
            DetectResult imagesAndFaces = owner.getImagesAndFaces();
            if (imagesAndFaces == null) {
                owner.release();
                owner.processDetectResult(result, silentTime, null);
                return;
            }
            result.left = imagesAndFaces.left;
            result.top = imagesAndFaces.top;
            result.right = imagesAndFaces.right;
            result.bottom = imagesAndFaces.bottom;
            result.images = imagesAndFaces.images;
            owner.release();
            Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
            owner.processDetectResult(result, silentTime, rect);
        }
    }
}
