/*
 * Wraps a native liveness detector in a status machine: init checks the license and creates the
 * native handle, prepare starts a detection round and registers motion sensors, inputData feeds
 * camera frames, and stop and release end the round and destroy the handle. Each frame's face box
 * is rotated from image coordinates into upright space, classified by distance and position,
 * scaled to the preview size, and then passed to the LivenessState given through setState, which
 * decides when to stop and collect results. Sensor readings and device facts reach the native side
 * only while the status is STARTED. The package-visible timing fields let the state object measure
 * the round.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.silent.common.FinanceLibrary;
import com.sensetime.senseid.sdk.liveness.silent.common.type.LibraryStatus;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.liveness.silent.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the native calls through the wrapper and handle methods, and this class
 * decides by status when each call may run.
 */
abstract class LivenessLibrary extends FinanceLibrary {

    /**
     * A face whose width is below 30% of the image, or whose height is below it for 90 and 270
     * degree frames, counts as FAR.
     */
    private static final float RATE_FACE_FAR = 0.3F;

    /**
     * Above 80% counts as CLOSE, and anything in between is NORMAL.
     */
    private static final float RATE_FACE_CLOSE = 0.8F;

    /* 本轮检测开始时间 */
    long mStartTime = -1;
    /* 首帧时间 */
    long mFirstFrameTime = -1;

    /* 人脸检测最长时间 */
    long mDetectTimeout = 10 * 1000;

    /**
     * Set while wrapperInput runs, so that release, which takes the same lock, does not destroy
     * the handle during the native call.
     */
    private boolean mIsDetecting = false;

    /**
     * Set by release when it runs during a native call, and cleared in inputData once that call
     * returns and the release is finished there.
     */
    private boolean mIsCanceled = false;

    /**
     * Keeps start from registering the sensor listener again on later rounds, and is cleared by
     * unregisterSensorListener.
     */
    private boolean mIsSensorListenerSet = false;

    /**
     * Stays null when init gets no Context, and then sensor registration and unregistration are
     * skipped.
     */
    private SensorManager mSensorManager = null;

    /**
     * Receives each frame result, so it must be set through setState before the first frame
     * reaches inputData.
     */
    private LivenessState mState = null;

    /**
     * Set to the app package name in init and sent as static info on each start.
     */
    private String mCustomerID = null;


    /**
     * Drops values unless a round is running, the key is non-negative and the value is non-empty,
     * so no sensor samples reach the native side between rounds.
     */
    final void addSequentialInfo(int key, String value) {
        if (getLibraryState() == LibraryStatus.STARTED) {
            if (key >= 0 && !TextUtils.isEmpty(value)) {
                wrapperAddSequentialInfo(key, value);
            }
        }
    }

    /**
     * Rotates the box by degree quarter turns, swapping image width and height for 1 and 3, then
     * scales by screen height over image height and measures the right and bottom edges back from
     * the screen's far sides. Example: degree 0, image 640x480 and screen 1280x960 give scale 2,
     * so a right edge of 600 becomes 1280 - (640 - 600) * 2 = 1200. Any other degree leaves result
     * unchanged.
     */
    private void convertFaceRectImageToScreen(DetectResult result, Size image, Size screen,
                                              int degree) {
        Rect rect = null;
        switch (degree) {
            case 0:
                rect = new Rect(result.left, result.top, result.right, result.bottom);
                break;
            case 1:
                rect = new Rect(image.getHeight() - result.bottom, result.left,
                        image.getHeight() - result.top, result.right);
                image = new Size(image.getHeight(), image.getWidth());
                break;
            case 2:
                rect = new Rect(image.getWidth() - result.right, image.getHeight() - result.bottom,
                        image.getWidth() - result.left, image.getHeight() - result.top);
                break;
            case 3:
                rect = new Rect(result.top, image.getWidth() - result.right, result.bottom,
                        image.getWidth() - result.left);
                image = new Size(image.getHeight(), image.getWidth());
                break;
            default:
                break;
        }
        if (rect == null) {
            return;
        }
        float scale = screen.getHeight() / (float) image.getHeight();
        result.left = (int) (rect.left * scale);
        result.top = (int) (rect.top * scale);
        result.right = screen.getWidth() -
                (int) ((float) (image.getWidth() - rect.right) * scale);
        result.bottom = screen.getHeight() -
                (int) ((float) (image.getHeight() - rect.bottom) * scale);
    }

    /**
     * Measures face size along the image width for degrees 0 and 2 and the height for 1 and 3. For
     * example, a box 200 wide in a 640-wide image gives 0.3125, which is NORMAL. Any other degree
     * leaves rate at 0, which reads as FAR.
     */
    private void generateFaceDistance(DetectResult result, Size image, int degree) {
        float rate = 0.0f;
        switch (degree) {
            case 0:
            case 2:
                rate = (result.right - result.left) / (float) image.getWidth();
                break;
            case 1:
            case 3:
                rate = (result.bottom - result.top) / (float) image.getHeight();
                break;
            default:
                break;
        }
        if (rate < RATE_FACE_FAR) {
            result.faceDistance = FaceDistance.FAR;
        } else if (rate > RATE_FACE_CLOSE) {
            result.faceDistance = FaceDistance.CLOSE;
        } else {
            result.faceDistance = FaceDistance.NORMAL;
        }
    }

    /**
     * No face gives MISSED. A missing size or bound info, or a bound circle that does not fit
     * inside screen, gives UNKNOWN. Otherwise the box is checked against the bound circle and the
     * two sizes.
     */
    private void generateFaceState(DetectResult result, Size image, Size screen, BoundInfo info) {
        FaceState faceState;
        if (result.faceCount <= 0) {
            faceState = FaceState.MISSED;
        } else if (image == null || screen == null || info == null || !verifyBoundInfo(screen, info)) {
            faceState = FaceState.UNKNOWN;
        } else {
            Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
            Rect boundRect = new Rect(info.getX() - info.getRadius(), info.getY() - info.getRadius(),
                    info.getX() + info.getRadius(), info.getY() + info.getRadius());
            // The box is OUT_OF_BOUND when its left edge lies left of the width difference between
            // the sizes, its right edge passes screen's width, or its top or bottom strays more
            // than one radius past the bound square. For example, center y 500 and radius 200
            // allow a top down to 100 and a bottom up to 900.
            if (rect.left < image.getWidth() - screen.getWidth() ||
                    rect.top < boundRect.top - info.getRadius() ||
                    rect.right > screen.getWidth() ||
                    rect.bottom > boundRect.bottom + info.getRadius()) {
                faceState = FaceState.OUT_OF_BOUND;
            } else {
                faceState = FaceState.NORMAL;
            }
        }
        result.faceState = faceState;
    }

    /**
     * Flips the box across the width for degrees 0 and 2 and across the height for 3. Degree 1
     * returns with result untouched.
     */
    private void mirrorFaceRect(DetectResult result, Size screen, int degree) {
        Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
        Rect temp = new Rect(rect);
        switch (degree) {
            case 1:
                return;
            case 0:
            case 2:
                temp.left = screen.getWidth() - rect.right;
                temp.right = screen.getWidth() - rect.left;
                break;
            case 3:
                temp.left = rect.left;
                temp.right = rect.right;
                temp.top = screen.getHeight() - rect.bottom;
                temp.bottom = screen.getHeight() - rect.top;
                break;
            default:
                break;
        }
        result.left = temp.left;
        result.top = temp.top;
        result.right = temp.right;
        result.bottom = temp.bottom;
    }

    /**
     * Flips the box across screen's width for each degree from 0 to 3 and keeps top and bottom.
     * For example, width 720 turns left 100, right 300 into 420 and 620.
     */
    private void mirrorRect(DetectResult result, Size screen, int degree) {
        Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
        Rect temp = new Rect(rect);
        switch (degree) {
            case 0:
                temp.left = screen.getWidth() - rect.right;
                temp.right = screen.getWidth() - rect.left;
                break;
            case 1:
                temp.left = screen.getWidth() - rect.right;
                temp.right = screen.getWidth() - rect.left;
                break;
            case 2:
                temp.left = screen.getWidth() - rect.right;
                temp.right = screen.getWidth() - rect.left;
                break;
            case 3:
                temp.left = screen.getWidth() - rect.right;
                temp.right = screen.getWidth() - rect.left;
                break;
            default:
                break;
        }
        result.left = temp.left;
        result.top = temp.top;
        result.right = temp.right;
        result.bottom = temp.bottom;
    }

    /**
     * One listener serves all four sensor types, and its readings go to addSequentialInfo.
     */
    private void registerSensorListener() {
        if (mSensorManager == null) {
            return;
        }
        mSensorManager.
                registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.
                        TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.
                registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.
                        TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.
                registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.
                        TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.
                registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.
                        TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        mIsSensorListenerSet = true;
    }

    /**
     * Maps an image-space box into upright orientation. For degrees 1 and 3 the axes swap, so
     * image height bounds the new x and image width bounds the new y. Example: degree 1 with image
     * height 480 turns left 100, top 50, right 300, bottom 250 into 230, 100, 430, 300.
     */
    private void rotateDeg(DetectResult result, Size image, int degree) {
        Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
        Rect temp = new Rect(rect);
        switch (degree) {
            case 0:
                break;
            case 2:
                temp.left = image.getHeight() - rect.right;
                temp.top = image.getWidth() - rect.bottom;
                temp.right = image.getHeight() - rect.left;
                temp.bottom = image.getWidth() - rect.top;
                break;
            case 1:
                temp.left = image.getHeight() - rect.bottom;
                temp.top = rect.left;
                temp.right = image.getHeight() - rect.top;
                temp.bottom = rect.right;
                break;
            case 3:
                temp.left = rect.top;
                temp.top = image.getWidth() - rect.right;
                temp.right = rect.bottom;
                temp.bottom = image.getWidth() - rect.left;
                break;
            default:
                break;
        }
        result.left = temp.left;
        result.top = temp.top;
        result.right = temp.right;
        result.bottom = temp.bottom;
    }

    /**
     * Scales all four edges by screen height over image height and truncates them. A 480-high
     * image and a 960-high view double the box.
     */
    private void scaleToScreen(DetectResult result, Size image, Size screen) {
        Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
        float ratio;
        ratio = screen.getHeight() / (float) image.getHeight();
        result.left = (int) (rect.left * ratio);
        result.top = (int) (rect.top * ratio);
        result.right = (int) (rect.right * ratio);
        result.bottom = (int) (rect.bottom * ratio);
    }

    /**
     * Uses the same filter as addSequentialInfo.
     */
    private void setStaticInfo(int key, String value) {
        if (getLibraryState() == LibraryStatus.STARTED) {
            if (key >= 0 && !TextUtils.isEmpty(value)) {
                wrapperSetStaticInfo(key, value);
            }
        }
    }

    /**
     * Allowed from PREPARED, STOPPED or STARTED, so a running round can be restarted. A nonzero
     * native begin code moves the library to ERROR.
     */
    private ResultCode start(int mode) {
        if ((getLibraryState() != LibraryStatus.PREPARED) && (getLibraryState() != LibraryStatus.STOPPED) && (getLibraryState() != LibraryStatus.STARTED)) {
            return ResultCode.ERROR_WRONG_STATE;
        }
        if (wrapperBegin(mode) != 0) {
            changeLibraryStatus(LibraryStatus.ERROR);
            return ResultCode.ERROR_CHECK_CONFIG_FAIL;
        }
        // The status must be STARTED before the static info below is sent, because setStaticInfo
        // drops values in any other status.
        changeLibraryStatus(LibraryStatus.STARTED);
        if (!mIsSensorListenerSet) {
            registerSensorListener();
        }

        setStaticInfo(NativeStaticInfoKey.DEVICE.getKeyValue(), Build.MODEL);
        setStaticInfo(NativeStaticInfoKey.OS.getKeyValue(), "Android");
        setStaticInfo(NativeStaticInfoKey.SDK_VERSION.getKeyValue(), getVersionName());
        setStaticInfo(NativeStaticInfoKey.SYS_VERSION.getKeyValue(), Build.VERSION.RELEASE);
        setStaticInfo(NativeStaticInfoKey.IS_ROOT.getKeyValue(), String.valueOf(DeviceUtil.isRoot()));
        // mCustomerID is null when init got no Context, and setStaticInfo then skips it.
        setStaticInfo(NativeStaticInfoKey.CUSTOMER_ID.getKeyValue(), mCustomerID);
        return ResultCode.OK;
    }

    private void unregisterSensorListener() {
        if (mSensorManager == null) {
            return;
        }
        mSensorManager.unregisterListener(mSensorListener);
        mIsSensorListenerSet = false;
    }

    /**
     * True only when the circle at (x, y) with the given radius lies wholly inside screen. On a
     * 720-wide screen, x 360 passes with radius 360 and fails with radius 361.
     */
    private boolean verifyBoundInfo(Size screen, BoundInfo info) {
        return screen.getWidth() >= 0 && screen.getHeight() >= 0 && info.getX() >= 0 &&
                info.getY() >= 0 && info.getRadius() >= 0 &&
                info.getX() + info.getRadius() <= screen.getWidth() &&
                info.getX() - info.getRadius() >= 0 &&
                info.getY() + info.getRadius() <= screen.getHeight() &&
                info.getY() - info.getRadius() >= 0;
    }


    /**
     * Reads hackness_score from a JSON string. Empty input, invalid JSON or a missing or
     * non-numeric key all give 0.
     */
    float convertHacknessResult(String hackness_result) {
        float probability;
        if (TextUtils.isEmpty(hackness_result)) {
            return 0.0f;
        }
        try {
            JSONObject jsonObject = new JSONObject(hackness_result);
            probability = (float) jsonObject.getDouble("hackness_score");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0.0f;
        }
        return probability;
    }

    @Override
    protected int createHandleMethod(String license) {
        return createWrapperHandle(license);
    }

    protected abstract int createWrapperHandle(String license);

    protected abstract void destroyWrapperHandle();

    /**
     * Valid only after stop has set the status to STOPPED, and null otherwise.
     */
    DetectResult getImagesAndFaces() {
        if (getLibraryState() != LibraryStatus.STOPPED) {
            return null;
        }
        return wrapperGetImagesAndFaces();
    }

    /**
     * Like getImagesAndFaces, this answers only in STOPPED.
     */
    byte[] getResult() {
        if (getLibraryState() != LibraryStatus.STOPPED) {
            return null;
        }
        return wrapperGetResult();
    }

    protected abstract String getVersionName();

    /**
     * Takes the sensor service and the package name only when context is non-null, and returns
     * early on a failed license check before the handle is created from config.
     */
    ResultCode init(Context context, String license, String config) {
        if (context != null) {
            mSensorManager = (SensorManager) context.getApplicationContext().
                    getSystemService(Context.SENSOR_SERVICE);
            mCustomerID = context.getPackageName();
        }
        ResultCode result = checkLicense(license);
        if (result != ResultCode.OK) {
            return result;
        }

        // A reset start time makes the next frame open a new timeout window.
        mStartTime = -1;

        return createHandle(config);
    }

    /**
     * Ignores frames with no data, a missing image or view size, a negative degree, or a library
     * that is not STARTED.
     */
    void inputData(byte[] frame, PixelFormat pixelFormat, Size image, Size screen, Size sv,
                   boolean flipvertical, int degree, BoundInfo info) {
        if (frame == null || frame.length <= 0 || image == null || sv == null) {
            return;
        }
        if (degree < 0) {
            return;
        }
        if (getLibraryState() != LibraryStatus.STARTED) {
            return;
        }
        /* 角度转换为 0~3 的旋转序号 */
        int screenDegree = degree / 90;

        // Each clock is set by the first frame after a reset to -1. mStartTime drives the timeout
        // in the state object, and mFirstFrameTime drives the reported elapsed time.
        if (mStartTime < 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
        if (mFirstFrameTime < 0) {
            mFirstFrameTime = SystemClock.elapsedRealtime();
        }

        DetectResult result;

        // The status is checked again under the lock so that release cannot run between that check
        // and setting mIsDetecting.
        synchronized (this) {
            if (getLibraryState() != LibraryStatus.STARTED) {
                return;
            }
            mIsDetecting = true;
        }
        // The native call runs outside the lock, so release may run meanwhile. The degree is sent
        // as a quarter-turn index (270 becomes 3, 45 becomes 0), the row stride is width times the
        // format's stride factor, and the timestamp is in seconds.
        result = wrapperInput(frame, pixelFormat.getCode(), image.getWidth(),
                image.getHeight(), image.getWidth() * pixelFormat.getStride(),
                screenDegree, System.currentTimeMillis() / 1000.0);
        synchronized (this) {
            mIsDetecting = false;
        }

        // A release requested during the native call is completed here, and the frame result is
        // dropped.
        if (mIsCanceled) {
            mStartTime = -1;
            mIsCanceled = false;
            release();
            return;
        }
        // The box is rotated first, then its distance is judged against the image size before
        // scaling, and finally it is scaled to sv and mirrored when flipvertical is set.
        if (result != null && result.faceCount > 0) {
            rotateDeg(result, image, screenDegree);
            generateFaceDistance(result, image, screenDegree);
            scaleToScreen(result, image, sv);
            if (flipvertical) {
                mirrorRect(result, sv, screenDegree);
            }
        }

        // Face state is set even when no face was found, so MISSED reaches the state object.
        if (result != null) {
            generateFaceState(result, screen, sv, info);
        }
        // result may still be null here, and the state object handles that case.
        mState.checkResult(result);
    }

    ResultCode prepare(int mode) {
        ResultCode code;
        code = start(mode);
        if (code != ResultCode.OK) {
            return code;
        }
        return ResultCode.OK;
    }

    /**
     * Holds the lock shared with inputData. If a native call is running, it only flags
     * cancellation and leaves the teardown to inputData.
     */
    synchronized void release() {
        mFirstFrameTime = -1;
        mAbortRequest = true;
        if (mIsDetecting) {
            mIsCanceled = true;
            return;
        }
        // Teardown runs from any active status. stop ends the native round only when STARTED, but
        // the handle is destroyed either way.
        if ((getLibraryState() == LibraryStatus.PREPARED) ||
                (getLibraryState() == LibraryStatus.STARTED) ||
                (getLibraryState() == LibraryStatus.STOPPED) ||
                (getLibraryState() == LibraryStatus.ERROR)) {
            stop();
            destroyWrapperHandle();
            changeLibraryStatus(LibraryStatus.IDLE);
        }
    }

    /**
     * A value of -1 or less keeps the current timeout. A value of 0 is stored, and the state
     * object then never times out.
     */
    void setDetectTimeout(long timeout) {
        if (timeout <= -1) {
            timeout = mDetectTimeout;
        }
        mDetectTimeout = timeout;
    }

    void setState(LivenessState state) {
        mState = state;
    }

    /**
     * Only a STARTED round can stop. Sensors are unregistered even when wrapperEnd fails, and a
     * failure moves the status to ERROR instead of STOPPED.
     */
    protected boolean stop() {
        if (getLibraryState() != LibraryStatus.STARTED) {
            return false;
        }
        int ret = wrapperEnd();
        unregisterSensorListener();
        if (ret != 0) {
            changeLibraryStatus(LibraryStatus.ERROR);
            return false;
        }
        changeLibraryStatus(LibraryStatus.STOPPED);
        return true;
    }

    protected abstract void wrapperAddSequentialInfo(int key, String value);

    protected abstract int wrapperBegin(int mode);

    protected abstract int wrapperEnd();

    protected abstract DetectResult wrapperGetImagesAndFaces();

    protected abstract byte[] wrapperGetResult();

    protected abstract DetectResult wrapperInput(byte[] data, int pixelFormat, int width,
                                                 int height, int stride, int flip,
                                                 double timestamp);

    protected abstract void wrapperSetStaticInfo(int key, String value);

    /**
     * Forwards the first three values of each event as a space-separated string with a trailing
     * space, so 0.1, 9.8 and 0.2 become "0.1 9.8 0.2 ".
     */
    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    addSequentialInfo(NativeSensorInfoKey.ACCLERATION.getValue(),
                            sensorEvent.values[0] + " " + sensorEvent.values[1] + " " +
                                    sensorEvent.values[2] + " ");
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    addSequentialInfo(NativeSensorInfoKey.MAGNETIC_FIELD.getValue(),
                            sensorEvent.values[0] + " " + sensorEvent.values[1] + " " +
                                    sensorEvent.values[2] + " ");
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    addSequentialInfo(NativeSensorInfoKey.ROTATION_RATE.getValue(),
                            sensorEvent.values[0] + " " + sensorEvent.values[1] + " " +
                                    sensorEvent.values[2] + " ");
                    break;
                case Sensor.TYPE_GRAVITY:
                    addSequentialInfo(NativeSensorInfoKey.GRAVITY.getValue(),
                            sensorEvent.values[0] + " " + sensorEvent.values[1] + " " +
                                    sensorEvent.values[2] + " ");
                    break;
                default:
                    break;
            }
        }
    };
}
