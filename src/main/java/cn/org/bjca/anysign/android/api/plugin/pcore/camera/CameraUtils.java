/*
 * Singleton helper for one photo capture: startCamera removes the cached picture file and launches
 * CameraActivity for a result, after which getBitmap decodes the file if something wrote it at
 * that path. getPicturePath ties both ends to one fixed file name in the app cache dir. The
 * PhotoObj lives in a static field, apart from the instance, so any code can read the current
 * capture settings through getPhotoObj without a Context.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.R3.api.exceptions.FileManager;
import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;

import java.io.File;

/**
 * Starts the plugin's CameraActivity for one PhotoObj and reads back the picture it saved in the
 * app cache.
 */
public final class CameraUtils {

    private static final String PICTURE_FILE = "anysignPhoto.jpg";
    /**
     * Request code passed to startActivityForResult; the launching activity's onActivityResult
     * receives the same value back.
     */
    private static final int REQUEST_TAKE_PICTURE = 3105;

    private static CameraUtils instance;
    /**
     * Static and shared process-wide; null until setPhotoObj is called, and it keeps the last
     * value set.
     */
    private static PhotoObj photoObj;

    private final Context context;

    private CameraUtils(Context context) {
        // The application context is kept so the long-lived singleton does not hold an Activity;
        // the given context is used when no application context is available.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static synchronized CameraUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CameraUtils(context);
        }
        return instance;
    }

    public static void setPhotoObj(PhotoObj obj) {
        photoObj = obj;
    }

    public static PhotoObj getPhotoObj() {
        return photoObj;
    }

    public static boolean isFrontCameraAvailable() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public String getPicturePath() {
        // The file name is appended straight to the returned directory string; no separator is
        // added here.
        return FileManager.getAppCacheDir(context) + PICTURE_FILE;
    }

    /**
     * Deletes the previous picture so that getBitmap only ever returns the one of this capture.
     */
    public void startCamera(Activity activity) {
        File old = new File(getPicturePath());
        // Without this, getBitmap could return the picture of an earlier capture when the new one
        // is never saved.
        if (old.exists()) {
            old.delete();
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * Returns null when no picture has been saved since the camera was started.
     */
    public Bitmap getBitmap() {
        File file = new File(getPicturePath());
        if (!file.exists()) {
            return null;
        }
        // decodeFile returns null when the file exists but cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
