package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressFollow

class OrderDetailActivity : BaseActivity() {

    @BindView(R.id.order_progress_text)
    lateinit var progress: TextView
    @BindView(R.id.order_detail_progress)
    lateinit var progressView: LinearLayout

    lateinit var data: OrderListDataBean.OrderListItem

    companion object {
        fun start(context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("needLoadListData", needLoadListData)
            // The flag lets start() be called from a non-Activity context such as an application
            // context, which otherwise throws when starting an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    lateinit var orderDetail: OrderDetailDataBean

    lateinit var orderProgress: OrderProgressDataBean


    /**
     * Prefers the tenant name from the order detail, falls back to the first orgInfo entry of the
     * list item, and returns an empty string when neither exists.
     */
    private fun getOrgName(): String {
        if (orderDetail.orderRecord.tenantName != null) {
            return orderDetail.orderRecord.tenantName!!
        }
        if (data != null) {
            if (data.orgInfo.isNotEmpty()) {
                return data.orgInfo[0]
            }
        }
        return ""
    }

    private fun bindProgressData() {
        // Reads only the first follow entry; an empty or null follows list throws here, and a null
        // content throws below.
        val follow: OrderProgressFollow = orderProgress.follows!![0]
        if (follow.nodeName != null) {
            // A node name is shown in 【】 brackets ahead of the content.
            progress.text = "【${follow.nodeName!!}】${follow.content!!}"
        } else {
            progress.text = "${follow.content!!}"
        }
        progressView.setOnClickListener {
            OrderProgressActivity.start(mContext, orderDetail, orderProgress)
        }
    }

}
