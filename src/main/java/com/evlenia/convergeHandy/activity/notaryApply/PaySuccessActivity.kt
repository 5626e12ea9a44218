/*
 * Shows a payment-success screen with a fixed title and the draw number passed in through the
 * "drawNo" intent extra, hiding that number's row and the description when it is empty. The bottom
 * button, the top-left icon and the hardware back key all end in back(), which posts a
 * PaySuccessEvent on the default EventBus and then finishes the activity.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.event.PaySuccessEvent

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActivity() {
    @BindView(R.id.iv_left)
    lateinit var backIcon: ImageView

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.drawNo)
    lateinit var drawNoText: TextView

    @BindView(R.id.drawNoView)
    lateinit var drawNoView: LinearLayout

    @BindView(R.id.descView)
    lateinit var descView: LinearLayout

    /**
     * Filled by initData from the "drawNo" extra that start supplies.
     */
    lateinit var drawNo: String

    override fun getViewByR(): Int {
        return R.layout.activity_pay_success
    }

    companion object {
        fun start(context: Context, drawNo: String) {
            context.startActivity<PaySuccessActivity>("drawNo" to drawNo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        tv_title.text = "支付成功"
        // INVISIBLE keeps the icon's layout space, unlike GONE.
        backIcon.visibility = View.INVISIBLE
    }

    fun initData() {
        drawNo = intent.getStringExtra("drawNo")
        drawNoText.text = drawNo
        // Without a draw number, hide its row and the description
        if (drawNo.isEmpty()) {
            drawNoView.visibility = View.GONE
            descView.visibility = View.GONE
        }
    }

    /**
     * 重写物理返回键
     */
    override fun onBackPressedSupport() {
        // Routes the hardware back key through close and back, so it also posts the event.
        close()
    }

    @OnClick(R.id.button)
    fun back() {
        EventBus.getDefault().post(PaySuccessEvent())
        finish()
    }

    @OnClick(R.id.iv_left)
    fun close() {
        back()
    }
}
