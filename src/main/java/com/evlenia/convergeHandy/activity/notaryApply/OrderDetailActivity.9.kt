package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.Client
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderIssue
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean

class OrderDetailActivity: BaseActivity() {
    @BindView(R.id.order_bill_text)
    lateinit var billText: TextView
    @BindView(R.id.order_bill_view)
    lateinit var billView: LinearLayout
    @BindView(R.id.order_detail_clients)
    lateinit var clientsView: RecyclerView
    @BindView(R.id.order_fee_text)
    lateinit var feeText: TextView
    @BindView(R.id.order_fee_view)
    lateinit var feeView: LinearLayout
    @BindView(R.id.order_transfer_accounts_text)
    lateinit var transferAccountsText: TextView
    @BindView(R.id.order_transfer_accounts_view)
    lateinit var transferAccountsView: LinearLayout

    companion object {
        fun start(context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            //跳转
            val intent = Intent(context, OrderDetailActivity::class.java)
            //传递订单列表的数据
            intent.putExtra("data", data)
            intent.putExtra("needLoadListData", needLoadListData)
            // This flag is needed when the context is not an Activity, since the activity is then
            // started outside an existing task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
    private fun bizCateRender(cate: Int): String {
        // Unknown categories give an empty string, so the result starts with ":".
        return mapOf(1 to "涉外公证", 2 to "涉港澳台公证", 3 to "国内")[cate] ?: ""
    }
    private fun getBizName() :String{
        orderDetail.apply {
           // With one issue, the category label comes before the nodeName. When both are null,
           // this falls through to the placeholder.
           if (orderIssues.size == 1) {
              val bizCate = this.orderIssues[0].bizCate
               val nodeName = this.orderIssues[0].nodeName
              if (bizCate != null) {
                  return bizCateRender(bizCate)+":" +orderIssues[0].nodeSubName
               }
              nodeName?.let { return "$it:" + orderIssues[0].nodeSubName }


           } else if (orderIssues.size > 1) {
               val bizCate = this.orderIssues[0].bizCate
               val nodeName = this.orderIssues[0].nodeName
               if (bizCate != null) {
                   // Only the first issue's category or nodeName is used as the prefix, and every
                   // issue's nodeSubName is joined after it with commas.
                   return bizCateRender(bizCate)+":"+ orderIssues.map { issue -> issue.nodeSubName }.joinToString (",")

               } else if (nodeName != null) {
                   return nodeName + ":" + orderIssues.map { issue -> issue.nodeSubName }.joinToString(",")
               }
           }

            return "等待确定"
        }

    }
    private fun getMaterialStatus_2() : String {
        // The val is assigned in exactly one branch, so every path sets it before the return.
        val u : String ;
        orderDetail.apply {
            val m = this.orderRecord.materialStatus

            if (m == 2) {
                u =  "待审核"
            } else if (m == 3){
                u = "已通过"
            }else if (m == 1) {
                u= "待上传"
            }else {
                // Any status other than 1 to 3, null included, reads as needing adjustment.
                u = "待调整"
            }
        }
        return u
    }
    private fun getNumAndGet() :String {
        val u : String ;
        orderDetail.apply {
            if (this.orderRecord.receiveType == 1) {
                u = "柜台自取"
            } else if (this.orderRecord.receiveType == 2) {
                u = "快递邮寄"
            } else {
                u = "请填写获取方式"
            }
        }
        return u
    }
    private fun bindFeeInfoData() {
        //待缴费提示
        orderDetail.apply {
            // Aborted and cancelled orders show no unpaid hint even while feeStatus is 1.
            feeText.text = if (orderRecord.feeStatus == 1 && orderRecord.nodeTplKey != "ABORT" && orderRecord.nodeTplKey != "CANCEL") "待缴费" else  ""
            feeView.setOnClickListener {
                goFeeList()
            }
        }
        //票据列表
        billText.text = ""
        billView.setOnClickListener {
            goBill()
        }
        //线下转账列表
        transferAccountsView.visibility = if (orderDetail.orderRecord.offlineTransferStatus == null) View.GONE else View.VISIBLE
        transferAccountsText.text = when (orderDetail.orderRecord.offlineTransferStatus) {
            1 -> "待确认"
            2 -> "已确认"
            3 -> "已打回"
            else -> ""
        }
        transferAccountsView.setOnClickListener {
            TransferVoucherListActivity.start(this,orderDetail)
        }
        //业务类型为100时,隐藏线下转账状态文字
        if (orderDetail.orderRecord.bizType == "100") {
            transferAccountsText.visibility = View.GONE
        }
    }

    lateinit var orderDetail:OrderDetailDataBean
    private lateinit var adapter:CommonBaseAdapter<Client>
    private fun bindClientsData() {
        adapter = object : CommonBaseAdapter<Client>(
            R.layout.item_recyclerview_order_detail_user,
            orderDetail.clients as ArrayList<Client>
        ) {
            override fun convert(holder: BaseViewHolder, item: Client) {
                holder.setText(
                    R.id.order_detail_user_name,
                    secret(item.clientName?: "",if (item.clientType == 101) 2 else 1,9)
                )
                holder.setText(R.id.order_detail_user_num, secret(item.certNum?: "",3,9))
                holder.setText(R.id.order_detail_user_phone, secret(item.clientPhone?: "",4))
            }
        }
        clientsView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Masks one character at a time, keeping the ones at the ends. Any character at index max or
     * beyond, other than the kept ends, is dropped, so long values come out shorter. Type 1 keeps
     * only the last character, 2 and 3 keep the first and last, 4 keeps phone-style ends, and any
     * other type returns the string unchanged.
     */
    fun secret(str:String,type:Int,max:Int = 999) : String{
        var index = -1;
        if (type == 1) {
            return str.toCharArray().joinToString("") { c ->
                index++;
                // The last character is checked before max, so it is always kept, even past max.
                // With "ABCDEFGHIJKL" and max 9 the result is "*********L".
                if (index == str.length - 1)
                    "$c"
                else if (index >= max)
                    ""
                else "*"
            }
        } else if (type == 2 || type == 3) {
            return str.toCharArray().joinToString("") { c ->
                index++;
                if (index == 0 || index == (str.length - 1))
                    "$c"
                else if (index >= max)
                    ""
                else "*"
            }
        }else if (type == 4) {
            // With 11 or more characters, the first three and last two are kept. "13812345678"
            // becomes "138******78".
            if (str.length >= 11) {
                return str.toCharArray().joinToString("") { c ->
                    index++;
                    if (index < 3 || (index >= str.length - 2))
                        "$c"
                    else if (index >= max)
                        ""
                    else "*"
                }
            } else {
                // Shorter numbers keep only the first and last character, and a one-character
                // value comes back as it is.
                return str.toCharArray().joinToString("") { c ->
                    index++;
                    if (index == 0 || (index >= (str.length - 1)))
                        "$c"
                    else if (index >= max)
                        ""
                    else "*"
                }
            }
        } else {
            return str
        }

    }
}
