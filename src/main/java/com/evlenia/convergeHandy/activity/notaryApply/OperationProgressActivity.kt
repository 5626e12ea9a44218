/*
 * Screen showing the progress of an operation: two summary labels with a highlighted start, and a
 * two-column grid of users marked done or not done. start passes the progress bean and a title as
 * intent extras. onCreate sets the grid layout; initData then reads the extras, styles both labels
 * and builds an adapter over the bean's user list. In each grid cell, the icon, the status word
 * and its colour all follow the user's isDone flag.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OperationProgressDataBean
import org.jetbrains.anko.startActivity

/**
 * 办理进度
 */
class OperationProgressActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.text1)
    lateinit var text1: TextView

    @BindView(R.id.text2)
    lateinit var text2: TextView

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    lateinit var operationProgress: OperationProgressDataBean

    private lateinit var adapter: CommonBaseAdapter<OperationProgressDataBean.OperationUser>

    override fun getViewByR(): Int {
        return R.layout.activity_operation_progress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Two columns per row. The layout manager is set before initData attaches the adapter.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        initData()
    }

    fun initData() {
        val intent = intent
        // The cast throws if the extra is missing or is not this bean type.
        operationProgress = intent.getSerializableExtra("operationProgress") as OperationProgressDataBean
        tv_title.text = intent.getStringExtra("title")

        // set text1
        var label = operationProgress.label1
        var spannableString = SpannableString(label)
        var color = resources.getColor(R.color.colorPrimary)
        var colorSpan = ForegroundColorSpan(color)
        // Colours the first three characters, indices 0 to 2. A label shorter than three
        // characters makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        text1.text = spannableString

        // set text2
        label = operationProgress.label2
        spannableString = SpannableString(label)
        color = resources.getColor(R.color.colorPrimary)
        colorSpan = ForegroundColorSpan(color)
        // Applies the same three-character highlight to the second label, with the same
        // minimum-length requirement.
        spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        text2.text = spannableString


        // init adapter
        adapter = object : CommonBaseAdapter<OperationProgressDataBean.OperationUser>(R.layout.item_recyclerview_operation_progress, operationProgress.users as ArrayList<OperationProgressDataBean.OperationUser>) {
            // Binds one user cell. A done user gets the done icon and "已完成" in the primary colour;
            // otherwise the cell gets the undone icon and "未完成" in the note colour.
            override fun convert(holder: BaseViewHolder, item: OperationProgressDataBean.OperationUser) {

                holder.setImageResource(R.id.image, if(item.isDone) R.drawable.iv_done else R.drawable.iv_un_done)
                holder.setText(R.id.user_name, item.userName)
                holder.setText(R.id.done_text, if(item.isDone) "已完成" else "未完成")
                holder.setTextColor(R.id.done_text, this@OperationProgressActivity.resources.getColor(if(item.isDone) R.color.colorPrimary else R.color.ssContentNoteColor))
            }
        }
        recyclerView.adapter = adapter
        // Requests a redraw after attaching, so the grid shows the user list handed to the
        // adapter's constructor.
        adapter.notifyDataSetChanged()

    }

    @OnClick(R.id.iv_back_normal)
    fun close() {
        finish()
    }

    companion object {

        /**
         * These extra keys must match the ones initData reads, or its cast fails on a missing
         * value.
         */
        fun start(context: Context, operationProgress: OperationProgressDataBean, title: String) {
            context.startActivity<OperationProgressActivity>("operationProgress" to operationProgress, "title" to title)
        }
    }
}
