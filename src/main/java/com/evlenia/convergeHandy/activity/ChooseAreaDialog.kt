/*
 * Centered popup with two area choices: tapping the china view reports true to the callback and
 * the outside view reports false, and either tap then dismisses the popup.
 */
package com.evlenia.convergeHandy.activity

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.CenterPopupView
import com.evlenia.convergeHandy.R

class ChooseAreaDialog(context: Context, val callback: ChooseAreaDialogDialogCallback) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_choose_position
    }

    /**
     * Listeners are attached on each show, and setOnClickListener replaces any earlier one.
     */
    override fun onShow() {
        super.onShow()
        val outside = findViewById<ConstraintLayout>(R.id.outside)
        val china = findViewById<ConstraintLayout>(R.id.china)
        outside.setOnClickListener {
            callback.confirm(false)
            dismiss()
        }
        china.setOnClickListener {
            callback.confirm(true)
            dismiss()
        }
    }
}
