/*
 * Shows the breakdown of one fee payment or one refund that the launching intent carries. The
 * start helper puts a PaidInfo and a RefundInfo as extras under fixed keys. onCreate copies them
 * into the two nullable fields with initData, then initView fills the header rows and inflates one
 * view per organization, each with its own list of fee-item rows. When both records are present
 * the payment wins, and when neither is present only the title is set. getPayChannel turns the
 * numeric trade channel into the text of the method row.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderFeeDataBean
import com.evlenia.convergeHandy.utils.DateTimeUtils
import org.jetbrains.anko.internals.AnkoInternals

class FeeDetailActivity: BaseActivity() {

    /**
     * Set by initData from the "paidInfo" extra; when non-null, initView shows this record and
     * ignores refundInfo.
     */
    var paidInfo: OrderFeeDataBean.PaidInfo? = null
    var refundInfo: OrderFeeDataBean.RefundInfo? = null

    @BindView(R.id.tv_title_normal) lateinit var tv_title: TextView
    @BindView(R.id.top_title) lateinit var topTitle: TextView
    @BindView(R.id.money) lateinit var money: TextView
    @BindView(R.id.pay_type_text) lateinit var payTypeText: TextView
    @BindView(R.id.pay_type) lateinit var payType: TextView
    @BindView(R.id.order_no) lateinit var orderNo: TextView
    @BindView(R.id.order_no_view) lateinit var orderNoView: LinearLayout
    @BindView(R.id.order_date) lateinit var orderDate: TextView
    @BindView(R.id.pay_user) lateinit var payUser: TextView
    @BindView(R.id.pay_user_row) lateinit var payUserRow: LinearLayout
    @BindView(R.id.container) lateinit var container: LinearLayout
    @BindView(R.id.draw_no_text) lateinit var drawNoText: TextView
    @BindView(R.id.draw_no_view) lateinit var drawNoView: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initView branches on the fields that initData fills, so swapping these
        // calls would always show an empty screen.
        initData()
        initView()
    }

    fun initData() {
        val intent = this.intent
        // The null check leaves the field null when the extra is missing; the cast throws
        // ClassCastException if the extra holds another type.
        if (intent.getSerializableExtra("paidInfo") != null)
            paidInfo = intent.getSerializableExtra("paidInfo") as OrderFeeDataBean.PaidInfo
        if (intent.getSerializableExtra("refundInfo") != null)
            refundInfo = intent.getSerializableExtra("refundInfo") as OrderFeeDataBean.RefundInfo
    }

    fun initView() {
        tv_title.text = "费用详情"
        if (paidInfo != null) {
            topTitle.text = "已缴金额"
            // The total is rounded to two decimals in the default locale without a currency sign,
            // so 12.5 shows as "12.50", while the org and item rows add "¥".
            money.text = "%.2f".format(paidInfo!!.tradeAmount)
            payTypeText.text = "缴费方式"
            payType.text = getPayChannel(paidInfo!!.tradeChannel!!)
            // Channel 100 is cash in getPayChannel, and only for it is the order-number row
            // hidden; the refund branch never hides that row and shows an empty string when
            // tradeId is null.
            if (paidInfo!!.tradeChannel != 100) {
                orderNo.text = paidInfo!!.tradeId
            } else {
                orderNoView.visibility = View.GONE
            }
            orderDate.text = DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(paidInfo!!.tradedAt!!)
            payUserRow.visibility = View.GONE
            // The !! here, and on tradeChannel, tradedAt and feeItem, throw NullPointerException
            // when the record lacks those values. Each org view is added to container, then its
            // fee items are added to that org view's own detail_container.
            for (orgInfo in paidInfo!!.orgInfo!!) {
                val orgView = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_record_org_view, null)
                var tradeOrgTitle = orgView.findViewById<TextView>(R.id.trade_org_title)
                tradeOrgTitle.text = "收费机构"
                var tradeOrg = orgView.findViewById<TextView>(R.id.trade_org)
                tradeOrg.text = orgInfo.orgName
                var tradeMoneyTitle = orgView.findViewById<TextView>(R.id.trade_money_title)
                tradeMoneyTitle.text = "缴费金额"
                var tradeMoney = orgView.findViewById<TextView>(R.id.trade_money)
                // Math.abs drops the sign, so an amount of -30.0 shows as "¥30.00"; refund amounts
                // therefore appear positive too.
                tradeMoney.text = "¥" + "%.2f".format(Math.abs(orgInfo.tradeAmount!!))
                container.addView(orgView)
                val detail_container = orgView.findViewById<LinearLayout>(R.id.detail_container)
                for (detailItem in orgInfo.feeItem!!) {
                    val detailView = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_record_detail_item, null)
                    val label = detailView.findViewById<TextView>(R.id.label)
                    label.text = detailItem.itemName
                    val value = detailView.findViewById<TextView>(R.id.value)
                    value.text = "¥" + "%.2f".format(Math.abs(detailItem.amount!!))
                    detail_container.addView(detailView)
                }
            }
        } else if (refundInfo != null) {
            topTitle.text = "已退金额"
            money.text = "%.2f".format(refundInfo!!.tradeAmount)
            payTypeText.text = "退费方式"
            payType.text = getPayChannel(refundInfo!!.tradeChannel!!)
            orderNo.text = refundInfo!!.tradeId?:""
            orderDate.text = DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(refundInfo!!.tradedAt!!)
            payUserRow.visibility = View.GONE
            for (orgInfo in refundInfo!!.orgInfo!!) {
                val orgView = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_record_org_view, null)
                var tradeOrgTitle = orgView.findViewById<TextView>(R.id.trade_org_title)
                tradeOrgTitle.text = "退费机构"
                var tradeOrg = orgView.findViewById<TextView>(R.id.trade_org)
                tradeOrg.text = orgInfo.orgName
                var tradeMoneyTitle = orgView.findViewById<TextView>(R.id.trade_money_title)
                tradeMoneyTitle.text = "退费金额"
                var tradeMoney = orgView.findViewById<TextView>(R.id.trade_money)
                tradeMoney.text = "¥" + "%.2f".format(Math.abs(orgInfo.tradeAmount!!))
                container.addView(orgView)
                val detail_container = orgView.findViewById<LinearLayout>(R.id.detail_container)
                for (detailItem in orgInfo.feeItem!!) {
                    val detailView = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_record_detail_item, null)
                    val label = detailView.findViewById<TextView>(R.id.label)
                    label.text = detailItem.itemName
                    val value = detailView.findViewById<TextView>(R.id.value)
                    value.text = "¥" + "%.2f".format(Math.abs(detailItem.amount!!))
                    detail_container.addView(detailView)
                }
            }
        }
    }

    /**
     * Only 100, 102, 103 and 104 have labels; any other channel returns an empty string, leaving
     * the method row blank.
     */
    private fun getPayChannel(tradeChannel: Int): String {
        var res = ""
        when (tradeChannel) {
            100 -> res = "现金"
            102 -> res = "支付宝"
            103 -> res = "微信"
            104 -> res = "线下转账"
        }
        return res
    }


    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    override fun getViewByR(): Int = R.layout.activity_fee_detail

    companion object {
        /**
         * Both records default to null, so callers pass just the one to show; passing both
         * displays only the payment, and passing neither leaves the detail rows empty.
         */
        fun start(context: Context, paidInfo: OrderFeeDataBean.PaidInfo? = null, refundInfo: OrderFeeDataBean.RefundInfo? = null) {
            AnkoInternals.internalStartActivity(context, FeeDetailActivity::class.java, arrayOf("paidInfo" to paidInfo, "refundInfo" to refundInfo))
        }
    }
}
