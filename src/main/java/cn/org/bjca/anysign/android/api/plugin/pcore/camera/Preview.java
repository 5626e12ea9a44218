/*
 * A SurfaceView that holds an android.hardware.Camera while its surface exists. surfaceCreated
 * opens and configures a camera and starts the preview on this surface, and surfaceDestroyed stops
 * and releases it. openCamera picks the camera, sets flash, focus, JPEG format and quality, and
 * applies the display orientation. It then sizes the view so the largest preview size fits the
 * screen or the view's explicit layout size. Open and start failures report onCamerInit(false) to
 * the optional CameraCallback. autoFocus lets only one focus run at a time through the focusing
 * flag.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraController;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCover;

import java.util.ArrayList;
import java.util.List;

public class Preview extends SurfaceView implements SurfaceHolder.Callback,
		CameraController {

	// Object Fields ============================
	private Camera camera;
	private CameraCallback cameraCallback;
	private SurfaceHolder holder;
	/**
	 * Preview size chosen by configureSizes in screen orientation (swapped in portrait); 0 until a
	 * camera has been opened.
	 */
	public int mWidth = 0;
	public int mHeight = 0;
	private Context context;

	/**
	 * Set by openCamera from the FEATURE_CAMERA_AUTOFOCUS system feature; BaseCameraAgent reads it
	 * to decide whether to focus through this view.
	 */
	public boolean supportAutoCamera = false;

	// Parameters ===============================
	private boolean preferBackCamera = false;

	/**
	 * Target picture size; configureSizes picks the supported picture size nearest to it.
	 */
	private int previewWidth = 1280;
	private int previewHeight = 720;

	/**
	 * Applied on every open.
	 */
	private int jpegQuality = 100;

	/**
	 * -1 until openCamera runs; afterwards it holds the index that was chosen.
	 */
	private int cameraId = -1;
	/**
	 * True while a focus is pending; autoFocus returns false until it is cleared.
	 */
	boolean focusing = false;

	CameraCover cameraCover;

	// Constructor ==============================
	public Preview(Context context, int previewWidth, int previewHeight,
			boolean preferBackCamera, int quality) {
		super(context);
		// Values outside 1..100, such as 0 or 150, keep the default of 100.
		if (quality > 0 && quality <= 100) {
			this.jpegQuality = quality;
		}
		this.context = context;
		this.preferBackCamera = preferBackCamera;
		this.holder = this.getHolder();
		// The camera is opened only from surfaceCreated, once this surface exists.
		this.holder.addCallback(this);
		this.setWillNotDraw(false);
		// Non-positive sizes keep the 1280x720 default.
		if (previewWidth > 0) {
			this.previewWidth = previewWidth;
		}
		if (previewHeight > 0) {
			this.previewHeight = previewHeight;
		}
	}

	/**
	 * The XML constructor keeps every default: 1280x720, quality 100 and preferBackCamera false.
	 */
	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		this.setWillNotDraw(false);
	}

	// Private Methods ==========================
	/**
	 * Sets the camera's display orientation to match the screen rotation.
	 *
	 * @return the applied display orientation in degrees
	 */
	private static int applyCameraOrientation(Context context, int cameraId,
			Camera camera) {

		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		// Maps the rotation constant to degrees; any other value leaves 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;

		case Surface.ROTATION_90:
			degrees = 90;
			break;

		case Surface.ROTATION_180:
			degrees = 180;
			break;

		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result = 0;
		// For a front camera the sum is taken and then negated: orientation 270 at rotation 0
		// gives 270, then (360 - 270) % 360 = 90.
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// Adding 360 keeps the difference non-negative before the modulo: orientation 90 at
			// rotation 270 gives (90 - 270 + 360) % 360 = 180.
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
		return result;
	}

	/**
	 * Uses the supported preview size with the greatest height, resizes this view to fit that
	 * aspect ratio, centres it in a RelativeLayout parent, and sets the picture size.
	 */
	private void configureSizes(Camera.Parameters params, boolean portrait) {

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point screenSize = new Point();
		// Display.getSize is used only above HONEYCOMB_MR1; older versions read getWidth and
		// getHeight.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(screenSize);
		} else {
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}
		// The system bar height is subtracted so the view fits the usable area.
		screenSize.y -= ConfigManager.getInstance(context).getSystemBarHeight();
		int searchedSize = Integer.MAX_VALUE;
		Size bestSize = null;

		List<Size> sizes = params.getSupportedPreviewSizes();
		params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

		int maxHeight = 0;
		int maxWidth = 0;
		// Keeps the first size with the greatest height and takes the width from that same entry.
		for (Size curSize : sizes) {
			if (curSize.height > maxHeight) {
				maxHeight = curSize.height;
				maxWidth = curSize.width;
			}
		}
		// In portrait the sensor size is swapped so width and height follow the screen; the camera
		// is still given the size the way it supports it.
		if (portrait) {
			int a = maxWidth;
			maxWidth = maxHeight;
			maxHeight = a;
		}
		params.setPreviewSize(portrait ? maxHeight : maxWidth, portrait ? maxWidth : maxHeight);
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// Explicit positive layout dimensions replace the screen as the area to fit;
		// switchToCamera zeroes them so a reopened camera fits the screen again.
		if (layoutParams.width > 0 && layoutParams.height > 0) {
			screenSize.x = layoutParams.width;
			screenSize.y = layoutParams.height;
		}
		// Each fit fills one dimension of the area: if the preview is relatively taller than the
		// area it fills the height, otherwise the width. Example: a 720x1280 portrait preview in a
		// 1080x1800 area has 1.78 > 1.67, so the height is 1800 and the width is 1800*720/1280 =
		// 1012.
		if (maxHeight > screenSize.y && maxWidth > screenSize.x) {
			if ((float) maxHeight / maxWidth <= (float) screenSize.y
					/ screenSize.x) {
				layoutParams.width = screenSize.x;
				layoutParams.height = (int) ((float) (screenSize.x * maxHeight) / maxWidth);
			} else {
				layoutParams.width = (int) ((float) (screenSize.y * maxWidth) / maxHeight);
				layoutParams.height = screenSize.y;
			}
		} else if (maxHeight > screenSize.y) {
			layoutParams.width = (int) ((float) (screenSize.y * maxWidth) / maxHeight);
			layoutParams.height = screenSize.y;

		} else if (maxWidth > screenSize.x) {
			if ((float) maxHeight / maxWidth <= (float) screenSize.y
					/ screenSize.x) {
				layoutParams.width = screenSize.x;
				layoutParams.height = (int) ((float) (screenSize.x * maxHeight) / maxWidth);
			} else {
				layoutParams.width = (int) ((float) (screenSize.y * maxWidth) / maxHeight);
				layoutParams.height = screenSize.y;
			}

		} else {
			if ((float) maxHeight / maxWidth <= (float) screenSize.y
					/ screenSize.x) {
				layoutParams.width = screenSize.x;
				layoutParams.height = (int) ((float) (screenSize.x * maxHeight) / maxWidth);
			} else {
				layoutParams.width = (int) ((float) (screenSize.y * maxWidth) / maxHeight);
				layoutParams.height = screenSize.y;
			}
		}
		this.setLayoutParams(layoutParams);
		// The surface keeps the preview's pixel size and is scaled to the view's layout size.
		this.holder.setFixedSize(maxWidth, maxHeight);
		this.mWidth = maxWidth;
		this.mHeight = maxHeight;
		((RelativeLayout.LayoutParams) this.getLayoutParams()).addRule(
				RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// pick the supported picture size closest to the requested one
		List<Size> pictureSizes = params.getSupportedPictureSizes();
		for (Size curSize : pictureSizes) {
			int curWidth = curSize.width;
			int curHeight = curSize.height;

			// The distance is the absolute value of the sum of both differences, so differences in
			// opposite directions cancel: for a 1280x720 target, 1920x480 scores |-640 + 240| =
			// 400. On a tie the first size is kept.
			int prefSize = previewWidth - curWidth + previewHeight - curHeight;
			prefSize = Math.abs(prefSize);
			if (prefSize < searchedSize) {
				bestSize = curSize;
				searchedSize = prefSize;
			}
		}
		// bestSize stays null when no picture size is listed.
		if (bestSize != null) {
			params.setPictureSize(bestSize.width, bestSize.height);
		} else {
			// Falls back to maxWidth and maxHeight, which are swapped in portrait.
			params.setPictureSize(maxWidth, maxHeight);
		}

	}

	/**
	 * Releases any open camera, then opens, configures and starts the chosen one; returns false
	 * and reports onCamerInit(false) when opening or starting the preview fails.
	 */
	private boolean openCamera(boolean back) {
		// Uses the same teardown as surfaceDestroyed, because a camera must be released before it
		// or another camera can be opened.
		if (this.camera != null) {
			this.camera.setPreviewCallback(null);
			try {
				// Face detection calls need API 14; an error while stopping it is only logged, so
				// release still runs.
				if (android.os.Build.VERSION.SDK_INT >= 14) {
					this.camera.stopFaceDetection();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}
		// Camera indices exist only above API 8; older devices open the default camera.
		if (android.os.Build.VERSION.SDK_INT > 8) {
			int numberOfCameras = Camera.getNumberOfCameras();
			this.cameraId = -1;
			CameraInfo cameraInfo = new CameraInfo();
			// With back false the loop stops at the first back-facing camera, and with back true
			// at the first front-facing one; if none matches, cameraId ends as the last index.
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if ((!back && cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK)
						|| (back && cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT)) {
					this.cameraId = i;
					break;
				} else {
					this.cameraId = i;
					continue;
				}
			}
			try {
				camera = Camera.open(this.cameraId);
			} catch (Throwable t) {
				if (this.cameraCallback != null) {
					this.cameraCallback.onCamerInit(false);
				}
				return false;
			}
		} else {
			try {
				camera = Camera.open();
			} catch (Throwable t) {
				if (this.cameraCallback != null) {
					this.cameraCallback.onCamerInit(false);
				}
				return false;
			}
		}

		if (this.camera == null) {
			if (this.cameraCallback != null) {
				this.cameraCallback.onCamerInit(false);
			}
			return false;
		}
		Camera.Parameters params = this.camera.getParameters();
		List<String> flashModes = params.getSupportedFlashModes();
		// Each setting is applied only when the camera lists it; a null list leaves the camera's
		// default.
		if (flashModes != null) {
			for (String flashMode : flashModes) {
				if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			}
		}
		List<String> focusModes = params.getSupportedFocusModes();
		if (focusModes != null) {
			for (String focusMode : focusModes) {
				if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
			}
		}
		List<Integer> pictureFormats = params.getSupportedPictureFormats();
		if (pictureFormats != null) {
			for (Integer integer : pictureFormats) {
				if (integer == ImageFormat.JPEG) {
					params.setPictureFormat(ImageFormat.JPEG);
				}
			}
		}
		params.setJpegQuality(this.jpegQuality);
		// Read here for BaseCameraAgent, which tests it before each capture.
		this.supportAutoCamera = this.context.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);

		// Orientation is applied first because configureSizes must know whether the display is
		// portrait (90 or 270 degrees).
		int result = applyCameraOrientation(this.getContext(), this.cameraId,
				this.camera);
                
		this.configureSizes(params, result == 90 || result == 270);

		// Rejected parameters are only logged; the preview still starts.
		try {
			this.camera.setParameters(params);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			// The preview display must be set before startPreview; any failure releases the camera
			// and clears the field.
			this.camera.setPreviewDisplay(this.holder);
			if (this.camera != null) {
				this.camera.startPreview();
			}
			return true;
		} catch (Throwable t) {
			this.camera.release();
			this.camera = null;
			t.printStackTrace();
			if (this.cameraCallback != null) {
				this.cameraCallback.onCamerInit(false);
			}
			return false;
		}
	}

	@Override
	public boolean autoFocus(Rect position,
			final AutoFocusCallback autoFocusCallback) {
		// Only one focus may run at a time; an overlapping call returns false without invoking the
		// callback.
		if (this.focusing) {
			return false;
		}
		this.focusing = true;
		// With no camera, the callback is told the focus failed and is passed a null camera.
		if (this.camera == null) {
			autoFocusCallback.onAutoFocus(false, this.camera);
			this.focusing = false;
			return false;
		} else {
			// A focus area is set only from API 14 on, when a position is given and the camera
			// supports at least one area; otherwise a plain autofocus runs.
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				if (position != null) {
					Camera.Parameters params = this.camera.getParameters();
					if (params.getMaxNumFocusAreas() > 0) {
						try {
							List<Camera.Area> areas = params.getFocusAreas();
							areas = areas == null ? new ArrayList<Camera.Area>()
									: areas;
							areas.clear();
							// The new area replaces any earlier ones with weight 1000; position
							// must be in the camera's -1000..1000 coordinate space.
							areas.add(new Camera.Area(position, 1000));
							params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
							params.setFocusAreas(areas);
							this.camera.setParameters(params);
						} catch (Throwable t) {
							t.printStackTrace();
							autoFocusCallback.onAutoFocus(false, this.camera);
							this.focusing = false;
							return false;
						}
					}
				}
			}
			try {
				// Every failure path resets focusing and reports failure; on success focusing
				// stays true and the adapter holds the caller's callback and this preview.
				this.camera.autoFocus(new AutoFocusCallbackAdapter(this,
						autoFocusCallback));
			} catch (Throwable t) {
				t.printStackTrace();
				autoFocusCallback.onAutoFocus(false, this.camera);
				this.focusing = false;
				return false;
			}
		}

		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

	}

	public CameraCallback getCameraCallback() {
		return this.cameraCallback;
	}

	@Override
	public int getCameraId() {
		return this.cameraId;
	}

	@Override
	public Camera getCameraInstance() {
		return this.camera;
	}

	/**
	 * Returns 0 when no camera is open or below API 14.
	 */
	@Override
	public int getMaximumSupportedDetectableFaces() {
		int faceCount = 0;
		if (this.camera != null && android.os.Build.VERSION.SDK_INT >= 14) {
			Camera.Parameters params = this.camera.getParameters();
			faceCount = params.getMaxNumDetectedFaces();
		}
		return faceCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	public void setCameraCallback(CameraCallback cameraCallback) {
		this.cameraCallback = cameraCallback;
	}

	@Override
	public void setCameraCover(CameraCover cameraCover) {
		this.cameraCover = cameraCover;
	}
        
	/**
	 * Installs a FaceDetectionAdapter only when a camera is open, the API is at least 14, and the
	 * camera can detect at least one face.
	 */
	@Override
	public void setFaceDetection(boolean enableAutoTrace) {
		if (this.camera != null && android.os.Build.VERSION.SDK_INT >= 14) {
			Camera.Parameters params = this.camera.getParameters();
			if (params.getMaxNumDetectedFaces() > 0) {
				this.camera.setFaceDetectionListener(new FaceDetectionAdapter(
						this));
			}
		}
	}

	@Override
	public void stopPreview() {
		if (this.camera != null) {
			this.camera.stopPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Passes true only when preferBackCamera is set and CameraUtils reports a front camera.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera(this.preferBackCamera && CameraUtils.isFrontCameraAvailable());
	}

	/**
	 * Performs the same teardown as openCamera so the next surfaceCreated can open a camera again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.camera != null) {
			this.camera.setPreviewCallback(null);
			try {
				if (android.os.Build.VERSION.SDK_INT >= 14) {
					this.camera.stopFaceDetection();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}

	}

	/**
	 * Zeroing the layout size makes configureSizes fit the new preview to the screen instead of
	 * the previous size.
	 */
	public boolean switchToCamera(boolean back) {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = 0;
			layoutParams.width = 0;
		}
		return openCamera(back);
	}

	@Override
	public void takePicture(ShutterCallback shutterCallback,
			PictureCallback rawCallback, PictureCallback jpegCallback) {
		// The call is ignored when no camera is open, and then no callback runs.
		if (this.camera != null) {
			this.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
		}
	}

}
