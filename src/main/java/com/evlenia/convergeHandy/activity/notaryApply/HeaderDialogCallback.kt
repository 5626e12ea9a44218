/*
 * Dialog callback whose two buttons both dismiss the dialog and do nothing else.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog
import com.evlenia.convergeHandy.utils.MyDialogcallback

class HeaderDialogCallback : MyDialogcallback {
    override fun rightmethod(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun leftmethod(dialog: Dialog) {
        dialog.dismiss()
    }

}
