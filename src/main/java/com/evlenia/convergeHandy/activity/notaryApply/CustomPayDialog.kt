/*
 * Shows a bottom popup where the user enters a payment amount between 1 and the amount passed in.
 * A text watcher checks each edit and either shows an error label or puts the amount, formatted to
 * two decimals, on the confirm button. The click handler uses that error label's visibility as its
 * validity flag, so the watcher's last result decides whether a confirm goes through. On confirm,
 * the two-decimal string goes to the callback and the popup dismisses itself.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.evlenia.convergeHandy.R

class CustomPayDialog(context: Context,val amount:Double,val callback: CustomPayDialogCallback): BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_money_editor
    }
    /**
     * Views are looked up and listeners attached in onShow, after the popup's layout from
     * getImplLayoutId is in place.
     */
    override fun onShow() {
        super.onShow()

        val money: EditText = findViewById(R.id.money)
        val error: TextView = findViewById(R.id.error)
        val button: Button = findViewById(R.id.btn_finish)

        money.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable) {

                val input = p0.toString()
                try {
                    val inputMoney = java.lang.Double.parseDouble(input)
                    // The valid range is 1 up to amount, inclusive. For example, with amount 50.0,
                    // input 0.5 or 60 shows an error, while 12.3 hides the error and the button
                    // reads the amount as 12.30.
                    if(inputMoney < 1) {
                        error.text = "缴费金额不能小于1.00元"
                        error.visibility = View.VISIBLE
                        button.text = "确认缴费"
                    } else if(inputMoney > amount) {
                        error.text = "缴费金额不能大于待缴金额"
                        error.visibility = View.VISIBLE
                        button.text = "确认缴费"
                    } else {
                        error.visibility = View.GONE
                        val m = java.lang.String.format("%.2f",inputMoney )
                        button.text = "确认缴费(${m}元)"
                    }

                } catch (e: Exception) {
                    error.text = "缴费金额输入错误"
                    error.visibility = View.VISIBLE
                    button.text = "确认缴费"
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        button.setOnClickListener{

            val input = money.text.toString()
            if(input.trim().isNotEmpty()) {
                if(error.visibility != View.VISIBLE) {
                    val p = money.text.toString().toDouble()
                    // The callback gets the formatted string, for example "25.00", rather than the
                    // Double.
                    val m = java.lang.String.format("%.2f",p )
                    callback.confirm(m)
                    dismiss()
                }
            }
        }

    }

}
