/*
 * Handles a click on any dialog button. It returns to live preview for another attempt only when
 * the hosting activity allows retakes; otherwise the click does nothing.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

	private DialogLauncher host;
	
	DialogClickListener(DialogLauncher host){
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		if (host.activity.retakeAllowed) {
			host.activity.restartPreview();
			host.activity.takingPicture = false;
		}
	}
	
}
