/*
 * Public facade that defines the result codes and hands every call to one PluginController created
 * in the constructor. Codes are 0 for success, 31050101 for the API state, 310502xx for photo
 * capture errors and 310503xx for audio recording errors.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.content.Context;

import cn.org.bjca.anysign.android.api.Interface.ISignPluginAPI;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;

public class SignPluginAPI implements ISignPluginAPI{
	/** 执行结果：成功 **/
	public static final int SUCCESS = 0;

	/** 执行结果：API未初始化或已释放 **/
	public static final int ERROR_API_NOT_INITED = 31050101;
	


	/** 执行结果：拍照时传入的PhotoObj对象为空。 **/
	public static final int ERROR_TAKEPIC_CONFIG_NULL = 31050201;

	/** 执行结果：当前拍照功能已经打开。 **/
	public static final int ERROR_TAKEPIC_IS_REPEAT_CALL = 31050202;

	/** 执行结果：takePicture()时使用的Context错误，需要是当前运行中的Activity对象。 **/
	public static final int ERROR_TAKEPIC_WRONG_CONTEXT = 31050203;

	/**
	 * 执行结果：对应权限未在AndroidManifest.xml声明 android.permission.CAMERA
	 */
	public static final int ERROR_TAKEPIC_WRONG_PERMISSION_CONFIG = 31050204;

	/**
	 * 执行结果：CameraActivity未在AndroidManifest.xml声明。
	 */
	public static final int ERROR_TAKEPIC_WRONG_MANIFESTACTIVITY_CONFIG = 31050205;

	/**
	 * 执行结果：相机初始化时初始化相机surfaceView失败，请检查设备是否有摄像头
	 */
	public static final int ERROR_TAKEPIC_CAMERA_INIT_FAILED = 31050206;

	/**
	 * 执行结果：执行保存照片时发生内部错误。
	 */
	public static final int ERROR_TAKEPIC_NATIVE_EXCEPTION = 31050207;
	
	/**
	 * 执行结果：检查到应用没有相应的权限
	 */
	public static final int ERROR_TAKEPIC_PERMISSION_DENIED = 31050208;
	


	/** 执行结果：录音时传入的AudioObj对象为空。 **/
	public static final int ERROR_AUDIO_CONFIG_NULL = 31050301;

	/** 执行结果：当前录音功能已经打开。无法重复调用。 **/
	public static final int ERROR_AUDIO_IS_REPEAT_CALL = 31050302;

	/** 执行结果：执行录音时内部MediaRecorder为空无法录音 **/
	public static final int ERROR_AUDIO_MEDIARECORDER_NULL = 31050303;
	
	/**
	 * 执行结果：对应权限未在AndroidManifest.xml声明 
	 * <p>android.permission.RECORD_AUDIO</p>
	 */
	public static final int ERROR_AUDIO_WRONG_PERMISSION_CONFIG = 31050304;


	/** 执行结果：未预定而直接操作录音，或获取mediaRecorder失败。**/
	public static final int ERROR_AUDIO_OCCUPIED = 31050305;

	/** 执行结果：录音被释放或录音时间已过 **/
	public static final int ERROR_AUDIO_RECORDING_IS_OVER = 31050306;
	
	/** 执行结果：动态检查到无录音权限 **/
	public static final int ERROR_AUDIO_PERMISSION_DENIED = 31050307;
	
	/**
	 * finalizeAPI releases the controller but keeps the reference, so later calls reach the
	 * released controller.
	 */
	private PluginController controller;
	
	/**
	 * @param context
	 */
	public SignPluginAPI(Context context){
		// Construction already runs the permission and manifest checks and logs anything missing.
		controller = new PluginController(context);
	}

	@Override
	public void finalizeAPI() {
		// After this, the start, stop and takePicture calls return ERROR_API_NOT_INITED.
		controller.release();
	}

	@Override
	public String getAPIVersion() {
		return PluginController.getVersion();
	}


	/**
	 * 设置录音或拍照时使用的context
	 * @param context
	 */
	@Override
	public void setContext(Context context) {
		// A null context is ignored by the controller, so the previous context stays in use.
		controller.setContext(context);
	}
	
	/**
	 * 设置录音或拍照结束时的回调对象
	 * @param listener
	 */
	@Override
	public void setOnRecordStatusListener(OnRecordStatusListener listener){
		// The listener receives start, stop, denied and saved events for both photo and audio
		// capture.
		controller.setOnRecordStatusListener(listener);
	}

	/**
	 * 开始录音，结果返回的音频路径或字节流由OnRecordStatusListener监听返回
	 * 
	 * @param aObj
	 * @return
	 */
	@Override
	public int startAudioRecording(AudioObj aObj){
		// The returned code only reports whether recording could start.
		return controller.startAudioRecording(aObj);
	}

	/**
	 * 停止录音
	 * 
	 * @return
	 */
	@Override
	public int stopAudioRecording(){
		// SUCCESS means the recorder accepted the stop; the busy state clears only when the
		// recorder reports back.
		return controller.stopAudioRecording();
	}
	
	/**
	 * 开始拍照，由于调用需在AndroidManifest.xml中声明CameraActivity
	 * @param photoObj
	 * @return
	 */
	@Override
	public int takePicture(PhotoObj photoObj){
		// Requires an Activity context, a declared camera permission and a declared
		// CameraActivity; the photo arrives as JPEG bytes through the listener.
		return controller.takePicture(photoObj);
	}
}
