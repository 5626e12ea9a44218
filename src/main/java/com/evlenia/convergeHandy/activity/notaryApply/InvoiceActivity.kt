/*
 * Collects invoice details for a notarization order and then updates an existing invoice, submits
 * a bank transfer together with its invoice, or moves on to payment. On create it reads the order,
 * payment and optional material beans from the intent extras and loads the order's clients from
 * the server. If any client has clientType 101, the special-invoice option is shown. The normal
 * option lets the user pick any client from a picker, while the special option fills name and
 * number from the first type-101 client and asks for registration and bank fields. nextStep checks
 * the active form, writes the values into orderPay, and picks its request from orderPay's invoice
 * id and the presence of material.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.Client
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.view.SSNoticeDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.util.HashMap

/**
 * The selected client, the category in type and the orderPay bean are shared by the click
 * handlers, and nextStep reads whatever they hold when the button is pressed.
 */
class InvoiceActivity : BaseActivity() {


    companion object {
        /**
         * The extra keys here must match the ones initData reads. orderMaterial may be passed as
         * null, which initData treats the same as a missing extra.
         */
        fun start(context: Context, orderDetail: OrderDetailDataBean, orderPay: OrderPayDataBean, orderMaterial: OrderMaterial?) {
            context.startActivity<InvoiceActivity>("orderDetail" to orderDetail, "orderPay" to orderPay, "orderMaterial" to orderMaterial)
        }
    }

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    lateinit var orderDetail: OrderDetailDataBean

    lateinit var orderPay: OrderPayDataBean

    /**
     * This stays null when no transfer material was passed. Its presence later decides between
     * submitting a transfer and opening PayActivity.
     */
    var orderMaterial: OrderMaterial? = null

    override fun getViewByR(): Int {
        return R.layout.activity_invoice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        tv_title.text = "发票信息"
    }

    @BindView(R.id.normal_name_row)
    lateinit var normalNameRow: LinearLayout

    @BindView(R.id.normal_client_name)
    lateinit var normalClientName: TextView

    @BindView(R.id.normal_client_no)
    lateinit var normalClientNo: TextView

    @BindView(R.id.special_client_name)
    lateinit var specialClientName: EditText

    @BindView(R.id.special_client_no)
    lateinit var specialClientNo: EditText

    @BindView(R.id.special_client_address)
    lateinit var specialClientAddress: EditText

    @BindView(R.id.special_client_phone)
    lateinit var specialClientPhone: EditText

    @BindView(R.id.special_client_bank)
    lateinit var specialClientBank: EditText

    @BindView(R.id.special_client_account)
    lateinit var specialClientAccount: EditText

    @BindView(R.id.normal_checked)
    lateinit var normalChecked: ImageView

    @BindView(R.id.normal_uncheck)
    lateinit var normalUncheck: View

    @BindView(R.id.special_checked)
    lateinit var specialChecked: ImageView

    @BindView(R.id.special_uncheck)
    lateinit var specialUncheck: View

    @BindView(R.id.normal_box)
    lateinit var normalBox: LinearLayout

    @BindView(R.id.special_box)
    lateinit var specialBox: LinearLayout
    @BindView(R.id.special_view)
    lateinit var specialView: LinearLayout

    var type: Int = 0//普票---0 专票---1

    /**
     * This starts at 100 and becomes 101 in getSummaryClients once a client with clientType 101 is
     * found.
     */
    var invoiceType: Int = 100

    fun initData() {
        // These casts fail if the extras are absent, so the screen must be started through start.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        orderPay = intent.getSerializableExtra("orderPay") as OrderPayDataBean
        // Both the key and a non-null value are checked, so a null passed to start leaves
        // orderMaterial null instead of failing the cast.
        if (intent.hasExtra("orderMaterial") && intent.getSerializableExtra("orderMaterial") != null)
            orderMaterial = intent.getSerializableExtra("orderMaterial") as OrderMaterial
        getSummaryClients()
    }

    /**
     * This is assigned only when the client query succeeds. showIdentityPicker checks
     * isInitialized so it does nothing before then.
     */
    lateinit var clients: List<Client>

    /**
     * This stays null until a client is picked or the special option is checked. nextStep refuses
     * to continue while it is null.
     */
    var client: Client? = null

    private fun getSummaryClients() {
        val params = HashMap<String, String>()
        val toCommit = JSONObject()
        // The request is keyed by the order's bizSummaryId and sent as a JSON string in a single
        // "data" query parameter.
        toCommit.put("jtfSummaryId", orderDetail.orderSummary.bizSummaryId)
        params["data"] = toCommit.toString()
        OkGo.get<OKgoResponse<List<Client>>>(API.getInstance().QUERY_SUMMARY_CLIENTS).params(params).execute(object : JsonCallback<OKgoResponse<List<Client>>>(this) {
            override fun onSuccess(response: Response<OKgoResponse<List<Client>>>) {
                // The response's object field holds the client list. Only its clientType values
                // decide whether the special option becomes visible.
                clients = response.body().`object` as List<Client>
                if (clients.filter {
                            it.clientType == 101
                        }.isNotEmpty()) {
                    invoiceType = 101
                    specialView.visibility = View.VISIBLE
                }
            }
        })

    }

    @OnClick(R.id.normal_view)
    fun checkNormal() {
        type = 0
        normalChecked.visibility = View.VISIBLE
        normalUncheck.visibility = View.GONE
        specialChecked.visibility = View.GONE
        specialUncheck.visibility = View.VISIBLE
        normalBox.visibility = View.VISIBLE
        specialBox.visibility = View.GONE
    }

    @OnClick(R.id.special_view)
    fun checkSpecial() {
        type = 1
        normalChecked.visibility = View.GONE
        normalUncheck.visibility = View.VISIBLE
        specialChecked.visibility = View.VISIBLE
        specialUncheck.visibility = View.GONE
        normalBox.visibility = View.GONE
        specialBox.visibility = View.VISIBLE

        // The special form always uses the first type-101 client. For example, with clients of
        // types [100, 101, 101] it takes the second list element and stores it in client.
        val companyClients = clients.filter {
            it.clientType == 101
        }
        specialClientName.text = Editable.Factory.getInstance().newEditable(companyClients[0].clientName)
        specialClientNo.text = Editable.Factory.getInstance().newEditable(companyClients[0].certNum)
        client = companyClients[0]
    }

    var selectClientIndex = 0

    @OnClick(R.id.normal_name_row)
    fun showIdentityPicker() {
        // The picker can open only after the client list has loaded.
        if (!::clients.isInitialized) return
        // 选择开票人弹窗
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            client = clients[options1]
            // The index is kept so that the next opening of the picker starts on the previous
            // choice via setSelectOptions.
            selectClientIndex = options1
            normalClientName.text = client!!.clientName
            normalClientNo.text = client!!.certNum
        }).build<String>()

        // The picker rows follow the order of clients, so options1 indexes straight back into that
        // list.
        pvOptions.setPicker(clients.map {
            it.clientName!!
        })
        pvOptions.setSelectOptions(selectClientIndex)
        pvOptions.show()
    }

    @OnClick(R.id.button)
    fun nextStep() {
        if (client == null) {
            SSNoticeDialog.show(this, "请选择开票人")
            return
        }
        // invoiceType follows the chosen client's clientType, while invoiceCate follows the
        // selected category. For example, category 0 with a type-101 client gives invoiceCate 100
        // and invoiceType 101.
        orderPay.invoiceType = if (client!!.clientType == 101) 101 else 100
        orderPay.invoiceCate = if (type == 0) 100 else 101
        if (type == 0) {
            if (normalClientName.text.toString() == "") {
                SSNoticeDialog.show(this, "请选择开票人")
                return
            }
            // A pick is required: the number view must no longer hold this literal label text and
            // must show a client's number instead.
            if (normalClientNo.text.toString() == "统一社会信用代码") {
                SSNoticeDialog.show(this, "请选择开票人")
                return
            }
            orderPay.invoiceTitle = normalClientName.text.toString()
            orderPay.invoiceNum = normalClientNo.text.toString()
        } else if (type == 1) {
            // The fields are checked top to bottom, and only the first empty or blank one is
            // reported to the user.
            val (success, errMsg) = when {
                specialClientName.text == null || specialClientName.text.toString().trim().isEmpty() -> Pair(false, "请输入姓名")
                specialClientNo.text == null || specialClientNo.text.toString().trim().isEmpty() -> Pair(false, "请输入统一社会信用代码")
                specialClientAddress.text == null || specialClientAddress.text.toString().trim().isEmpty() -> Pair(false, "请输入注册地址")
                specialClientPhone.text == null || specialClientPhone.text.toString().trim().isEmpty() -> Pair(false, "请输入注册电话")
                specialClientBank.text == null || specialClientBank.text.toString().trim().isEmpty() -> Pair(false, "请输入开户银行")
                specialClientAccount.text == null || specialClientAccount.text.toString().trim().isEmpty() -> Pair(false, "请输入开户账号")
                else -> Pair(true, "")
            }
            if (!success) {
                SSNoticeDialog.show(this, errMsg)
                return
            }
            // The special values are stored untrimmed, even though validation trims them.
            orderPay.invoiceTitle = specialClientName.text.toString()
            orderPay.invoiceNum = specialClientNo.text.toString()
            orderPay.registerAddr = specialClientAddress.text.toString()
            orderPay.registerMobile = specialClientPhone.text.toString()
            orderPay.openAccountBank = specialClientBank.text.toString()
            orderPay.openAccount = specialClientAccount.text.toString()
        }
        // A non-null orderInvoiceId sends the invoice to UPDATE_INVOICE. Otherwise the invoice
        // goes out with a transfer, or with payment.
        if (orderPay.orderInvoiceId != null) {
            if (orderPay.oldOrderInvoice != null) {
                val oldInvoice = orderPay.oldOrderInvoice
                // An unchanged invoice blocks the save. It counts as unchanged when the category
                // matches and the title and number match, and for category 101 when all four
                // registration and bank fields match as well.
                if (oldInvoice.invoiceCate == orderPay.invoiceCate && (oldInvoice.invoiceCate == 100 && oldInvoice.invoiceTitle == orderPay.invoiceTitle && oldInvoice.invoiceNum == orderPay.invoiceNum || oldInvoice.invoiceCate == 101 && oldInvoice.invoiceTitle == orderPay.invoiceTitle && oldInvoice.invoiceNum == orderPay.invoiceNum && orderPay.registerAddr == oldInvoice.registerAddr && orderPay.registerMobile == oldInvoice.registerMobile && orderPay.openAccountBank == oldInvoice.openAccountBank && orderPay.openAccount == oldInvoice.openAccount)) {
                    SSNoticeDialog.show(this, "发票信息没有改变", "提示", "知道了")
                    return
                }
            }

            //编辑状态进入, 保存
            val bodyMap = HashMap<String, Any>()
            // These non-null assertions rely on orderInvoiceId and the values written just above.
            bodyMap["orderInvoiceId"] = orderPay.orderInvoiceId!!
            bodyMap["invoiceCate"] = orderPay.invoiceCate!!
            bodyMap["invoiceTitle"] = orderPay.invoiceTitle!!
            bodyMap["invoiceNum"] = orderPay.invoiceNum!!
            // Registration fields are sent only when invoiceType is 101, which depends on the
            // client's type and not on the category chosen on screen.
            if (orderPay.invoiceType == 101) {
                bodyMap["registerAddr"] = orderPay.registerAddr ?: ""
                bodyMap["registerMobile"] = orderPay.registerMobile ?: ""
                bodyMap["openAccountBank"] = orderPay.openAccountBank ?: ""
                bodyMap["openAccount"] = orderPay.openAccount ?: ""
            }
            OkGo.post<OKgoResponse<Client>>(API.getInstance().UPDATE_INVOICE).tag(this).upJson(JSONObject(bodyMap)).execute(object : JsonCallback<OKgoResponse<Client>>(this@InvoiceActivity) {
                override fun onSuccess(response: Response<OKgoResponse<Client>>) {
                    // On success both submission paths open CommitSuccessActivity, and this screen
                    // stays open.
                    CommitSuccessActivity.start(mContext)
                }
            })
        } else {
            if (orderMaterial != null) {
                //提交转账信息
                orderPay.orderTransferAttaches = orderMaterial!!.fileMD5s?.mapIndexed { index, hashMap ->
                    val attach = OrderPayDataBean.OrderTransferAttache()
                    // Attachment names are numbered from 1, so the third entry of fileMD5s becomes
                    // "附件3". Its "key" and "value" entries become code and MD5.
                    attach.attachName = "附件" + (index + 1)
                    attach.attachCode = hashMap["key"]
                    attach.attachMd5 = hashMap["value"]
                    attach
                }

                val bodyMap = HashMap<String, Any>()
                // The transfer body nests the invoice map under "orderInvoice" and the attachment
                // list under "orderTransferAttaches". Amount and invoiceAmount both come from
                // orderPay.money.
                bodyMap["orderId"] = orderDetail.orderId!!
                bodyMap["amount"] = orderPay.money!!
                bodyMap["transferBankName"] = orderPay.transferBankName!!
                bodyMap["transferAccount"] = orderPay.transferAccount!!
                bodyMap["transferClientName"] = orderPay.transferClientName!!
                val orderInvoiceMap = HashMap<String, Any>()
                orderInvoiceMap["orderCode"] = orderDetail.orderRecord.orderCode!!
                orderInvoiceMap["bizSummaryId"] = orderDetail.orderSummary.bizSummaryId!!
                orderInvoiceMap["bizNo"] = orderDetail.orderSummary.bizNo!!
                if (orderDetail.orderIssues.isNotEmpty()) {
                    // tanentId is an empty string when there are no issues or when the first issue
                    // has no orgId. Otherwise it takes that issue's orgId.
                    orderInvoiceMap["tanentId"] = if (orderDetail.orderIssues[0].orgId != null) orderDetail.orderIssues[0].orgId!! else ""
                } else {
                    orderInvoiceMap["tanentId"] = ""
                }
                orderInvoiceMap["invoiceAmount"] = orderPay.money!!
                orderInvoiceMap["invoiceCate"] = orderPay.invoiceCate!!
                orderInvoiceMap["invoiceType"] = orderPay.invoiceType!!
                orderInvoiceMap["invoiceTitle"] = orderPay.invoiceTitle!!
                orderInvoiceMap["invoiceNum"] = orderPay.invoiceNum!!
                // In the transfer body, as in the update branch, missing registration fields are
                // sent as empty strings instead of throwing.
                if (orderPay.invoiceType == 101) {
                    orderInvoiceMap["registerAddr"] = orderPay.registerAddr ?: ""
                    orderInvoiceMap["registerMobile"] = orderPay.registerMobile ?: ""
                    orderInvoiceMap["openAccountBank"] = orderPay.openAccountBank ?: ""
                    orderInvoiceMap["openAccount"] = orderPay.openAccount ?: ""
                }
                bodyMap["orderInvoice"] = orderInvoiceMap

                // The attachment beans are converted back into plain string maps so that
                // JSONObject serializes them as JSON objects.
                val orderTransferAttaches = orderPay.orderTransferAttaches!!.map {
                    val attache = HashMap<String, String>()
                    attache["attachName"] = it.attachName!!
                    attache["attachCode"] = it.attachCode!!
                    attache["attachMd5"] = it.attachMd5!!
                    attache
                }

                bodyMap["orderTransferAttaches"] = orderTransferAttaches

                OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().COMMIT_TRANSFER).tag(this).upJson(JSONObject(bodyMap)).execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(this@InvoiceActivity) {
                    override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                        CommitSuccessActivity.start(mContext)
                    }
                })
            } else {
                // Without transfer material, the filled orderPay is handed on to PayActivity
                // instead of being posted here.
                PayActivity.start(this, orderDetail, orderPay)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        finish()
    }

}
