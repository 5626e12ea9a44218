/*
 * Binds the generic LivenessLibrary flow to SilentLivenessEngine: every protected wrapper hook
 * forwards one-to-one to the engine. start, input and cancel are thin public entry points over
 * init, prepare, inputData and release. The SilentState installed in the constructor holds the
 * library. Per-frame status and the round's outcome come back to the single listener through the
 * package-private onStatusUpdate and processDetectResult. Call start first, then input for each
 * frame, and cancel to stop early.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

/**
 * Silent liveness detection over NV21 camera frames: start with a licence and a model, feed
 * frames, and hear the face status per frame and the outcome once the round has passed or timed
 * out. The detection itself runs in SilentLivenessEngine.
 */
public class SilentLivenessLibrary extends LivenessLibrary {

    /**
     * Receives the per-frame status and the end of the round.
     */
    public interface OnLivenessListener {

        void onStatusUpdate(FaceState faceState, FaceDistance faceDistance);

        /**
         * @param code       OK when the face passed, ERROR_TIMEOUT otherwise
         * @param result     the final result, with protobuf and images when available
         * @param silentTime milliseconds since the first frame
         * @param faceRect   face rectangle in view pixels, or null
         */
        void onDetectOver(ResultCode code, DetectResult result, long silentTime, Rect faceRect);
    }

    /**
     * Passed to prepare on every start.
     */
    private static final int DETECT_MODE = 1;

    /**
     * One engine per library object; its handle is made and freed through createWrapperHandle and
     * destroyWrapperHandle.
     */
    private final SilentLivenessEngine engine = new SilentLivenessEngine();

    /**
     * Holds a single listener, so setting a new one replaces the old one; with none set, every
     * callback is dropped.
     */
    private OnLivenessListener listener;

    public SilentLivenessLibrary() {
        // The state is given this library so it can call back into the package-private methods
        // below.
        setState(new SilentState(this));
    }

    public void setOnLivenessListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the licence, creates the engine from the model file and begins a round.
     */
    public ResultCode start(Context context, String license, String modelPath) {
        ResultCode code = init(context, license, modelPath);
        // A failed licence or model check returns its own code, and prepare is never reached.
        if (code != ResultCode.OK) {
            return code;
        }
        return prepare(DETECT_MODE);
    }

    /**
     * @param frame  NV21 data of one preview frame
     * @param image  frame size
     * @param screen screen size
     * @param view   size of the view showing the preview
     * @param mirror whether the preview is mirrored (front camera)
     * @param degree clockwise rotation of the frame for display: 0, 90, 180 or 270
     * @param bound  circle in which the face is expected, in view pixels
     */
    public void input(byte[] frame, Size image, Size screen, Size view, boolean mirror,
                      int degree, BoundInfo bound) {
        // Frames passed through this method are always treated as NV21.
        inputData(frame, PixelFormat.NV21, image, screen, view, mirror, degree, bound);
    }

    /**
     * Ends the round and frees the engine; no outcome is reported.
     */
    public void cancel() {
        release();
    }

    void processDetectResult(DetectResult result, long silentTime, Rect faceRect) {
        if (listener != null) {
            // Any result with passed false is reported as ERROR_TIMEOUT.
            listener.onDetectOver(result.passed ? ResultCode.OK : ResultCode.ERROR_TIMEOUT,
                    result, silentTime, faceRect);
        }
    }

    void onStatusUpdate(FaceState faceState, FaceDistance faceDistance) {
        if (listener != null) {
            listener.onStatusUpdate(faceState, faceDistance);
        }
    }

    /**
     * The overrides below are the only place the engine is touched, and each returns the engine's
     * value unchanged.
     */
    @Override
    protected int checkLicenseMethod(String license) {
        return engine.checkLicense(license);
    }

    @Override
    protected int createWrapperHandle(String config) {
        return engine.createHandle(config);
    }

    @Override
    protected void destroyWrapperHandle() {
        engine.destroyHandle();
    }

    @Override
    protected String getVersionName() {
        return engine.getVersion();
    }

    @Override
    protected void wrapperAddSequentialInfo(int key, String value) {
        engine.addSequentialInfo(key, value);
    }

    @Override
    protected int wrapperBegin(int mode) {
        return engine.begin(mode);
    }

    @Override
    protected int wrapperEnd() {
        return engine.end();
    }

    @Override
    protected DetectResult wrapperGetImagesAndFaces() {
        return engine.getImagesAndFaces();
    }

    @Override
    protected byte[] wrapperGetResult() {
        return engine.getResult();
    }

    @Override
    protected DetectResult wrapperInput(byte[] data, int pixelFormat, int width, int height,
                                        int stride, int flip, double timestamp) {
        // Passes the frame parameters through unchanged and returns the engine's raw per-frame
        // answer.
        return engine.input(data, pixelFormat, width, height, stride, flip, timestamp);
    }

    @Override
    protected void wrapperSetStaticInfo(int key, String value) {
        engine.setStaticInfo(key, value);
    }
}
