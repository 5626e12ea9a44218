/*
 * Shows the fee summary of one notary order. initData reads the order from the intent and calls
 * getSummary, which queries the server for that order's fee totals. The success callback stores
 * the reply in data, fills the four total fields, then calls renderList to append one row for the
 * unpaid amount, each paid entry and each refund entry. renderList therefore needs both
 * orderDetail and data to be set first. Rows open MoneyActivity or FeeDetailActivity, and a
 * PaySuccessEvent closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderFeeDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import kotlin.math.abs

class FeeListActivity : BaseActivity() {

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    @BindView(R.id.wait_pay)
    lateinit var waitPay: TextView

    @BindView(R.id.refund)
    lateinit var refund: TextView

    @BindView(R.id.payed)
    lateinit var payed: TextView

    @BindView(R.id.wait_refund)
    lateinit var waitRefund: TextView

    @BindView(R.id.list_container)
    lateinit var listContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun getViewByR(): Int = R.layout.activity_fee_list


    fun initView() {
        tv_title.text = "费用"
    }

    /**
     * Set by initData from the "data" extra that start puts in. getSummary and renderList both
     * read it, so initData must run before them.
     */
    lateinit var orderDetail: OrderDetailDataBean
    fun initData() {
        // Requires the "data" extra to hold an OrderDetailDataBean, as start supplies.
        orderDetail = intent.getSerializableExtra("data") as OrderDetailDataBean
        getSummary()
    }

    /**
     * Assigned only in getSummary's success callback, and read by renderList, which is called from
     * that same callback.
     */
    lateinit var data: OrderFeeDataBean
    private fun getSummary() {
        // The three order keys go to the server as one JSON string under the query parameter
        // "data", e.g. data={"appKey":…,"bizNo":…,"bizType":…}.
        val map = HashMap<String, String>()
        val jsonObject = JSONObject()
        jsonObject.put("appKey", orderDetail.orderSummary.appKey)
        jsonObject.put("bizNo", orderDetail.orderSummary.bizNo)
        jsonObject.put("bizType", orderDetail.orderSummary.bizType)
        var jsonString = jsonObject.toString()
        map["data"] = jsonString
        OkGo.get<OKgoResponse<OrderFeeDataBean>>(API.getInstance().QUERY_SUMMARY_DETAILS)
                .params(map).execute(object : JsonCallback<OKgoResponse<OrderFeeDataBean>>(this@FeeListActivity as Context) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderFeeDataBean>>) {
                        data = response.body().`object`
                        // An order with orderType 1 whose nodeTplKey is ABORT or CANCEL shows ¥
                        // 0.00 unpaid whatever the server returns. renderList repeats this test to
                        // leave out the pay row.
                        if (orderDetail.orderRecord.orderType != null && orderDetail.orderRecord.orderType == 1 &&
                                (orderDetail.orderRecord.nodeTplKey == "ABORT" || orderDetail.orderRecord.nodeTplKey == "CANCEL")) {
                            waitPay.text = "¥ 0.00"
                        } else {
                            // A null unpaid value shows as ¥ 0.00, and 12.5 shows as ¥ 12.50.
                            waitPay.text = "¥ " + String.format("%.2f", data.unpaid ?: 0.00)
                        }
                        // Refund figures are shown by magnitude, so a refunded value of -30.0
                        // displays as ¥ 30.00, the same as 30.0.
                        refund.text = "¥ " + String.format("%.2f", if (data.refunded != null) abs(data.refunded!!) else 0.00)

                        payed.text = "¥ " + String.format("%.2f", data.paid ?: 0.00)
                        waitRefund.text = "¥ " + String.format("%.2f", if (data.unRefund != null) abs(data.unRefund!!) else 0.00)
                        // Rows are appended only after the totals are filled, and once per
                        // successful response.
                        renderList()
                    }
                })
    }

    private fun renderList() {
        // The pay row appears only when the unpaid total exists and is strictly positive. A total
        // of 0 or below adds nothing.
        if (data.unpaidInfo != null && data.unpaidInfo!!.totalAmount != null && data.unpaidInfo!!.totalAmount!! > 0) {
            if (orderDetail.orderRecord.orderType != null && orderDetail.orderRecord.orderType == 1 &&
                    (orderDetail.orderRecord.nodeTplKey == "ABORT" || orderDetail.orderRecord.nodeTplKey == "CANCEL")
            ) {
                // Aborted or cancelled orders get no pay entry
            } else {
                // Inflating with a null parent leaves the view without layout params until addView
                // assigns the container's default LinearLayout params. That is why the cast and
                // the margin change come after addView.
                var it = LinearLayout.inflate(this, R.layout.layout_fee_list_pay, null)
                listContainer.addView(it)
                var lp = it.layoutParams as LinearLayout.LayoutParams
                // The margin is 20 pixels, not dp.
                lp.bottomMargin = 20
                it.layoutParams = lp
                val money = it.findViewById<TextView>(R.id.money)
                money.text = "¥ " + String.format("%.2f", data.unpaidInfo!!.totalAmount!!)
                it.setOnClickListener {
                    // MoneyActivity receives the same order object this screen was started with.
                    MoneyActivity.start(mContext, orderDetail)
                }
            }
        }

        // Adds one row per paid entry in the order the server lists them, placed below the pay row
        // if there is one.
        if (data.paidInfo != null && !data.paidInfo!!.isEmpty()) {
            for (paidInfo in data.paidInfo!!) {
                var it = LinearLayout.inflate(this, R.layout.layout_fee_list_payed, null)
                listContainer.addView(it)
                var lp = it.layoutParams as LinearLayout.LayoutParams
                lp.bottomMargin = 20
                it.layoutParams = lp

                val dateInfo = it.findViewById<TextView>(R.id.date_info)
                // The label is the formatted trade time followed by the channel name. A channel
                // outside 100–104 gives an empty name, which leaves a trailing space.
                dateInfo.text = "${DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(paidInfo.tradedAt!!)} ${getTradeChannel(paidInfo.tradeChannel!!)}"
                val payedMoney = it.findViewById<TextView>(R.id.payed_money)
                payedMoney.text = "¥ " + String.format("%.2f", paidInfo.tradeAmount!!)

                val userCell = it.findViewById<LinearLayout>(R.id.user_cell)
                // Channel 103 hides the operator cell, channel 104 keeps the cell but leaves it
                // blank, and any other channel shows tradeOpName.
                if (paidInfo.tradeChannel == 103) {
                    userCell.visibility = View.GONE
                } else {
                    val user = userCell.findViewById<TextView>(R.id.user)
                    user.text = if (paidInfo.tradeChannel == 104) "" else paidInfo.tradeOpName
                }


                it.setOnClickListener {
                    // The named argument passes only the paid entry. Refund rows pass refundInfo
                    // instead.
                    FeeDetailActivity.start(mContext, paidInfo = paidInfo)
                }
            }
        }

        // Refund rows follow the paid rows and mirror them, except that the amount is shown by
        // magnitude and the amount view id is money.
        if (data.refundInfo != null && !data.refundInfo!!.isEmpty()) {
            for (refundInfo in data.refundInfo!!) {
                var it = LinearLayout.inflate(this, R.layout.layout_fee_list_refund, null)
                listContainer.addView(it)
                var lp = it.layoutParams as LinearLayout.LayoutParams
                lp.bottomMargin = 20
                it.layoutParams = lp

                val dateInfo = it.findViewById<TextView>(R.id.date_info)
                dateInfo.text = "${DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(refundInfo.tradedAt!!)} ${getTradeChannel(refundInfo.tradeChannel!!)}"
                val payedMoney = it.findViewById<TextView>(R.id.money)
                payedMoney.text = "¥ " + String.format("%.2f", abs(refundInfo.tradeAmount!!))

                val userCell = it.findViewById<LinearLayout>(R.id.user_cell)
                if (refundInfo.tradeChannel == 103) {
                    userCell.visibility = View.GONE
                } else {
                    val user = userCell.findViewById<TextView>(R.id.user)
                    user.text = if (refundInfo.tradeChannel == 104) "" else refundInfo.tradeOpName
                }

                it.setOnClickListener {
                    FeeDetailActivity.start(mContext, refundInfo = refundInfo)
                }
            }
        }
    }

    /**
     * Builds the map on each call and looks the code up in it, so an unknown code yields an empty
     * string.
     */
    private fun getTradeChannel(type: Int): String {
        return mapOf(
                100 to "现金",
                101 to "网银",
                102 to "支付宝",
                103 to "微信",
                104 to "线下转账"
        )[type] ?: ""
    }

    /**
     * Closes this screen when a PaySuccessEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(paySuccessEvent: PaySuccessEvent) {
        finish()
    }

    companion object {
        /**
         * Puts the order under the "data" key that initData reads, so the two keys must stay the
         * same.
         */
        fun start(
                context: Context,
                data: OrderDetailDataBean
        ) {
            context.startActivity<FeeListActivity>(
                    "data" to data
            )
        }
    }
}
