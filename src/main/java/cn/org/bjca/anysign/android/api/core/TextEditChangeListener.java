/*
 * Forwards each text change notification to the dialog so it refreshes its edit bar text.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

class TextEditChangeListener implements MyTextChangeListener {
	final CommentView dialog;
	TextEditChangeListener(CommentView commentView) {
		dialog = commentView;
	}

	@Override
	public void onMyTextChange() {
		dialog.updateEditBarText();
	}
}
