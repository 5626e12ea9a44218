/*
 * Handles the agree button of AnySignRemindDialog. It dismisses the dialog, then opens the signing
 * dialog through SignatureUploader with the sign type and data the dialog was built with.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.util.SignatureUploader;

class AgreeClickListener implements View.OnClickListener {

	final AnySignRemindDialog dialog;
	final Context context;
	
	AgreeClickListener(AnySignRemindDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
			int signType = this.dialog.signType;
			String pin =this.dialog.signData;
			SignatureUploader.showSignDialog(context,signType,pin);
		}	
}
