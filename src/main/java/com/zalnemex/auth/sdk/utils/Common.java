/*
 * Static helpers for the auth SDK. They hold configuration key names and device codes, request
 * runtime permissions and set up StrictMode. They also open, preview and release a legacy
 * android.hardware.Camera, style the status bar and map numeric error codes to string resource
 * IDs. None of the methods keep state. The camera helpers are meant to run in order: getCamera,
 * then setStartPreview with a ready SurfaceHolder, then releaseCamera, with the caller owning the
 * Camera in between.
 */
package com.zalnemex.auth.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zalnemex.face.detect.sdk.R;

import java.io.IOException;

public class Common {
	public static final String CONF_TAG = "trust_sign_conf";
	public static final String CONF_CUS_CODE = "cus_code";
	public static final String CONF_SEC_CODE = "sec_code";
	public static final String CONF_DEV_CARD = "dev_card";
	public static final String CONF_WORK_FLOW = "work_flow";

	public static final String DEV_BLU = "BLU";
	public static final String DEV_OTG = "OTG";
	public static final String DEV_NFC = "NFC";

	public static final String VERSION = "1.0.0.1";
	private static final String LOG_TAG = "";
	public static final String CONF_AUTH = "auth_addr";

	public static final String SEX_MALE = "男";
	public static final String SEX_FAMALE = "女";

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Whitespace-only text counts as empty, e.g. "  " gives true.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().equals("");
	}

	/**
	 * 将字符串转换成布尔值
	 * 
	 * @param text
	 * @return
	 */
	public static boolean toBool(String text) {
		if (text == null)
			return false;

		// The check ignores case, so "TRUE" and "True" give true. Any other text, including "1" or
		// "yes", gives false.
		return "true".equalsIgnoreCase(text);
	}

	/**
	 * 文件读写权限
	 * 
	 * @param activity
	 */
	public static void permissionStorage(Activity activity) {
		String[] perms = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		};
		permission(activity, perms);
	}

	/**
	 * 摄像机权限
	 * @param activity
	 */
	public static void permissionCamera(Activity activity) {
		String[] perms = {
				Manifest.permission.CAMERA
		};
		permission(activity, perms);
	}

	/**
	 * 检查权限，缺少任一权限时请求全部权限
	 * @param activity
	 * @param perms
	 */
	public static void permission(Activity activity, String[] perms) {
		// Below API 23 permissions are granted at install time, so nothing is requested. If any
		// one permission is missing, the whole array is requested under request code 101, which
		// reaches the activity's onRequestPermissionsResult. Permissions already granted are
		// included in that request too.
		if (Build.VERSION.SDK_INT >= 23) {
			for (String perm : perms) {
				if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
					activity.requestPermissions(perms, 101);
					return;
				}
			}
		}
	}

	/**
	 * 设置严格模式检测策略
	 */
	public static void ajustPolicy() {
		// The thread policy only logs disk and network access on the calling thread. The VM policy
		// uses penaltyDeath, so a leaked SQLite object ends the process.
		if (getSystemVersion() > 11) {
			try {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork()
					.penaltyLog()
					.build()
				);
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath()
					.build()
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断性别为男性
	 * @param sex 性别
	 */
	public static boolean isSexMale(String sex) {
		// Null counts as male. Only an exact match with SEX_FAMALE gives false, so any other or
		// unknown text is treated as male.
		if (sex == null)
			return true;

		return !SEX_FAMALE.equals(sex);
	}

	/**
	 * 规范服务器地址
	 * @param auth 服务器地址
	 * @return
	 */
	public static String ajustAddr(String auth) {
		// auth must not be null. A slash is appended only when it is missing, e.g. "api" becomes
		// "api/" and "api/" is unchanged, so relative paths can be joined directly.
		return !auth.endsWith("/") ? auth + "/" : auth;
	}

	/**
	 * 获取文本值
	 * @param text
	 * @return 文本值
	 */
	public static String getText(TextView text) {
		// Returns null rather than an empty string when the view or its text is null.
		return text != null && text.getText() != null ? text.getText().toString() : null;
	}

	/**
	 * Check if this device has a camera
	 */
	public static boolean checkCameraHardware(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * A safe way to get an instance of the Camera object.
	 */
	public static Camera getCamera(Context context) {
	    Camera camera = null;
	    try {
			// Camera.open() with no argument targets the first back-facing camera. It returns null
			// when there is none and throws when the camera is unavailable. Either way the caller
			// gets null.
			camera = Camera.open(); // attempt to get a Camera instance
	    } catch (Exception e) {
			Log.e(Common.LOG_TAG, "Camera open error.", e);
	    }
	    return camera; // returns null if camera is unavailable
	}

	/**
	 * 释放摄像机
	 * @param camera
	 */
	public static void releaseCamera(Camera camera) {
		if (camera != null) {
			// The preview callback is cleared first so that no frame callback arrives during or
			// after release. The Camera object must not be used after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
		}
	}

	public static void setStartPreview(Context context, Camera camera, SurfaceHolder holder) {
		if (context == null || camera == null || holder == null)
			return;
		
		try {
	        // The parameters are read and written back unchanged. Only the IOException from
	        // setPreviewDisplay is caught, so a RuntimeException from setParameters or
	        // startPreview reaches the caller. The holder's surface should already exist, e.g.
	        // when this is called from surfaceCreated.
	        Camera.Parameters params = camera.getParameters();
			//设置显示
			camera.setPreviewDisplay(holder);
			//设置参数
			camera.setParameters(params);
			//开始预览
			camera.startPreview();
			
		} catch (IOException e) {
			Log.e(Common.LOG_TAG, "Camera preview error.", e);
		}
	}

	/**
	 * 获取资源
	 * @param context
	 * @param typeName
	 * @param name
	 * @return 资源ID
	 */
	public static int getResIdByTypeAndName(Context context, String typeName, String name) {
		// Looks up the resource by name at runtime in the app's own package. Returns 0 when no
		// resource of that type and name exists.
		return context.getResources().getIdentifier(name, typeName, context.getPackageName());
	}
	
	/**
	 * 修改状态栏颜色
	 * @param activity
	 * @param color
	 */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            
            window.setStatusBarColor(color);
            
			int flag = 0;
			if (Build.VERSION.SDK_INT >= 23) {
				flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			// setSystemUiVisibility replaces all earlier flags. On API 21 and 22 this clears them
			// all. On API 23 and up it leaves only the light-status-bar flag, which gives dark
			// icons suited to a light color.
			window.getDecorView().setSystemUiVisibility(flag);//设置状态栏字体变成黑色

            // This needs setContentView to have run already, and nothing changes when the content
            // view has no child. Turning off fitsSystemWindows stops the root view from padding
            // itself for the status bar, and requestApplyInsets makes that change take effect.
            ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

	/**
	 * 将错误代码转换成对应的提示信息
	 * @param errorCode
	 * @return 提示信息资源ID，未知错误代码返回-1
	 */
	public static int convertErrorCode(int errorCode) {
		int error;
		// Several codes share one message: 2 and 3 map to the permission string, and 8, 17 and 18
		// map to the general license string. Codes not listed, such as 1, 13, 16 or 19, fall to
		// -1. That is not a valid resource ID, so callers must check for it before passing the
		// result to getString.
		switch (errorCode) {
			case 2:
			case 3:
				error = R.string.live_error_permission;
				break;
			case 4:
				error = R.string.live_error_license_not_found;
				break;
			case 5:
				error = R.string.live_error_state;
				break;
			case 6:
				error = R.string.live_error_license_expire;
				break;
			case 7:
				error = R.string.live_error_license_package_name;
				break;
			case 8:
			case 17:
			case 18:
				error = R.string.live_error_license;
				break;
			case 9:
				error = R.string.live_error_timeout;
				break;
			case 10:
				error = R.string.live_error_model;
				break;
			case 11:
				error = R.string.live_error_model_not_found;
				break;
			case 12:
				error = R.string.live_error_api_key_secret;
				break;
			case 14:
				error = R.string.live_error_server;
				break;
			case 15:
				error = R.string.live_detect_fail;
				break;
			case 21:
				error = R.string.live_detect_off_center;
				break;
			default:
				error = -1;
				break;
		}
		return error;
	}
}
