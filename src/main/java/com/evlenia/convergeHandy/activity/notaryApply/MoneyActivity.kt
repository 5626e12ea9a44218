/*
 * Shows the unpaid fee for an order and sends the user on to choose a payment type. The order
 * arrives as an intent extra, and onCreate first asks the server for payment channels for the
 * order's appKey. If that list is empty, a no-channel notice replaces the payment area. Otherwise
 * a second request fetches the fee summary into data, which decides between a "nothing to pay"
 * notice and the amount with either custom or full payment buttons. Each payment button writes the
 * chosen amount into data.money before opening PayTypeActivity, and a PaySuccessEvent closes the
 * screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class MoneyActivity:BaseActivity() {


    @BindView(R.id.tv_title_normal)
    lateinit var tv_title:TextView

    @BindView(R.id.money)
    lateinit var money:TextView

    @BindView(R.id.all_pay_button)
    lateinit var allPayButton:Button

    @BindView(R.id.buttons_container)
    lateinit var buttonsContainer:LinearLayout

    @BindView(R.id.pay_container)
    lateinit var payContainer:LinearLayout

    @BindView(R.id.no_channel_container)
    lateinit var noChannelContainer:LinearLayout

    @BindView(R.id.not_pay_container)
    lateinit var notPayContainer:LinearLayout

    /**
     * Assigned in getPayChannel, so it must run before getSummary or any click handler reads it.
     */
    lateinit var orderDetail:OrderDetailDataBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        getPayChannel()
    }


    fun initView(){
        tv_title.text = "费用"
    }


    fun getPayChannel(){

        // The cast throws if the "orderDetail" extra is missing, since a null cannot be cast to
        // the non-null type.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean

        //查询支付渠道
        val params = HashMap<String, String>()
        val json = JSONObject()
        json.put("appKey", orderDetail.orderSummary.appKey)
        params["data"] = json.toString()
        OkGo.get<Any>(API.getInstance().GET_PAY_CHANNEL).params(params).execute(object : JsonCallback<Any?>(this) {
            override fun onSuccess(response: Response<Any?>) {
                // Only whether the channel list is empty is used here; its entries are never read.
                val okResp = response.body() as OKgoResponse<List<*>>
                val data: List<*> = okResp.`object`
                if(data.isEmpty()){
                    payContainer.visibility = View.GONE
                    noChannelContainer.visibility = View.VISIBLE
                }else{

                    getSummary()

                }

            }
        }
        )
    }


    fun initData(){

        getSummary()

    }

    /**
     * Set only in getSummary's success callback, so the payment handlers depend on that request
     * having completed.
     */
    lateinit var data:OrderPayDataBean

    private fun getSummary(){
        val params = HashMap<String, String>()
        val json = JSONObject()
        json.put("appKey", orderDetail.orderSummary.appKey)
        json.put("bizNo", orderDetail.orderSummary.bizNo)
        json.put("bizType", orderDetail.orderSummary.bizType)
        params["data"] = json.toString()
        OkGo.get<OKgoResponse<OrderPayDataBean>>(API.getInstance().QUERY_SUMMARY_FEE).params(params).execute(object :JsonCallback<OKgoResponse<OrderPayDataBean>>(this@MoneyActivity){
            override fun onSuccess(response: Response<OKgoResponse<OrderPayDataBean>>) {
                data = response.body().`object`
                // The unpaid amount is compared exactly to 0.0, and a zero hides the payment area.
                // Any other value is shown with two decimals, so 12.5 becomes "¥ 12.50".
                if(data.unpaidAmount!! == 0.0){
                    payContainer.visibility = View.GONE
                    notPayContainer.visibility = View.VISIBLE
                }else{
                    //待支付
                    money.text = "¥ " + String.format("%.2f",data.unpaidAmount ?: 0)


                    //判断是否自定义支付
                    if(data.isCustomPay!!){
                        // A custom-pay order shows the button group, while other orders show only
                        // the single full-payment button.
                        buttonsContainer.visibility = View.VISIBLE
                    }else{
                        allPayButton.visibility = View.VISIBLE
                    }


                }
            }
        })


    }



    @OnClick(R.id.custom_pay)
    fun customPay(){
        //自定义支付金额
       XPopup.Builder(this).autoOpenSoftInput(true).asCustom(CustomPayDialog(this,data.unpaidAmount!!,object :CustomPayDialogCallback{
           override fun confirm(money: String) {

               data.money = money.toDouble()

               PayTypeActivity.start(mContext,orderDetail,data)

           }
       })).show()


    }

    @OnClick(R.id.all_pay_button)
    fun allPay(){

        // Pays the whole unpaid amount, just as allPayClcik does for the all_pay view.
        data.money = data.unpaidAmount!!

        PayTypeActivity.start(this,orderDetail,data)


    }


    @OnClick(R.id.all_pay)
    fun allPayClcik(){

        // Same full-amount path as allPay, bound to a different view id.
        data.money = data.unpaidAmount!!

        PayTypeActivity.start(this,orderDetail,data)


    }


    /**
     * Delivered on the main thread, so finish is called on the UI thread once a payment-success
     * event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent){
        finish()
    }









    @OnClick(R.id.iv_left)
    fun close(){
        finish()
    }


    override fun getViewByR(): Int {
        return R.layout.activity_money
    }

    companion object{
        /**
         * Stores the order under the same "orderDetail" key that getPayChannel reads back.
         */
        fun start(context: Context,orderDetail:OrderDetailDataBean){
            context.startActivity<MoneyActivity>("orderDetail" to orderDetail)
        }
    }
}
