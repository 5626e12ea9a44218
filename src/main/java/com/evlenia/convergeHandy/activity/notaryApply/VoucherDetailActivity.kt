/*
 * Shows one bank-transfer voucher of an order: its review status, amount, apply time, payer
 * account, invoice details and up to three attachment images. Both data objects arrive as
 * serializable intent extras packed by start, and initView reads them once from onCreate and fills
 * every view. A waiting voucher may offer a button that reopens the invoice screen with the
 * existing invoice, a confirmed one shows a self-service invoice code, and a rejected one shows
 * the review remark. The screen closes from its close button or when a PaySuccessEvent is
 * delivered.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.TransferVoucherDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.utils.GlideEngine
import com.evlenia.convergeHandy.view.SSNoticeDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import java.math.BigDecimal
import java.math.RoundingMode

class VoucherDetailActivity : BaseActivity() {


    @BindView(R.id.transfer_account)
    lateinit var transferAccount: TextView

    @BindView(R.id.transfer_client_name)
    lateinit var transferClientName: TextView

    @BindView(R.id.transfer_bank_name)
    lateinit var transferBankName: TextView

    @BindView(R.id.status_text)
    lateinit var statusText: TextView
    @BindView(R.id.apply_date)

    lateinit var applyDate: TextView
    @BindView(R.id.money)

    lateinit var money: TextView
    @BindView(R.id.desc_text)

    lateinit var descText: TextView
    @BindView(R.id.draw_no_text)

    lateinit var drawNoText: TextView
    @BindView(R.id.invoice_num)

    lateinit var invoiceNum: TextView
    @BindView(R.id.invoice_type)

    lateinit var invoiceType: TextView
    @BindView(R.id.invoice_title)

    lateinit var invoiceTitle: TextView

    @BindView(R.id.register_addr)
    lateinit var registerAddr: TextView
    @BindView(R.id.register_addr_view)

    lateinit var registerAddrView: LinearLayout
    @BindView(R.id.register_phone)

    lateinit var registerPhone: TextView
    @BindView(R.id.register_phone_view)

    lateinit var registerPhoneView: LinearLayout
    @BindView(R.id.open_account_bank)

    lateinit var openAccountBank: TextView
    @BindView(R.id.open_account_bank_view)

    lateinit var openAccountBankView: LinearLayout

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.open_account)
    lateinit var openAccount: TextView
    @BindView(R.id.open_account_view)

    lateinit var openAccountView: LinearLayout

    @BindView(R.id.image1)
    lateinit var image1: ImageView
    @BindView(R.id.image2)
    lateinit var image2: ImageView
    @BindView(R.id.image3)
    lateinit var image3: ImageView
    @BindView(R.id.tips)
    lateinit var tips: ImageView

    @BindView(R.id.desc_view)
    lateinit var descView: LinearLayout
    @BindView(R.id.draw_no_view)
    lateinit var drawNoView: LinearLayout

    @BindView(R.id.top_desc)
    lateinit var topDesc: TextView

    @BindView(R.id.status_image)
    lateinit var statusImage: ImageView

    @BindView(R.id.button)
    lateinit var button: Button

    /**
     * Both are assigned only in initView from the intent extras, so reading them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var orderDetail: OrderDetailDataBean
    lateinit var data: TransferVoucherDataBean.TransferVoucher

    companion object {
        /**
         * Stores the two objects under the keys "data" and "orderDetail"; initView reads those
         * same keys back with getSerializableExtra and casts them, so key names and types must
         * stay in step on both sides.
         */
        fun start(context: Context, data: TransferVoucherDataBean.TransferVoucher, orderDetail: OrderDetailDataBean) {
            AnkoInternals.internalStartActivity(context, VoucherDetailActivity::class.java,
                    arrayOf("data" to data, "orderDetail" to orderDetail))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        tv_title.text = "详情"
        data = intent.getSerializableExtra("data") as TransferVoucherDataBean.TransferVoucher
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean

        // Rounds to two decimals half-up, then goes through Double, which drops trailing zeros:
        // 12.346 shows as "12.35" and 12.50 shows as "12.5". A null amount throws.
        money.text = BigDecimal(data.amount!!).setScale(2, RoundingMode.HALF_UP).toDouble().toString()
        // A status outside 1, 2 and 3 matches no branch, so the status image, text and optional
        // rows keep their layout defaults.
        when (data.orderTransferStatus) {
            1 -> {
                if (data.orderInvoice != null) button.visibility = View.VISIBLE
                topDesc.visibility = View.VISIBLE
                statusImage.setImageResource(R.drawable.iv_wait_confirm)
                statusText.text = "待确认"
                drawNoView.visibility = View.GONE
            }
            2 -> {
                statusImage.setImageResource(R.drawable.iv_confirm)
                statusText.text = "已确认"
                // INVISIBLE hides the remark text but keeps its space in the layout.
                descText.visibility = View.INVISIBLE
                drawNoView.visibility = View.VISIBLE
                // A confirmed voucher is assumed to carry an invoice with a drawNo; if either is
                // null, the !! throws while the screen is being built.
                drawNoText.text = "自助开票码：${data.orderInvoice!!.drawNo!!}"
                topDesc.visibility = View.GONE
                // The help dialog is attached only for confirmed vouchers, so in other statuses
                // tapping the tips icon does nothing from this code.
                tips.setOnClickListener {
                    SSNoticeDialog.show(mContext, "1、专票不提供电子发票。\n" +
                            "2、如需换票或获取纸质专票，开票码将是您获取服务的凭证码。", "开票码说明", "知道了")
                }
            }
            3 -> {
                statusImage.setImageResource(R.drawable.iv_ban)
                statusText.text = "已打回"
                // For rejected vouchers the review remark fills descText, and its row is forced
                // visible.
                descView.visibility = View.VISIBLE
                descText.text = data.transferCheckRemark
                drawNoView.visibility = View.GONE
                topDesc.visibility = View.GONE
            }
        }

        // applyAt must be non-null; it is formatted with the DATE_TIME_MILLI_ pattern from
        // DateTimeUtils.
        applyDate.text = DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(data.applyAt!!).toString()
        // Only category 100 is labelled as an ordinary invoice; every other value, including null
        // when the voucher has no invoice, is labelled as a special invoice.
        invoiceType.text = when (data.orderInvoice?.invoiceCate) {
            100 -> "普票"
            else -> "专票"
        }

        invoiceTitle.text = data.orderInvoice?.invoiceTitle
        invoiceNum.text = data.orderInvoice?.invoiceNum

        // Only category 101 reveals the four registration and bank rows; for any other category
        // they keep the visibility set in the layout.
        if (data.orderInvoice?.invoiceCate == 101) {
            registerAddrView.visibility = View.VISIBLE
            registerAddr.text = data.orderInvoice?.registerAddr

            registerPhoneView.visibility = View.VISIBLE
            registerPhone.text = data.orderInvoice?.registerMobile

            openAccountBankView.visibility = View.VISIBLE
            openAccountBank.text = data.orderInvoice?.openAccountBank

            openAccountView.visibility = View.VISIBLE
            openAccount.text = data.orderInvoice?.openAccount
        }


        // The full URL list is built once and shared by all three thumbnails, so each one opens
        // the browser at its own index within every attachment. A null attachment list or attach
        // code throws here.
        val imageList = data.orderTransferAttaches!!.map {
            Constant.getOssFileUrl(it.attachCode!!)
        } as ArrayList<String>
        // At most the first three attachments get thumbnails. With five attachments, the fourth
        // and fifth can only be reached by swiping in the browser opened from one of the
        // thumbnails.
        if (data.orderTransferAttaches!!.size > 0) {
            GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl(data.orderTransferAttaches!![0].attachCode!!), image1)
            image1.setOnClickListener {
                MNImageBrowser.with(mContext)
                        .setCurrentPosition(0)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageList(imageList)
                        .show(image1)
            }
        }
        if (data.orderTransferAttaches!!.size > 1) {
            GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl(data.orderTransferAttaches!![1].attachCode!!), image2)
            image2.setOnClickListener {
                MNImageBrowser.with(mContext)
                        .setCurrentPosition(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageList(imageList)
                        .show(image2)
            }
        }
        if (data.orderTransferAttaches!!.size > 2) {
            GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl(data.orderTransferAttaches!![2].attachCode!!), image3)
            image3.setOnClickListener {
                MNImageBrowser.with(mContext)
                        .setCurrentPosition(2)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageList(imageList)
                        .show(image3)
            }
        }

        // Shows the payer's bank, account and account holder name exactly as stored on the
        // voucher.
        transferBankName.text = data.transferBankName
        transferAccount.text = data.transferAccount
        transferClientName.text = data.transferClientName

        // Builds a pay request that points at the existing invoice, so the invoice screen edits
        // and resubmits it. The button is made visible only for status 1 with an invoice.
        button.setOnClickListener {
            // The new pay request carries both the invoice id and the whole old invoice, so the
            // invoice screen receives the current values along with the id to resubmit against.
            val pay = OrderPayDataBean()
            pay.orderInvoiceId = data.orderInvoice!!.orderInvoiceId
            pay.oldOrderInvoice = data.orderInvoice!!
            InvoiceActivity.start(mContext, orderDetail, pay, null)
        }
    }

    /**
     * Closes only this screen; nothing is sent back to the caller.
     */
    @OnClick(R.id.btn_close)
    fun close() {
        finish()
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread. A successful payment anywhere
     * in the app therefore dismisses this voucher screen as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        finish()
    }


    /**
     * Supplies the layout resource that the base activity inflates for this screen.
     */
    override fun getViewByR(): Int {
        return R.layout.activity_voucher_detail
    }
}
