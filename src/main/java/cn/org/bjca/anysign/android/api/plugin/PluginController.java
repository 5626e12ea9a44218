/*
 * Front end of the photo and audio capture plugin. The constructor checks the host app's declared
 * permissions and manifest activities, logs what is missing, publishes both lists to the static
 * PermissionList and ActivityList, and then marks the controller ready. photoBusy and audioBusy
 * keep photo and audio capture mutually exclusive: each start call rejects while either flag is
 * set. The flags are cleared by PhotoCaptureCallback and RecordStatusForwarder, which also forward
 * events to statusListener. After release, every start or stop call returns the not-initialised
 * code.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.config.ActivityList;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.plugin.pcore.audio.AudioRecorder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraCallbackHolder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraUtils;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

import java.util.ArrayList;

public final class PluginController{
	
	private AudioObj pendingAudio;
	
	Context context;
	
	OnRecordStatusListener statusListener;
	
	private String recordingTag;
	
	private AudioRecorder recorder;
	
	/**
	 * Set once a camera start is issued; PhotoCaptureCallback clears it when init fails or a
	 * result arrives.
	 */
	boolean photoBusy = false;
	
	/**
	 * Holds the result of the last startRecording call. RecordStatusForwarder clears it on saved,
	 * denied or stopped events; stopAudioRecording does not clear it.
	 */
	boolean audioBusy = false;
	
	private boolean ready;
	
	private ConfigManager config;
	
	public PluginController(Context context){
		this.context = context;
		this.config = ConfigManager.getInstance(context);
		this.config.clearBuffer();
		
		ArrayList<String> unsupportedPermissions = config.getUnsupportedPermissions();
		
		if (unsupportedPermissions != null 
				&& unsupportedPermissions.size() != 0) {
			String message = "";
			AnySignLogger.w("--------------------------------------------------------");
			// Each row is left-aligned in a 55-character column and closed with a bar. For
			// example, "| android.permission.CAMERA" is padded with spaces to 55 characters before
			// the "|".
			AnySignLogger.w(String.format("%-55s|\n", "| AnySign requires permissions:"));
			AnySignLogger.w(String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
			AnySignLogger.w("--------------------------------------------------------");
			for (String permission : unsupportedPermissions) {
				message += String.format("%-55s|\n", "| " + permission);
			}
			AnySignLogger.w(message);
			AnySignLogger.w("--------------------------------------------------------");
			AnySignLogger.saveLogIfDebug(message, true);
		}
		
		// The list is published whether or not anything was missing.
		PermissionList.setUnsupportedList(unsupportedPermissions);
		
		ArrayList<String> undeclaredActivities = config.getUndeclaredActivities();
		
		if (undeclaredActivities != null 
				&& undeclaredActivities.size() != 0) {
			String message = "";
			AnySignLogger.w("--------------------------------------------------------");
			AnySignLogger.w(String.format("%-55s|\n", "| AnySign requires activities in manifest:"));
			AnySignLogger.w(String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
			AnySignLogger.w("--------------------------------------------------------");
			for (String activityName : undeclaredActivities) {
				message += String.format("%-55s|\n", "| " + activityName);
			}
			AnySignLogger.w(message);
			AnySignLogger.w("--------------------------------------------------------");
			AnySignLogger.saveLogIfDebug(message, true);			
		}
		
		ActivityList.setUnsupportedList(undeclaredActivities);
		
		ready = true;
		
	}
	
	public final void setOnRecordStatusListener(OnRecordStatusListener listener){
		this.statusListener = listener;
	}
	
	public static String getVersion(){
		return "AnySignPluginV1.1.0";
	}
	
	public final int stopAudioRecording(){

		// Checks run in this order: not initialised, no recording in progress, no recorder, then
		// the recorder's own stop result.
		if(!ready)
			return SignPluginAPI.ERROR_API_NOT_INITED;
		
		if (!audioBusy)
			return SignPluginAPI.ERROR_AUDIO_RECORDING_IS_OVER;
		if (this.recorder == null)
			return SignPluginAPI.ERROR_AUDIO_MEDIARECORDER_NULL;
		// audioBusy stays set here; the forwarder's stop or saved events clear it.
		return this.recorder.stopRecording(pendingAudio) ? SignPluginAPI.SUCCESS
				: SignPluginAPI.ERROR_AUDIO_OCCUPIED;
	}
	
	public final int startAudioRecording(AudioObj audioObj){
		
		if(!ready)
			return SignPluginAPI.ERROR_API_NOT_INITED;
		
		if (audioObj == null) {
			return SignPluginAPI.ERROR_AUDIO_CONFIG_NULL;
		}
		if (this.photoBusy || this.audioBusy) {
			return SignPluginAPI.ERROR_AUDIO_IS_REPEAT_CALL;
		}
		
		// The manifest declaration is checked before the runtime grant, so an undeclared
		// permission reports the config error rather than a denial.
		if(!PermissionList.hasPermission(Manifest.permission.RECORD_AUDIO))
			return SignPluginAPI.ERROR_AUDIO_WRONG_PERMISSION_CONFIG;
		
		int result = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
		
		if(result != PackageManager.PERMISSION_GRANTED)
			return SignPluginAPI.ERROR_AUDIO_PERMISSION_DENIED;
		
		this.pendingAudio = audioObj;
		if (this.recorder == null)
			this.recorder = AudioRecorder.getInstance();
		// A fresh forwarder is attached on every start, routing recorder events back through this
		// controller.
		recorder.setOnRecordStatusListener(new RecordStatusForwarder(this));
		this.audioBusy = this.recorder.startRecording(context, this.pendingAudio);
		return audioBusy ? SignPluginAPI.SUCCESS
				: SignPluginAPI.ERROR_AUDIO_OCCUPIED;
	}
	
	public final int takePicture(PhotoObj photoObj){
		
		if(!ready)
			return SignPluginAPI.ERROR_API_NOT_INITED;
		if (photoObj == null)
			return SignPluginAPI.ERROR_TAKEPIC_CONFIG_NULL;
		if (this.photoBusy|| this.audioBusy)
			return SignPluginAPI.ERROR_TAKEPIC_IS_REPEAT_CALL;
		
		// The camera is started from an Activity, so any other kind of context is rejected.
		if (!(context instanceof Activity)) {
			return SignPluginAPI.ERROR_TAKEPIC_WRONG_CONTEXT;
		}
		if( !PermissionList.hasPermission(Manifest.permission.CAMERA))
			return SignPluginAPI.ERROR_TAKEPIC_WRONG_PERMISSION_CONFIG;
		if (!ActivityList.hasActivity(CameraActivity.class.getName())) {
			return SignPluginAPI.ERROR_TAKEPIC_WRONG_MANIFESTACTIVITY_CONFIG;
		}
		
		
		// The callback is registered in the shared holder before the camera starts, so camera
		// events for this attempt reach PhotoCaptureCallback.
		CameraCallback pCallback= new PhotoCaptureCallback(this, photoObj);
		CameraCallbackHolder.getInstance().setCallback(pCallback);
		CameraUtils.getInstance(context);
		CameraUtils.setPhotoObj(photoObj);
		CameraUtils.getInstance(context).startCamera((Activity) context);
		// SUCCESS only means the camera was started; the picture itself arrives through the
		// listener.
		this.photoBusy = true;
		return SignPluginAPI.SUCCESS;
	}
	
	public final void setContext(Context context){
		// A null context is ignored; otherwise both the controller and the config singleton switch
		// to it.
		if(context!=null){
			this.context = context;
			config.setContext(context);
		}
	}
	
	public final void release(){
		// Clearing ready makes every start and stop call return ERROR_API_NOT_INITED from now on;
		// the busy flags and the listener are dropped as well.
		ready = false;
		this.photoBusy = false;
		this.audioBusy = false;
		this.statusListener = null;
		this.recorder = null;
		this.pendingAudio = null;
		this.context = null;
		if(this.config != null){
			this.config.recycle();
		}
		
	}

}
