/*
 * Confirmation screen that can be left only through its btn_back button. The toolbar back area is
 * hidden and the system back press does nothing. Pressing btn_back posts a PaySuccessEvent on the
 * default EventBus before finishing, so subscribers are notified.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.event.PaySuccessEvent

import kotlin.Pair

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class CommitSuccessActivity : BaseActivity() {
    /**
     * The empty override swallows the system back press, so the event posted in back() cannot be
     * skipped.
     */
    override fun onBackPressedSupport() {
    }

    @BindView(R.id.ll_left)
    lateinit var ll_left : LinearLayout

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title : TextView

    companion object {
        fun start(context: Context) {

            var params = arrayOf<Pair<String, Any>>()
            AnkoInternals.internalStartActivity(
                    context,
                    CommitSuccessActivity::class.java,
                    params
            )
        }
    }

    override fun getViewByR() = R.layout.activity_commit_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tv_title.text = "提示"
        ll_left.visibility = View.INVISIBLE
    }


    @OnClick(R.id.btn_back)
    fun back(){
        EventBus.getDefault().post(PaySuccessEvent())
        finish()
    }
}
