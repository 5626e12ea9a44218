/*
 * Drives one capture from live preview to a saved file. onCreate reads the PhotoObj and the target
 * path from CameraUtils, wires Preview, the autofocus handler and the rotation detector, and
 * builds the whole view tree in code. The shutter calls takePicture; the captured bitmap reaches
 * showCapturedPicture, whose confirm bar leads either to savePicture or to restartPreview. The
 * flags takingPicture, rotationEnabled and currentRotation are package-visible, and the helper
 * classes in this package take this activity in their constructors. Every way out goes through
 * closeCamera, which stops rotation updates and has Preview release the camera.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.plugin.bean.TipsConfig;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraCallbackHolder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraUtils;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.RotationDetector;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

/**
 * Full-screen camera for SignPluginAPI.takePicture, built in code around Preview: the user takes
 * a picture, checks it (optionally for a face), then saves it or takes it again. The saved JPEG
 * goes to the path from CameraUtils and the outcome to the CameraCallback in
 * CameraCallbackHolder.
 */
public class CameraActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback {

    /**
     * countFaces only compares the count with zero, so a small upper bound is enough.
     */
    private static final int MAX_FACES = 2;

    /**
     * Picture shown for confirmation; restartPreview recycles it, and it is null while the preview
     * is live.
     */
    Bitmap capturedBitmap;
    /**
     * Device rotation in degrees that rotateToUpright combines with the sensor angle; starts at 0
     * for portrait.
     */
    int currentRotation = 0;
    Camera.PictureCallback pictureCallback;
    String picturePath;
    /**
     * closeCamera sets this to false.
     */
    boolean retakeAllowed = true;
    /**
     * True only while the preview is live (set by onCameraReady and restartPreview); false while a
     * picture is shown and after closeCamera.
     */
    boolean rotationEnabled = false;
    boolean suppressPreview = false;
    /**
     * Blocks repeated shutter presses; takePicture and savePicture set it.
     */
    boolean takingPicture = false;

    private PhotoObj photoObj;
    private Preview preview;
    private AutoFocusHandler autoFocusHandler;
    private CameraInitListener cameraInitListener;
    private RotationDetector rotationDetector;
    /**
     * Makes onCameraReady report the start to the capture callback only once, even when it is
     * reached again.
     */
    private boolean initReported = false;

    private ImageView capturedView;
    private TextView tipsView;
    private View shutterButton;
    private TextView cancelButton;
    private LinearLayout confirmBar;
    private LinearLayout saveLayout;
    private LinearLayout retakeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features that are
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen stays in portrait; device turns are followed by rotating the controls in
        // applyRotation, not by changing the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With no PhotoObj set, the defaults of a new PhotoObj are used.
        photoObj = CameraUtils.getPhotoObj();
        if (photoObj == null) {
            photoObj = new PhotoObj();
        }
        picturePath = CameraUtils.getInstance(this).getPicturePath();
        pictureCallback = new PictureTakenListener(this);

        // Created before buildLayout, which adds it as the bottom-most child of the root.
        preview = new Preview(this, photoObj.widthPx, photoObj.heightPx,
                photoObj.useFrontCam, photoObj.quality);
        cameraInitListener = new CameraInitListener(this);
        preview.setCameraCallback(cameraInitListener);
        // Lets surfaceCreated signal readiness again when the camera is already open by the time
        // the surface appears.
        preview.getHolder().addCallback(this);
        autoFocusHandler = new AutoFocusHandler(this, preview);
        rotationDetector = new RotationDetector(this, new RotationListener(this));

        setContentView(buildLayout());
    }

    private View buildLayout() {
        // In a RelativeLayout, children added later draw on top; the order is preview, captured
        // image, tips, shoot bar, then confirm bar.
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);

        root.addView(preview, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        capturedView = new ImageView(this);
        capturedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        capturedView.setBackgroundColor(Color.BLACK);
        capturedView.setVisibility(View.GONE);
        root.addView(capturedView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Falls back to the default hint when PhotoObj has no TipsConfig.
        TipsConfig tips = photoObj.tipsConfig != null ? photoObj.tipsConfig : new TipsConfig();
        tipsView = new TextView(this);
        tipsView.setText(tips.text);
        tipsView.setTextColor(tips.textColor);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tips.textSize);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setPadding(dp(16), dp(24), dp(16), dp(8));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(tipsView, tipsParams);

        RelativeLayout shootBar = new RelativeLayout(this);
        // Half-transparent black (alpha 0x80) so the preview shows through the bar.
        shootBar.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams shootParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(100));
        shootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(shootBar, shootParams);

        shutterButton = new View(this);
        GradientDrawable shutterShape = new GradientDrawable();
        shutterShape.setShape(GradientDrawable.OVAL);
        shutterShape.setColor(Color.WHITE);
        shutterShape.setStroke(dp(4), Color.LTGRAY);
        shutterButton.setBackground(shutterShape);
        shutterButton.setContentDescription("拍照");
        shutterButton.setOnClickListener(this);
        RelativeLayout.LayoutParams shutterParams = new RelativeLayout.LayoutParams(dp(68), dp(68));
        shutterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shootBar.addView(shutterButton, shutterParams);

        cancelButton = new TextView(this);
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancelButton.setPadding(dp(24), dp(16), dp(24), dp(16));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // Hidden when the capture is not cancelable; onBackPressed also ignores the back key in
        // that case, so the user cannot leave without a picture.
        cancelButton.setVisibility(photoObj.cancelable ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        shootBar.addView(cancelButton, cancelParams);

        // Sits in the same 100 dp bottom slot as the shoot bar; only one of the two is visible at
        // a time.
        confirmBar = new LinearLayout(this);
        confirmBar.setOrientation(LinearLayout.HORIZONTAL);
        confirmBar.setBackgroundColor(0x80000000);
        confirmBar.setVisibility(View.GONE);
        retakeLayout = buildBarButton("重拍");
        saveLayout = buildBarButton("使用照片");
        // Zero width with weight 1 on both buttons splits the bar into equal halves.
        confirmBar.addView(retakeLayout, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        confirmBar.addView(saveLayout, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(100));
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(confirmBar, confirmParams);
        return root;
    }

    /**
     * The whole half is made clickable, not just the label; showCapturedPicture attaches the
     * listeners.
     */
    private LinearLayout buildBarButton(String label) {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        TextView text = new TextView(this);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        layout.addView(text);
        return layout;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, 1 dp gives (int)(1.5 + 0.5) = 2 px and 68
        // dp gives 102 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turned on only when the device can report orientation; otherwise the controls keep their
        // portrait angle.
        if (rotationDetector.canDetectOrientation()) {
            rotationDetector.enable();
        }
    }

    @Override
    protected void onPause() {
        // Stopped before the activity pauses so that no rotation updates arrive while it is in the
        // background.
        rotationDetector.disable();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so when the capture is not cancelable the back key does nothing;
        // otherwise the capture ends and is reported as unsuccessful.
        if (photoObj.cancelable) {
            releaseCamera(false);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the shutter is handled here; cancel and the confirm buttons have their own
        // listeners.
        if (v == shutterButton) {
            takePicture();
        }
    }

    private void takePicture() {
        // Ignores presses while a shot is in progress or before the camera is open.
        if (takingPicture || preview.getCameraInstance() == null) {
            return;
        }
        takingPicture = true;
        // Focuses first when the camera supports it, and autoFocusHandler carries the shot on from
        // there. If autoFocus refuses while the camera is still open, the flag is cleared so that
        // the user can press again; if the camera is gone, the flag stays set and further presses
        // do nothing.
        if (preview.supportAutoCamera) {
            if (!preview.autoFocus(null, autoFocusHandler) && preview.getCameraInstance() != null) {
                takingPicture = false;
            }
        } else {
            // Without autofocus, the handler is called straight away as if focusing had succeeded.
            autoFocusHandler.onAutoFocus(true, preview.getCameraInstance());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reached when the surface appears after the camera was already opened; the init listener
        // is told again.
        if (preview.getCameraInstance() != null) {
            cameraInitListener.onCamerInit(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * The camera is open and previewing; the capture's callback hears of it once.
     */
    void onCameraReady() {
        // Rotation updates may move the controls from here on.
        rotationEnabled = true;
        if (!initReported) {
            initReported = true;
            CameraCallback callback = CameraCallbackHolder.getInstance().getCallback();
            if (callback != null) {
                callback.onCamerInit(true);
            }
        }
    }

    /**
     * Turns the on-screen controls so that they stay upright for the given device rotation.
     */
    void applyRotation(int rotation) {
        // Negated so that the controls turn against the device: at a device rotation of 90 they
        // are set to -90 and look upright; the confirm bar is not rotated.
        float angle = -rotation;
        tipsView.setRotation(angle);
        shutterButton.setRotation(angle);
        cancelButton.setRotation(angle);
    }

    /**
     * Shows the picture for confirmation, upright for the rotation at which it was taken. With
     * face detection on and no face found, the picture is rejected when PhotoObj asks for it.
     */
    void showCapturedPicture(Bitmap bitmap) {
        // A missing bitmap returns the user to live preview, with no dialog.
        if (bitmap == null) {
            restartPreview();
            return;
        }
        // Freezes rotation and the preview so that neither the picture nor the controls move while
        // the user decides.
        rotationEnabled = false;
        preview.stopPreview();
        Bitmap upright = rotateToUpright(bitmap);
        // The original is recycled only when rotation made a new bitmap; when no rotation was
        // needed both references are the same object and must stay usable.
        if (upright != bitmap) {
            bitmap.recycle();
        }
        capturedBitmap = upright;
        // Rejection needs both flags. countFaces also returns 0 when detection fails, so an
        // unavailable detector rejects the picture too. The picture stays in capturedBitmap and
        // the preview stays stopped until the dialog leads back.
        if (photoObj.openFaceDetection && photoObj.forceRejectWhenNoFaces
                && countFaces(upright) <= 0) {
            new DialogLauncher(this).show(photoObj.rejectMsg);
            return;
        }
        capturedView.setImageBitmap(upright);
        capturedView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
        // One listener serves both buttons; it receives both layouts to tell them apart, and the
        // bitmap to save.
        ButtonClickListener listener = new ButtonClickListener(this, saveLayout, upright,
                retakeLayout);
        saveLayout.setOnClickListener(listener);
        retakeLayout.setOnClickListener(listener);
        ((View) shutterButton.getParent()).setVisibility(View.GONE);
        // The shoot bar (the shutter's parent, which also holds cancel) was hidden just above, and
        // the confirm bar takes over its slot.
        confirmBar.setVisibility(View.VISIBLE);
    }

    void restartPreview() {
        // The image view lets go of the bitmap before the bitmap is recycled, because a view that
        // draws a recycled bitmap throws.
        capturedView.setImageBitmap(null);
        capturedView.setVisibility(View.GONE);
        confirmBar.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        ((View) shutterButton.getParent()).setVisibility(View.VISIBLE);
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
        // After closeCamera there may be no camera, so the preview is restarted only when one
        // exists.
        Camera camera = preview.getCameraInstance();
        if (camera != null) {
            camera.startPreview();
        }
        rotationEnabled = true;
    }

    /**
     * Writes the picture to picturePath; BitmapSaver reports the outcome to the capture's
     * callback.
     */
    void savePicture(Bitmap bitmap) {
        // Keeps the shutter blocked while the file is written.
        takingPicture = true;
        new BitmapSaver(this, bitmap).run();
    }

    void onPictureSaved(Intent data) {
        // The result intent goes back to the activity that started this one; the camera is closed
        // before finish so that it is released at once.
        setResult(RESULT_OK, data);
        closeCamera();
        finish();
    }

    /**
     * Closes the camera and reports the capture as ended with the given outcome.
     */
    void releaseCamera(boolean success) {
        closeCamera();
        CameraCallback callback = CameraCallbackHolder.getInstance().getCallback();
        if (callback != null) {
            callback.onCameraResult(success);
        }
    }

    /**
     * Closes the camera and reports the camera start with the given outcome.
     */
    void stopCamera(boolean success) {
        closeCamera();
        CameraCallback callback = CameraCallbackHolder.getInstance().getCallback();
        if (callback != null) {
            callback.onCamerInit(success);
        }
    }

    private void closeCamera() {
        // Flags are set first so that callbacks arriving late find the capture already closed.
        retakeAllowed = false;
        suppressPreview = true;
        rotationEnabled = false;
        rotationDetector.disable();
        // Runs Preview's surface teardown directly instead of waiting for the surface to go away.
        preview.surfaceDestroyed(preview.getHolder());
    }

    /**
     * Same rule as Camera.Parameters.setRotation: the sensor angle plus the device rotation,
     * the other way round for the front camera.
     */
    private Bitmap rotateToUpright(Bitmap bitmap) {
        int cameraId = preview.getCameraId();
        // A negative id means no camera is known, so the picture is kept as taken.
        if (cameraId < 0) {
            return bitmap;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera mirrors the turn. For example, a sensor at 270 with the device at
            // 90 gives (270 - 90 + 360) % 360 = 180, and a back sensor at 90 in portrait gives 90.
            degrees = (info.orientation - currentRotation + 360) % 360;
        } else {
            degrees = (info.orientation + currentRotation) % 360;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 swaps width and height in the new bitmap; filtering smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    private int countFaces(Bitmap bitmap) {
        try {
            // android.media.FaceDetector needs an even width and an RGB_565 bitmap; clearing the
            // low bit turns a width of 1081 into 1080, dropping the last column.
            int width = bitmap.getWidth() & ~1;
            Bitmap copy = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
            new Canvas(copy).drawBitmap(bitmap, 0, 0, null);
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            int found = new FaceDetector(width, copy.getHeight(), MAX_FACES).findFaces(copy, faces);
            copy.recycle();
            return found;
        } catch (Throwable t) {
            AnySignLogger.w("face detection unavailable: " + t);
            return 0;
        }
    }
}
