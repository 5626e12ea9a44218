/*
 * Shows a fixed help page about ways to deliver materials. Its content comes from the layout, and
 * the code only sets the title and closes on back. It is opened from DeliveryWayActivity.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity

import org.jetbrains.anko.startActivity

class DeliveryQuestionsActivity : BaseActivity() {

    @BindView(R.id.tv_title_normal) lateinit var tv_title: TextView

    companion object {
        /**
         * No extras are passed, so the page shows the same content for every order.
         */
        fun start(context: Context) {
            context.startActivity<DeliveryQuestionsActivity>()
        }
    }

    override fun getViewByR(): Int {
        return R.layout.activity_delivery_questions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tv_title.text = "递送材料方式"

    }

    @OnClick(R.id.iv_back)
    fun close() {
        finish()
    }

}
