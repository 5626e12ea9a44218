/*
 * Shows a payment-failure screen titled 支付失败 whose only behaviour is closing itself: the bottom
 * button and the title-bar left icon both call finish.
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

class PayFailActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    override fun getViewByR(): Int {
        return R.layout.activity_pay_fail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView(){
        tv_title.text="支付失败"
    }
    @OnClick(R.id.button)
    fun back(){
        finish()
    }
    @OnClick(R.id.iv_left)
    fun close(){
        finish()
    }

    companion object {
        /**
         * Launches the screen with no extras, and nothing is handed back to the caller when it
         * finishes.
         */
        fun start(context: Context) {
            context.startActivity<PayFailActivity>()
        }
    }
}
