/*
 * Lets the user pick online payment or offline bank transfer for a notary order, then hands off to
 * the next screen. The order detail and payment beans arrive as intent extras. initData decides
 * whether the offline option stays visible, fetching the transfer account for the order's first
 * issue and copying it into orderPay. The two option handlers only toggle views and set type, and
 * nextStep branches on type. Offline is only allowed when the server reports no pending voucher,
 * after which an upload material is built for the voucher screen.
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
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.MaterialDesc
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.TransferConfigDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.TransferVoucherDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.view.SSNoticeDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class PayTypeActivity : BaseActivity() {

    //1：线上支付，2：线下转账
    var type: Int = 1

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.online_button)
    lateinit var onlineButton: LinearLayout

    @BindView(R.id.online_checked)
    lateinit var onlineChecked: LinearLayout

    @BindView(R.id.offline_checked)
    lateinit var offlineChecked: LinearLayout

    @BindView(R.id.online_uncheck)
    lateinit var onlineUnCheck: View

    @BindView(R.id.offline_uncheck)
    lateinit var offlineUnCheck: View

    @BindView(R.id.offline_name)
    lateinit var offlineName: TextView

    @BindView(R.id.offline_bank)
    lateinit var offlineBank: TextView

    @BindView(R.id.offline_account)
    lateinit var offlineAccount: TextView

    @BindView(R.id.offline_button)
    lateinit var offlineButton: LinearLayout

    @BindView(R.id.offline_desc)
    lateinit var offlineDesc: TextView

    @BindView(R.id.online_desc)
    lateinit var onlineDesc: TextView

    @BindView(R.id.offline_box)
    lateinit var offlineBox: LinearLayout

    /**
     * Both are assigned in initData from the intent, so reading them before onCreate throws;
     * orderPay is also changed here and passed on to every following screen.
     */
    lateinit var orderDetail: OrderDetailDataBean
    lateinit var orderPay: OrderPayDataBean

    companion object {
        /**
         * The extra keys must match the ones initData reads, and both beans travel as Serializable
         * extras.
         */
        fun start(context: Context, orderDetail: OrderDetailDataBean, orderPay: OrderPayDataBean) {
            context.startActivity<PayTypeActivity>("orderDetail" to orderDetail, "orderPay" to orderPay)
        }
    }

    override fun getViewByR(): Int {
        return R.layout.activity_pay_type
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
        val intent = intent
        // The casts assume both extras are present, as start supplies them; a missing extra makes
        // the cast fail instead of yielding null.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        orderPay = intent.getSerializableExtra("orderPay") as OrderPayDataBean

        // Only orderType 1 can offer offline transfer; every other type hides the offline option
        // at once.
        when (orderDetail.orderRecord.orderType) {
            1 -> {
                // The first issue's orgId is sent as tenantId, so an empty issue list or a blank
                // orgId on that first issue also hides the offline option.
                if (orderDetail.orderIssues.isNotEmpty() && !orderDetail.orderIssues[0].orgId.isNullOrEmpty()) {
                    val params3 = HashMap<String, String>()
                    params3["tenantId"] = orderDetail.orderIssues[0].orgId!!
                    OkGo.get<OKgoResponse<TransferConfigDataBean>>(API.getInstance().TRANSFER_CONFIG)
                        .params(params3).execute(object : JsonCallback<OKgoResponse<TransferConfigDataBean>>(this) {
                            override fun onSuccess(response: com.lzy.okgo.model.Response<OKgoResponse<TransferConfigDataBean>>) {
                                val data = response.body().`object`
                                //如果tenantID的配置为空，隐藏掉线下转账
                                if (data == null) {
                                    offlineButton.visibility = View.GONE
                                } else {
                                    // Copying the config into orderPay, not just the labels, lets
                                    // the later payment and upload screens read the bank details
                                    // from the bean they receive.
                                    orderPay.transferBankName = data.transferBankName
                                    orderPay.transferAccount = data.transferAccount
                                    orderPay.transferClientName = data.transferClientName
                                    offlineBank.text = data.transferBankName
                                    offlineAccount.text = data.transferAccount
                                    offlineName.text = data.transferClientName

                                }
                            }
                        })
                } else {
                    offlineButton.visibility = View.GONE
                }
            }
            else -> offlineButton.visibility = View.GONE
        }
    }

    @OnClick(R.id.online_button)
    fun checkOnline() {
        type = 1
        // Mirrors checkOffline: each handler shows one checked marker and the other unchecked one,
        // and the bank detail box appears only in offline mode.
        onlineUnCheck.visibility = View.GONE
        onlineChecked.visibility = View.VISIBLE
        offlineUnCheck.visibility = View.VISIBLE
        offlineChecked.visibility = View.GONE
        onlineDesc.visibility = View.VISIBLE
        offlineDesc.visibility = View.GONE
        offlineBox.visibility = View.GONE

    }

    @OnClick(R.id.offline_button)
    fun checkOffline() {
        type = 2
        onlineUnCheck.visibility = View.VISIBLE
        onlineChecked.visibility = View.GONE
        offlineUnCheck.visibility = View.GONE
        offlineChecked.visibility = View.VISIBLE
        onlineDesc.visibility = View.GONE
        offlineDesc.visibility = View.VISIBLE
        offlineBox.visibility = View.VISIBLE
    }

    @OnClick(R.id.button)
    fun nextStep() {
        if (type == 1) {
            // Comparing with true treats a null invoice flag like false, sending the user straight
            // to PayActivity; null is passed for InvoiceActivity's last argument.
            if (orderPay.invoice == true) {
                InvoiceActivity.start(this, orderDetail, orderPay, null)
            } else {
                PayActivity.start(this, orderDetail, orderPay)
            }
        } else {
            val params4 = HashMap<String, String>()
            // The request is keyed by this order's id, and a null orderId throws here before any
            // request is made.
            params4["orderId"] = orderDetail.orderId!!
            OkGo.get<OKgoResponse<TransferVoucherDataBean.TransferVoucher>>(API.getInstance().GET_WAIT_CONFIRM_NUM)
                .params(params4).execute(object : JsonCallback<OKgoResponse<TransferVoucherDataBean.TransferVoucher>>(this) {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<OKgoResponse<TransferVoucherDataBean.TransferVoucher>>) {
                        val data = response.body().`object`
                        // Any positive count, for example 1, means a voucher is still awaiting
                        // confirmation, so only a dialog is shown; only a count of 0 proceeds to
                        // goUpload.
                        if (data.num!! > 0) {
                            SSNoticeDialog.show(mContext, "检测到您当前已有一条【待确认】的线下转账凭证记录，暂无法提交新的线下转账。")
                        } else {
                            goUpload()
                        }
                    }
                })
        }
    }

    fun goUpload() {
        // Builds the material for the remittance voucher upload: 1 to 3 images, empty lists for
        // the upload screen to fill, and status 0.
        val orderMaterial = OrderMaterial()
        orderMaterial.datetimes = ArrayList<Map<String, Any>>()
        orderMaterial.fileCodes = ArrayList<String>()
        orderMaterial.fileMD5s = ArrayList<Map<String, String>>()
        orderMaterial.restrictMin = 1
        orderMaterial.restrictMax = 3
        orderMaterial.materialName = "汇款凭证"
        orderMaterial.orderId = orderDetail.orderId!!
        // The same two rules appear twice: joined by "|" in materialDesc and as separate entries
        // in requirement.
        orderMaterial.materialDesc =
            "汇款凭证原件，全部上传，拍摄角度90°，垂直端正无歪斜；|上传照片原图，周围无遮挡，字迹清晰无反光；"
        orderMaterial.requirement = arrayListOf(MaterialDesc(desc = "汇款凭证原件，全部上传，拍摄角度90°，垂直端正无歪斜；"), MaterialDesc(desc = "上传照片原图，周围无遮挡，字迹清晰无反光；"))
        orderMaterial.materialStatus = 0

        TransferVoucherUploadActivity.start(this, orderMaterial, orderDetail, orderPay)

    }

    /**
     * Handled on the main thread, so finish runs safely from the event, closing this screen once a
     * payment success is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        finish()
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

}
