/*
 * Shows the details of one fee record. `start` passes the record as a Serializable extra under
 * "data", and `onCreate` reads it back in `initData` before `initView` fills the bound views, so
 * that order must hold. A `tradeType` of 100 selects payment wording and any other value selects
 * refund wording. All amounts are shown without sign to two decimals. Each organization in the
 * record gets an inflated block holding one row per fee item.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.FeeRecordDataBean
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.view.SSNoticeDialog

import kotlin.math.abs

import org.jetbrains.anko.startActivity

class FeeRecordDetailActivity : BaseActivity() {

    companion object {
        /**
         * The "data" key must match the key read in initData.
         */
        fun start(context: Context, data: FeeRecordDataBean.FeeRecordItem) {
            context.startActivity<FeeRecordDetailActivity>("data" to data)
        }
    }

    /**
     * Set only in initData; reading it before that call throws.
     */
    lateinit var data: FeeRecordDataBean.FeeRecordItem

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    override fun getViewByR(): Int {
        return R.layout.activity_fee_record_detail
    }

    @BindView(R.id.container)
    lateinit var container: LinearLayout

    @BindView(R.id.status_image)
    lateinit var statusImage: ImageView

    @BindView(R.id.top_title)
    lateinit var topTile: TextView

    @BindView(R.id.money)
    lateinit var money: TextView

    @BindView(R.id.draw_no_text)
    lateinit var drawNoText: TextView

    @BindView(R.id.draw_no_view)
    lateinit var drawNoView: LinearLayout

    @BindView(R.id.order_type)
    lateinit var orderType: TextView

    @BindView(R.id.order_no)
    lateinit var orderNo: TextView

    @BindView(R.id.order_info)
    lateinit var orderInfo: TextView

    @BindView(R.id.pay_type_title)
    lateinit var payTypeTitle: TextView

    @BindView(R.id.pay_type)
    lateinit var payType: TextView

    @BindView(R.id.trade_no)
    lateinit var tradeNo: TextView

    @BindView(R.id.trade_no_view)
    lateinit var tradeNoView: LinearLayout

    @BindView(R.id.tips)
    lateinit var tips: ImageView

    @BindView(R.id.order_date)
    lateinit var orderDate: TextView

    @BindView(R.id.pay_user_row)
    lateinit var payUserRow: LinearLayout

    @BindView(R.id.pay_user)
    lateinit var payUser: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    fun initData() {
        // Throws if the extra is missing or is not a FeeRecordItem.
        data = intent.getSerializableExtra("data") as FeeRecordDataBean.FeeRecordItem
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        tv_title.text = "费用详情"
        topTile.text = if (data.tradeType != 100) "退费金额" else "已缴金额"
        // abs drops the sign, so -12.5 is shown as "12.50".
        money.text = String.format("%.2f", abs(data.tradeAmount!!))

        // The draw code row is filled only when invoiceDrawNo is present, and then appKey must
        // also be non-null or the !! throws.
        if (data.invoiceDrawNo != null) {
            drawNoView.visibility = View.VISIBLE
            drawNoText.text = "自助开票码：" + data.appKey!! + data.invoiceDrawNo!!
        }

        // A bizType of 100 shows the agency label; every other value shows the notary label.
        orderType.text = if (data.bizType != 100) "公证" else "代办"
        orderNo.text = data.bizNo!!
        orderInfo.text = "${data.bizInfo!!}:${data.bizInfoDetail!!}"
        payTypeTitle.text = if (data.tradeType != 100) "退费方式" else "缴费方式"
        // Channel codes not handled by getPayChannel, such as 101, leave this text empty.
        payType.text = getPayChannel(data.tradeChannel!!)

        // 线上缴费（非现金、非线下转账）展示交易单号
        if (data.tradeType == 100 &&
                data.tradeChannel!! > 100 &&
                data.tradeChannel != 104) {
            tradeNoView.visibility = View.VISIBLE
            // Prefers fpjlVcmno and falls back to tradeId when it is null.
            tradeNo.text = if (data.fpjlVcmno != null) data.fpjlVcmno else data.tradeId
            tips.setOnClickListener {
                SSNoticeDialog.show(mContext, "1、专票不提供电子发票。\n2、如需换票或获取纸质专票，开票码将是您获取服务的凭证码。", "开票码说明", "知道了")
            }
        }

        orderDate.text = DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(data.tradeAt!!)

        // The payer row is hidden in every case; org blocks carry the per-organization amounts
        // instead.
        payUserRow.visibility = View.GONE
        // orgInfo must be non-null; an empty list adds no blocks.
        for (orgInfo in data.orgInfo!!) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_record_org_view, null)
            view.findViewById<TextView>(R.id.trade_org_title).text = when (data.tradeType != 100) {
                true -> "退费机构"
                false -> "收费机构"
            }
            view.findViewById<TextView>(R.id.trade_org).text = orgInfo.orgName

            view.findViewById<TextView>(R.id.trade_money_title).text = if (data.tradeType != 100) "退费金额" else "缴费金额"
            view.findViewById<TextView>(R.id.trade_money).text = "¥" + String.format("%.2f", abs(orgInfo.tradeAmount!!))
            // The block is attached before its fee rows are added; rows added to its
            // detail_container afterwards still appear, because they go into the same view.
            container.addView(view)

            val detailContainer = view.findViewById<LinearLayout>(R.id.detail_container)
            // Each fee item's amount must be non-null, and an empty feeItem list leaves the block
            // with no rows.
            for (info in orgInfo.feeItem!!) {
                val infoView = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_record_detail_item, null)
                infoView.findViewById<TextView>(R.id.label).text = info.itemName
                infoView.findViewById<TextView>(R.id.value).text = "¥" + String.format("%.2f", abs(info.amount!!))
                detailContainer.addView(infoView)
            }
        }

    }

    @OnClick(R.id.tips)
    fun showFeeNote() {
        // Uses the dialog overload with a boolean argument, while the listener in initView passes
        // a button label.
        SSNoticeDialog.show(mContext, "1、专票不提供电子发票。\n2、如需换票或获取纸质专票，开票码将是您获取服务的凭证码。", "开票码说明", true)

    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    //缴费方式(100:现金，102:支付宝，103:微信，104:线下转账)
    fun getPayChannel(channel: Int): String {
        var type = ""
        when (channel) {
            100 -> type = "现金"
            102 -> type = "支付宝"
            103 -> type = "微信"
            104 -> type = "线下转账"
        }
        return type
    }

}
