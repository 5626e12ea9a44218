/*
 * Relays audio recorder events to the controller's current status listener, tagging saved data as
 * audio. It clears audioBusy on each event that ends a recording: data saved, permission denied
 * and stop. The start event is only forwarded.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

final class RecordStatusForwarder extends OnRecordStatusListener {
	
	private PluginController controller;
	
	RecordStatusForwarder(PluginController controller){
		this.controller = controller;
	}

	@Override
	public void onDataSaved(MediaType type, Object dataobj) {
		// Saved data is always reported as audio, whatever type the recorder passed.
		if(controller.statusListener != null)
			controller.statusListener.onDataSaved(
					MediaType.MEDIA_TYPE_AUDIO, dataobj);
		controller.audioBusy = false;
	}
	
	@Override
	public void onPermissionDenied(){
		if(controller.statusListener != null)
			controller.statusListener.onPermissionDenied();
		controller.audioBusy = false;
	}
	
	@Override
	public void onStartRecording(){
		if(controller.statusListener == null)
			return;
		controller.statusListener.onStartRecording();
	}
	
	@Override
	public void onStopRecording(){
		if(controller.statusListener != null)
			controller.statusListener.onStopRecording();
		controller.audioBusy = false;
	}
	
}
