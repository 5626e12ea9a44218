/*
 * Lets the user upload remittance vouchers for an order, reusing the material screen from
 * MaterialCommonActivity, which holds the uploaded files in data. Both the close button and the
 * back key lead to a confirmation dialog before the screen finishes. The next step requires at
 * least one file code. It then goes to the invoice screen when the payment asks for an invoice,
 * and to the success screen otherwise. The screen closes itself when a PaySuccessEvent arrives.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog
import android.content.Context

import butterknife.OnClick

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderPayDataBean
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.view.SSNoticeDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TransferVoucherUploadActivity :
        MaterialCommonActivity() {
    override fun getViewByR(): Int = R.layout.activity_material_universal
    override fun setRightButton() {
    }
    /**
     * Routing back through close means the system back key cannot skip the confirmation dialog.
     */
    override fun onBackPressedSupport() {
        close()
    }
    @OnClick(R.id.iv_close_btn)
    fun close(){
        // The right button dismisses and finishes, discarding progress; the left button only
        // dismisses and keeps the user here.
        DialogUtils.creatDialg("提示",this,"是否返回？返回后操作将不被保留","再想想","返回",object :MyDialogcallback{
            override fun rightmethod(dialog: Dialog?) {
                dialog!!.dismiss()
                finish()
            }
            override fun leftmethod(dialog: Dialog?) {
                dialog!!.dismiss()

            }

        }).show()
    }

    @OnClick(R.id.tv_next_step)
    fun back(){
        // A null fileCodes throws here, while an empty list shows a notice and stops.
        if (data.fileCodes!!.size == 0){
            SSNoticeDialog.show(this,"请先上传汇款凭证")
            return
        }
        val orderDetail = this.intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        val orderPay = this.intent.getSerializableExtra("orderPay") as OrderPayDataBean
        // Only an explicit true goes to the invoice screen; false or null goes straight to the
        // success screen. In both cases this activity stays open until a PaySuccessEvent closes
        // it.
        if (orderPay.invoice == true){
            InvoiceActivity.start(this,orderDetail,orderPay,data)
        }else{
            CommitSuccessActivity.start(this)
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent){
        finish()
    }
    companion object
    {
        // Keys must match the ones back() reads: "orderDetail" and "orderPay".
        fun start(context: Context,data: OrderMaterial, orderDetail: OrderDetailDataBean,orderPay:OrderPayDataBean)
        {
            context.startActivity<TransferVoucherUploadActivity>("data" to data,"orderDetail" to orderDetail,"orderPay" to orderPay)
        }
    }
}
