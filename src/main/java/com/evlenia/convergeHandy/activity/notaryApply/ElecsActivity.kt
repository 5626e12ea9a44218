/*
 * Shows the electronic certificates of one order as a list, and opens a certificate's detail
 * screen when a row is tapped. The order bean arrives as an intent extra put in by start. onCreate
 * sets the title and layout manager, then initData reads the bean and builds an adapter over its
 * certs. Each row shows bizInfo and, on tap, passes certId plus the bizEmpId of the order's first
 * issue to CertificateDetailActiviy.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.R
import com.evlenia.convergeHandy.activity.certificate.CertificateDetailActiviy
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.CertInfo
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderIssue

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.jetbrains.anko.startActivity

class ElecsActivity : BaseActivity() {
    override fun getViewByR(): Int =com.evlenia.convergeHandy.R.layout.activity_elecs
    private var adapter:CommonBaseAdapter<CertInfo>?=null
    @BindView(R.id.recyclerView) lateinit var recyclerView:RecyclerView
    @BindView(com.evlenia.convergeHandy.R.id.tv_title_normal) lateinit var tv_title:TextView
    lateinit var orderDetail:OrderDetailDataBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_title.text = "电子证书"
        recyclerView.layoutManager = LinearLayoutManager(this)
        initData()
    }
    fun initData(){
        // The cast throws if the activity was launched without an OrderDetailDataBean under this
        // key, so callers should launch it through start.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        adapter = object :CommonBaseAdapter<CertInfo>(com.evlenia.convergeHandy.R.layout.layout_elec_item, orderDetail.certs as ArrayList<CertInfo>) {
            override fun convert(holder: BaseViewHolder, item: CertInfo) {
                holder.setText(com.evlenia.convergeHandy.R.id.text,item.bizInfo)
                holder.itemView.setOnClickListener {
                    // The tap throws when certId is null or orderIssues is empty, because index 0
                    // is always read.
                    CertificateDetailActiviy.start(mContext,item.certId!!,(orderDetail.orderIssues[0] as OrderIssue).bizEmpId)
                }
            }

        }
        recyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }
    @OnClick(com.evlenia.convergeHandy.R.id.iv_close_activity) fun close(){
        finish()
    }
    companion object {
        fun start(context: Context,orderDetail:OrderDetailDataBean){
            // Stores the bean under the same key that initData reads back with
            // getSerializableExtra, so the bean must be Serializable.
            context.startActivity<ElecsActivity>("orderDetail" to orderDetail)
        }
    }
}
