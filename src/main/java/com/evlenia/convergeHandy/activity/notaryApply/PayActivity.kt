/*
 * Shows the payment screen for a notary order and starts an Alipay or WeChat payment for it. The
 * order and payment beans come in as intent extras. initData then fetches the pay channels allowed
 * for the order's appKey and shows only those options. The chosen channel is kept in `channel`,
 * with 102 for Alipay and 103 for WeChat; the channel callback or a tap on an option sets it.
 * pay() builds one request from the order and invoice fields and posts it to PAY. It then hands
 * the returned payData to Alipay on a worker thread, whose result comes back through mHandler, or
 * to the WeChat API, whose result arrives as a PayResultEvent.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.alipay.sdk.app.PayTask
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.ConvergeHandyApplication
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.AlipayDataBean
import com.evlenia.convergeHandy.dataBean.WechatPayDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayChannel
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayDataBean
import com.evlenia.convergeHandy.event.PayResultEvent
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.tencent.mm.opensdk.modelpay.PayReq

import kotlin.properties.Delegates

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class PayActivity : BaseActivity() {

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.money)
    lateinit var money: TextView

    @BindView(R.id.alipay_checked)
    lateinit var alipayChecked: ImageView

    @BindView(R.id.alipay_uncheck)
    lateinit var alipayUncheck: View

    @BindView(R.id.wxpay_checked)
    lateinit var wxpayChecked: ImageView

    @BindView(R.id.wxpay_uncheck)
    lateinit var wxpayUncheck: View

    @BindView(R.id.alipay_button)
    lateinit var alipayButton: LinearLayout

    @BindView(R.id.wxpay_button)
    lateinit var wxpayButton: LinearLayout

    @BindView(R.id.button)
    lateinit var button: Button

    /**
     * Set in initData from the "orderDetail" extra; pay() reads appKey, bizNo, orderId, orderCode
     * and bizSummaryId from it.
     */
    lateinit var orderDetail: OrderDetailDataBean

    /**
     * Set in initData from the "orderPay" extra; pay() copies the chosen channel into it before
     * building the request.
     */
    lateinit var orderPay: OrderPayDataBean

    /**
     * Reading channel before it is first set throws; pay() does nothing until the channel list
     * callback or a tap has set it.
     */
    var channel: Int by Delegates.notNull()

    /**
     * Set from invoiceDrawNo in the PAY response and passed to the success screen; it is unset
     * until a PAY request has succeeded.
     */
    lateinit var drawNo: String

    companion object {

        /**
         * Both beans travel as intent extras under the keys initData reads back with
         * getSerializableExtra, so they must be Serializable.
         */
        fun start(context: Context, orderDetail: OrderDetailDataBean, orderPay: OrderPayDataBean) {
            context.startActivity<PayActivity>("orderDetail" to orderDetail, "orderPay" to orderPay)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        tv_title.text = "支付方式"
    }

    fun initData() {
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        orderPay =  intent.getSerializableExtra("orderPay") as OrderPayDataBean
        // Two decimals are shown, so a money of 12.5 reads "¥ 12.50"; a null money throws here.
        money.text = "¥ ${String.format("%.2f", orderPay.money!!)}"
        button.text = "确认缴费¥${String.format("%.2f", orderPay.money!!)}"
        val map = mutableMapOf<String, String>()
        val data = JSONObject()
        // The channel query sends a single "data" parameter whose value is a JSON string holding
        // only the appKey.
        data.put("appKey", orderDetail.orderSummary.appKey)
        map["data"] = data.toString()
        OkGo.get<OKgoResponse<List<OrderPayChannel>>>(API.getInstance().GET_PAY_CHANNEL)
                .params(map)
                .execute(object : JsonCallback<OKgoResponse<List<OrderPayChannel>>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<List<OrderPayChannel>>>) {

                        @Suppress("UNCHECKED_CAST")
                        val obj = response.body().`object` as List<OrderPayChannel>
                        // Both options are hidden first, and each channel in the list then reveals
                        // its own button; codes other than 102 and 103 are ignored.
                        alipayButton.visibility = View.GONE
                        wxpayButton.visibility = View.GONE
                        for (it in obj) {
                            when(it.payChannel){
                                102-> alipayButton.visibility = View.VISIBLE
                                103-> wxpayButton.visibility = View.VISIBLE
                            }
                        }
                        // Alipay is preselected when shown; otherwise the choice falls to WeChat,
                        // even for an empty list where neither button is visible.
                        if(alipayButton.visibility == View.VISIBLE){
                            channel = 102
                            changeAlipay()
                        }else{
                            channel = 103
                            changeWxpay()
                        }
                    }
                })
    }

    @OnClick(R.id.alipay_button)
    fun changeAlipay() {
        // Besides tap handling, this is also called from the channel callback to set the default
        // selection.
        channel = 102
        alipayChecked.visibility = View.VISIBLE
        alipayUncheck.visibility = View.GONE
        wxpayChecked.visibility = View.GONE
        wxpayUncheck.visibility = View.VISIBLE
    }

    @OnClick(R.id.wxpay_button)
    fun changeWxpay() {
        channel = 103
        alipayChecked.visibility = View.GONE
        alipayUncheck.visibility = View.VISIBLE
        wxpayChecked.visibility = View.VISIBLE
        wxpayUncheck.visibility = View.GONE
    }

    @OnClick(R.id.button)
    fun pay() {
        // An unset notNull delegate throws IllegalStateException on read, so a tap before the
        // channel list has loaded does nothing.
        try { channel } catch (e: IllegalStateException) { return }
        orderPay.payChannel=channel
        val map = mutableMapOf<String, Any>()
        map["appKey"] = orderDetail.orderSummary.appKey!!
        map["bizNo"] = orderDetail.orderSummary.bizNo!!
        // amount and invoiceAmount are both the full order money.
        map["amount"] = orderPay.money!!
        map["invoiceAmount"] = orderPay.money!!
        map["payChannel"] = orderPay.payChannel!!
        // A null invoice flag counts as no invoice, so the request carries noInvoice=true instead
        // of invoice fields. Any missing invoice field below throws.
        if(orderPay.invoice==true) {
            map["invoiceCate"] = orderPay.invoiceCate!!
            map["invoiceType"] = orderPay.invoiceType!!
            map["invoiceTitle"] = orderPay.invoiceTitle!!
            map["invoiceNum"] = orderPay.invoiceNum!!
            // For invoiceCate 101, the register address, phone, bank and account are required as
            // well.
            if(orderPay.invoiceCate==101) {
                map["registerAddr"] = orderPay.registerAddr!!
                map["registerMobile"] = orderPay.registerMobile!!
                map["openAccountBank"] = orderPay.openAccountBank!!
                map["openAccount"] = orderPay.openAccount!!
            }
        }else{
            map["noInvoice"] = true
        }
        // The tenant id is taken only from the first issue, and is sent only when it is non-empty.
        if (!orderDetail.orderIssues.isEmpty()){
            var orgId = orderDetail.orderIssues[0].orgId
            if(!orgId.isNullOrEmpty()){
                map["tanentId"] = orgId
            }
        }
        map["orderId"] = orderDetail.orderId!!
        map["orderCode"] = orderDetail.orderRecord.orderCode!!
        map["bizSummaryId"] = orderDetail.orderSummary.bizSummaryId!!
        // 102 takes the Alipay branch; any other channel value takes the WeChat branch.
        if(channel==102){
            OkGo.post<OKgoResponse<AlipayDataBean>>(API.getInstance().PAY)
                    .tag(this)
                    .upJson(JSONObject(map))
                    .execute(object : JsonCallback<OKgoResponse<AlipayDataBean>>(this) {
                        override fun onSuccess(response: Response<OKgoResponse<AlipayDataBean>>) {
                            val obj = response.body().`object`
                            drawNo = obj.invoiceDrawNo
                            // PayTask.payV2 runs on a new thread. Its result map is posted to
                            // mHandler so the screen switch happens on the main thread.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this@PayActivity)
                                val result = alipay.payV2(obj.payData, true)
                                val msg = Message()
                                msg.what = 1
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()

                        }
                    })
        }else{
            OkGo.post<OKgoResponse<WechatPayDataBean>>(API.getInstance().PAY)
                    .tag(this)
                    .upJson(JSONObject(map))
                    .execute(object : JsonCallback<OKgoResponse<WechatPayDataBean>>(this) {
                        override fun onSuccess(response: Response<OKgoResponse<WechatPayDataBean>>) {
                            val obj = response.body().`object`
                            drawNo = obj.invoiceDrawNo

                            val payObject = obj.payData
                            val request = PayReq()
                            request.appId = payObject.appid
                            request.partnerId = payObject.partnerid
                            request.prepayId = payObject.prepayid
                            // A null package is sent as an empty string; the other fields are
                            // passed as received.
                            request.packageValue = payObject.`package`?:""
                            request.nonceStr = payObject.noncestr
                            request.timeStamp = payObject.timestamp
                            request.sign = payObject.sign

                            // Only the request is sent here; the outcome reaches this activity
                            // later through onPayResult.
                            ConvergeHandyApplication.wxApi.sendReq(request);

                        }
                    })
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread. It ignores msg.what and treats every message as an Alipay result.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            val result = msg.obj as HashMap<String, String>
            val resultStatus = result["resultStatus"]
            // Only "9000" counts as success; every other status, including unknown ones, opens the
            // failure screen.
            if (resultStatus == "9000") {
                PaySuccessActivity.start(mContext,drawNo)
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                PayFailActivity.start(mContext)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PayResultEvent){
        if(event.isSuccess){
            PaySuccessActivity.start(this,drawNo)
        }else{
            PayFailActivity.start(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {

        finish()
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    /**
     * Layout resource for this screen.
     */
    override fun getViewByR(): Int {
        return R.layout.activity_pay;
    }
}
