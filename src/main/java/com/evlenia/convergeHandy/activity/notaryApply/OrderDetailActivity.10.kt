package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.OnClick
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.WebViewActivity
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationActivity
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.Client
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderIssue
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSActionSheet
import com.evlenia.convergeHandy.view.SSNoticeDialog
import java.io.Serializable

class OrderDetailActivity : BaseActivity() {

    lateinit var data: OrderListDataBean.OrderListItem
    lateinit var orderDetail: OrderDetailDataBean
    @BindView(R.id.contact_button) lateinit var contact: LinearLayout

    companion object {
        fun start(context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            val starter = Intent(context, OrderDetailActivity::class.java)
            starter.putExtra("data", data as Serializable)
            starter.putExtra("needLoadListData", needLoadListData)
            // NEW_TASK lets start be called from a non-Activity context.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }


    fun goBill() {
        if (orderDetail.orderSummary.bizNo == null) {
            SSNoticeDialog.show(this, "暂无业务单号，无法查询票据信息")
            return
        }
        // Assumes orderIssues has at least one entry; an empty list throws
        // IndexOutOfBoundsException when building the appKey query parameter.
        WebViewActivity.start(mContext, "${Constant.billUrl}#/biz-bill-list?bizNo=${orderDetail.orderSummary.bizNo}&appKey=${orderDetail.orderIssues[0].appKey}", "票据")
    }

    @OnClick(R.id.contact_button)
    fun contact() {
        val arr = arrayListOf("打电话")
        SSActionSheet.showSheets(mContext, arr, object : SSActionSheet.SSActionSheetCallback {
            override fun onSelectItem(index: Int) {
                when (index) {
                    0 -> call()
                }
            }
        })
    }

    fun call() {
        var phone: String? = null
        // Phone lookup order: the order summary's creator phone, then the first issue's employee
        // mobile, then the list item's creator phone; the last fallback throws if that is null
        // too.
        if (orderDetail.orderSummary.bizCreatePhone != null) phone = orderDetail.orderSummary.bizCreatePhone!!
        else if (orderDetail.orderIssues.count() > 0) {
            if (orderDetail.orderIssues[0].bizEmpMobile != null) phone = orderDetail.orderIssues[0].bizEmpMobile!!
            else phone = data.bizCreatePhone!!
        } else phone = data.bizCreatePhone!!

        //跳转拨号界面
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        val data = Uri.parse("tel:" + phone)
        intent.data = data
        startActivity(intent)
    }

    fun cancelOrder() {
        val dialog = DialogUtils.creatDialg("提示",mContext,"确定要取消吗？","再想想","是",CancelOrderCallback(this))
        dialog.show()
    }

    private fun goFeeList() {
        if (orderDetail.orderSummary.bizNo == null) {
            SSNoticeDialog.show(this, "暂无业务单号，无法查询费用")
            return
        }

        FeeListActivity.start(this, orderDetail)
    }

    private fun goOrderMaterialList() {
        val bizName = getBizName()
        OrderMaterialListActivity.start(this, data, orderDetail, bizName)
    }

    fun goSign() {
        // The cast throws if no identification info has been saved.
        val userIdentificationInfo = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
        if (userIdentificationInfo.identificationStatus == 1) {
            // When the current signer's certificate number differs from the logged-in user's ID,
            // someone else holds the signing turn, so this user only sees a wait notice.
            if (orderDetail.orderRecord.signCertNum != userIdentificationInfo.nidCarNum) {
                val clients = orderDetail.clients
                var certClient : Client?= null
                if(clients != null) {
                    // first() with a predicate throws NoSuchElementException when no client's
                    // certNum matches signCertNum, so the generic fallback message is reached only
                    // when clients is null.
                    certClient = clients.first({it.certNum == orderDetail.orderRecord.signCertNum})

                }
                var msg : String
                if(certClient != null){
                    msg =  "客户${certClient.clientName!!}正在签字中，请耐心等待。"

                }else{
                    msg =  "其他客户正在签字中，请耐心等待。"
                }

                SSNoticeDialog.show(this, msg)
                return
            }

            var task = "1、请认真阅读文件内容并签字。\n2、签字前需对您做实名认证，请准备好身份证件。\n3、请签写本人名字，否则后果自负。\n4、签名需正楷一笔一划签写，禁止字迹潦草。\n5、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"

            // orderType 1 orders may need reading only, so both the notice text and the confirm
            // button wording change for them.
            if (orderDetail.orderRecord.orderType == 1) {
                 task = "1、请按照文件内容要求完成阅读/签字。\n2、如需签字，签字前需对您做实名认证，请准备好身份证件。\n3、请签写本人名字，禁止字迹潦草，否则后果自负。\n4、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"
            }

            val dialog = DialogUtils.creatDialg("提示", this, task, "再想想", if ( orderDetail.orderRecord.orderType == 1 ) "前往阅读/签字" else "去签字", object : MyDialogcallback {
                override fun rightmethod(dialog: Dialog) {
                    dialog.dismiss()
                    val expiredAt = PreferencesProcess.preGetExpiredAt()
                    // A stored expiry that is null, zero or already past counts as needing fresh
                    // identity verification before signing.
                    if (expiredAt == null || expiredAt == 0L || expiredAt < System.currentTimeMillis()) {
                        // Re-verification is only triggered for an 18-character ID number; any
                        // other length skips straight to the file list even when the expiry has
                        // lapsed.
                        if (userIdentificationInfo.nidCarNum!!.length == 18) {
                            goIDAuth()
                            return
                        }
                    }
                    FileListActivity.start(this@OrderDetailActivity, orderDetail)
                }

                override fun leftmethod(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        } else {
            // In this dialog the left button is "前往认证" and opens identification, while the right
            // one only dismisses.
            DialogUtils.creatDialg("提示",this,"请先完成实名认证","前往认证",null,object :MyDialogcallback {
                override fun rightmethod(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun leftmethod(dialog: Dialog) {
                    dialog.dismiss()
                    UserIdentificationActivity.start(mContext)
                }
            }).show()
        }
    }
}
