package com.evlenia.convergeHandy.activity.notaryApply

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import butterknife.BindView
import butterknife.OnClick
import com.zalnemex.auth.sdk.AuthenFactory
import com.zalnemex.auth.sdk.beans.AuthConf
import com.zalnemex.auth.sdk.beans.AuthData
import com.zalnemex.auth.sdk.beans.CardInfo
import com.zalnemex.auth.sdk.utils.Common
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.certificate.CertificateDetailActiviy
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationAuthingActivity
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationRequestDataBean
import com.evlenia.convergeHandy.dataBean.UserIdentifyDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.event.FrontBackListenerEvent
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.event.UserIdentificationAuthingEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSNoticeDialog

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import permissions.dispatcher.PermissionRequest

class OrderDetailActivity : BaseActivity() {
    @BindView(R.id.fresh_view)
    lateinit var freshView: SmartRefreshLayout
    lateinit var data: OrderListDataBean.OrderListItem
    lateinit var orderDetail: OrderDetailDataBean
    private var needLoadListData: Boolean = false
    /**
     * 用户认证request
     */
    private lateinit var userIdentificationRequest: UserIdentificationRequestDataBean
    override val viewByR: Int
        get() = R.layout.activity_order_detail

    /**
     * 请求用户认证数据并启动认证
     */
    fun goIDAuth() {
        val versionStr = AuthenFactory.getVersion()
        val map = HashMap<String, Any>()
        map["recType"] = 14
        map["sdkVersion"] = versionStr
        map["bizType"] = 1
        map["orderId"] = orderDetail.orderId!!
        OkGo.post<OKgoResponse<UserIdentificationRequestDataBean>>(API.getInstance().IDENTIFY_FOR_SIGN).tag(this).upJson(JSONObject(map)).execute(object : JsonCallback<OKgoResponse<UserIdentificationRequestDataBean>>(mContext) {
            override fun onSuccess(response: Response<OKgoResponse<UserIdentificationRequestDataBean>>) {
                // The response object must be stored before gotoAuthing runs, because gotoAuthing
                // and onActivityResult both read it.
                userIdentificationRequest = response.body().`object`
                gotoAuthing()
            }
        })
    }

    private fun goCertificate() {
        // With more than one certificate a list screen opens. Otherwise the first certificate and
        // the first issue are used, so an empty certs or orderIssues list throws.
        if (orderDetail.certs!!.size > 1) {
            ElecsActivity.start(this, orderDetail)
        } else {
            CertificateDetailActiviy.start(this, orderDetail.certs!![0].certId!!, orderDetail.orderIssues!![0].bizEmpId!!)
        }
    }

    private fun goEvaluate() {
        // Fills in missing list-item fields from the detail record before data is passed to either
        // evaluation screen.
        if (data.tenantId == null) {
            if (orderDetail.orderRecord!!.tenantId != null)
                data.tenantId = orderDetail.orderRecord!!.tenantId
        }
        if (data.userId == null)
            data.userId = orderDetail.orderSummary!!.bizCreateId
        // Only an evaluateFlag of 1 opens the editable screen. A null flag or any other value
        // opens the read-only view.
        if (orderDetail.addition!!.evaluateFlag != null && orderDetail.addition!!.evaluateFlag == 1) {
            // The editable screen needs a user id, even after falling back to bizCreateId.
            if (data.userId == null) {
                SSNoticeDialog.show(this, "承办人id获取失败，请联系客服")
                return
            }
            EvaluateActivity.start(this, data)
        } else {
            EvaluateReadOnlyActivity.start(this, data)
        }
    }

    fun gotoAuthing() {
        // The policy is adjusted before the SDK is initialized, so it is in effect for initial,
        // setCardInfo and startAuth.
        Common.ajustPolicy()
        val data = AuthData()
        data.setWorkFlow(userIdentificationRequest.workFlow)
        data.setRandomData(userIdentificationRequest.randomData)
        data.setStreamData(userIdentificationRequest.streamData)
        val conf = AuthConf()
        conf.cameraPosition = 0
        val cardInfo = CardInfo()
        cardInfo.userName = userIdentificationRequest.userName
        cardInfo.cardCode = userIdentificationRequest.userCard
        // initial must run before setCardInfo and startAuth, since both use the instance
        // configured here.
        AuthenFactory.getInstance().initial(conf, data)
        AuthenFactory.getInstance().setCardInfo(cardInfo, null, null)
        AuthenFactory.getInstance().startAuth(this)
        // The error code is read but never checked, so a failed start goes unreported.
        val errCode = AuthenFactory.getInstance().errCode
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe
    fun checkFrontBackListenerEvent(event: FrontBackListenerEvent) {
        if (event.isFront) {
            // Runs every time the app comes back to the foreground, not only when this screen
            // opens.
            getAgoraChannelInfo()
        }
    }

    @OnClick(R.id.tv_close)
    fun close() {
        finish()
    }

    /**
     * 用户认证
     *
     */
    @Subscribe
    fun useridentificateEvent(event: UserIdentificationAuthingEvent) {
        if (event.sucess) {
            // The identity check is treated as valid for 120 minutes: 1000 * 60 * 120 = 7,200,000
            // ms after now.
            PreferencesProcess.prePutExpiredAt(System.currentTimeMillis() + (1000 * 60 * 120).toLong())
            FileListActivity.start(this, orderDetail)
        }
    }

    fun showRationaleForCamera(request: PermissionRequest) {
        AlertDialog.Builder(this)
                .setMessage("允许使用你的相机，以便识别身份")
                .setPositiveButton("允许", DialogInterface.OnClickListener { _, _ -> request.proceed() })
                .setNegativeButton("拒绝", DialogInterface.OnClickListener { _, _ -> request.cancel() })
                .show()
    }

    fun showDeniedForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }

    fun showNeverAskForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }

    /**
     * 重新加载订单
     * @param event ReloadOrderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadOrder(event: ReloadOrderEvent) {
        // autoRefresh goes through the refresh layout's own reload, so the order is loaded again
        // without separate fetch code. The MAIN thread mode is needed because this touches the
        // view.
        freshView.autoRefresh()
    }

    /**
     * 支付成功广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        freshView.autoRefresh()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 with result code 200 is treated as a finished identity check; any
        // other result is ignored and nothing is submitted.
        if (requestCode == 100 && resultCode == 200) {
            val authData = AuthenFactory.getInstance().authData
            val authHash = AuthenFactory.getInstance().authHash
            val authExtra = AuthenFactory.getInstance().authExtra
            val identifyDataBean = UserIdentifyDataBean()
            // userIdentificationRequest is only assigned when the request in goIDAuth succeeds, so
            // reaching this line without that response throws an uninitialized lateinit error.
            identifyDataBean.transId = userIdentificationRequest.transId
            identifyDataBean.certifyRecId = userIdentificationRequest.certifyRecId
            // Uses the same recType 14 that goIDAuth sent when it requested this session.
            identifyDataBean.recType = 14
            identifyDataBean.isBind = 2
            identifyDataBean.reqData = authData
            identifyDataBean.reqExtra = authExtra
            identifyDataBean.reqHash = authHash
            UserIdentificationAuthingActivity.start(this, identifyDataBean, false)
        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the generated dispatcher can call the granted, rationale and
        // denied handlers for the camera request.
        OrderDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    fun bindEvaluateData() {
    }

    companion object {
        fun start(context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("needLoadListData", needLoadListData)
            // NEW_TASK lets start be called with a Context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
