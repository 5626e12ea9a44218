/*
 * Shows a paged, refreshable list of the offline transfer vouchers that belong to one order, which
 * arrives as a serialized OrderDetailDataBean extra. onCreate builds the title and row adapter,
 * fires the first request, then hands the shared list, adapter and view to the base class with a
 * callback that reruns initData. Each request sends the order id with the base class's page and
 * pageSize, and the response rows and total go to freshData. Tapping a row opens the voucher
 * detail, and a PaySuccessEvent closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseFreshListActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.TransferVoucherDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.view.SSFreshListView

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class TransferVoucherListActivity:BaseFreshListActivity<TransferVoucherDataBean.TransferVoucher>() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title:TextView
    @BindView(R.id.list)
    lateinit var list:SSFreshListView
    /**
     * Assigned on every initData call from the "orderDetail" extra; the row click handler reads
     * it, and since initData runs in onCreate it is set before any row can be tapped.
     */
    lateinit var orderDetail: OrderDetailDataBean
    /**
     * Backing list shared by the adapter and the base-class refresh logic, which both see the same
     * instance.
     */
    private  val arrayList = ArrayList<TransferVoucherDataBean.TransferVoucher>()
    private var adapter: CommonBaseAdapter<TransferVoucherDataBean.TransferVoucher>? =null
    override fun getViewByR(): Int = R.layout.activity_transfer_voucher_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before initSuperConfig because it creates the adapter; called any
        // later, null would be passed instead.
        initView()
        initData()
        // Whenever the base class invokes this callback, the whole request is rebuilt, using
        // whatever page value the base class holds at that moment.
        initSuperConfig(arrayList,adapter,list,ll_nodata_default,object :baseFreshListGetDataCallback{
            override fun getDataCallBack() {
                initData()
            }
        })
    }
    fun initData(){
        // Read again on every request, so a missing or wrongly typed extra throws
        // ClassCastException or NullPointerException here.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        val params = HashMap<String,String>()

        val jsonObject = JSONObject()
        // The order id is sent as JSON inside the single "data" parameter, and a null orderId
        // throws before any request is sent.
        jsonObject.put("orderId",orderDetail.orderId!!)

        params.put("data",jsonObject.toString())
        params.put("page",page.toString() + "")
        params.put("pageSize",pageSize.toString() + "")

        OkGo.get<OKgoResponse<TransferVoucherDataBean>>(API.getInstance().GET_TRANSFER_LIST)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<TransferVoucherDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<TransferVoucherDataBean>>) {

                        // rows and total are both read from the response's `object` wrapper;
                        // freshData decides how they merge into arrayList.
                        freshData(response.body().`object`.rows,response.body().`object`.total)
                    }
                })
    }
    fun initView(){
        tv_title.text = "线下转账凭证"

        adapter = object : CommonBaseAdapter<TransferVoucherDataBean.TransferVoucher>(R.layout.item_recyclerview_transfer_voucher_list,arrayList) {
            override fun convert(holder: BaseViewHolder, item: TransferVoucherDataBean.TransferVoucher) {

                // Status codes map to icon and label: 1 is awaiting confirmation, 2 is confirmed
                // and 3 is sent back.
                when(item.orderTransferStatus){
                    1 ->{
                        holder.setImageResource(R.id.status_image,R.drawable.iv_wait_confirm)
                        holder.setText(R.id.status_text,"待确认")
                    }
                    2 ->{
                        holder.setImageResource(R.id.status_image,R.drawable.iv_confirm)
                        holder.setText(R.id.status_text,"已确认")
                    }
                    3 ->{
                        holder.setImageResource(R.id.status_image,R.drawable.iv_ban)
                        holder.setText(R.id.status_text,"已打回")
                    }
                }
                holder.setText(R.id.date,DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(item.applyAt!!))
                // Always two decimals, for example 12.5 becomes "12.50"; a null amount throws.
                holder.setText(R.id.money,java.lang.String.format("%.2f", item.amount!!))
                // invoiceCate 100 selects the first label and every other value takes the else
                // label. A null orderInvoice also reaches else, because `let` runs on the null
                // result.
                holder.setText(R.id.invoice_type,item.orderInvoice?.invoiceCate.let {
                    when(it){
                        100 ->{"普票"}
                        else -> {"专票"}
                    }
                 })
                holder.setText(R.id.invoice_title,item.orderInvoice?.invoiceTitle)

                // Passes the row item together with the order loaded by initData to the detail
                // screen.
                holder.itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        VoucherDetailActivity.start(mContext,item,orderDetail)
                    }
                })
            }
        }

        list.recyclerView.adapter = adapter
    }

    @OnClick(R.id.iv_close_btn)
    fun close(){
        finish()
    }

    /**
     * Delivered on the main thread, where it closes this list once payment succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent){
        finish()
    }

    companion object
    {
        // Stores the order under the "orderDetail" key that initData reads back.
        fun start(context: Context,orderDetail:OrderDetailDataBean)
        {
            context.startActivity<TransferVoucherListActivity>("orderDetail" to orderDetail)
        }
    }
}
