/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list grouped under year/month
 * headers, and routes each row's buttons to cancel, upload, adjust, sign, pay or evaluate flows.
 * initData fetches a page, freshData merges it into arrayList, and setDataList rebuilds the
 * sectioned copy that the adapter displays. Signing runs goSign, then optionally goIDAuth, then
 * gotoAuthing through a permission check, then onActivityResult, and ends in
 * useridentificateEvent. currentItem and currentItemDetail carry the order being acted on across
 * those asynchronous steps. EventBus events refresh a single row (onReloadOrder) or react to the
 * app returning to the foreground.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.zalnemex.auth.sdk.AuthenFactory
import com.zalnemex.auth.sdk.beans.AuthConf
import com.zalnemex.auth.sdk.beans.AuthData
import com.zalnemex.auth.sdk.beans.CardInfo
import com.zalnemex.auth.sdk.utils.Common
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationActivity
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationAuthingActivity
import com.evlenia.convergeHandy.adapter.OrderListAdapter
import com.evlenia.convergeHandy.adapter.OrderListAdapterCallback
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.UserIdentificationRequestDataBean
import com.evlenia.convergeHandy.dataBean.UserIdentifyDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.event.FrontBackListenerEvent
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.event.UserIdentificationAuthingEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSFreshListView
import com.evlenia.convergeHandy.view.SSNoticeDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

import permissions.dispatcher.PermissionRequest

class OrderListActivity : BaseActivity() {

    companion object {
        /**
         * Opens this screen from any Context; it takes no extras, so the list always starts from
         * page 1.
         */
        fun start(context: Context) {
            context.startActivity<OrderListActivity>()
        }
    }


    @BindView(R.id.order_list)
    lateinit var orderList: SSFreshListView

    @BindView(R.id.search_bar)
    lateinit var searchBar: LinearLayout

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    private lateinit var userIdentificationRequest: UserIdentificationRequestDataBean

    private lateinit var orderAdapter: OrderListAdapter

    /**
     * Row last clicked for detail, sign, evaluate or material actions; onReloadOrder refreshes
     * this row when a ReloadOrderEvent arrives, and does nothing while it is null.
     */
    var currentItem: OrderListDataBean.OrderListItem? = null

    /**
     * Order detail loaded in goSign and read by useridentificateEvent once identity checking
     * succeeds; it is cleared after use, so a second success event without a new goSign would find
     * it null.
     */
    var currentItemDetail: OrderDetailDataBean? = null

    /**
     * 1-based page index sent to the server; reset to 1 on refresh, incremented on load-more and
     * rolled back if that request fails.
     */
    private var page = 1

    private var pageSize = 6

    /**
     * True when the pending request should replace the list (refresh) rather than append to it
     * (load-more); freshData and the error rollback both read it.
     */
    private var isFresh = true

    override fun getViewByR(): Int {
        return R.layout.activity_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        initData()

        initAdapter()

        // Runs after initAdapter so the list and adapter exist, and runs again from
        // checkFrontBackListenerEvent whenever the app comes back to the front.
        getAgoraChannelInfo()
    }

    private fun initView() {
        this.tv_title.text = "我的办理"

        // Pull-to-refresh restarts at page 1 and clears the "no more data" footer state that
        // freshData sets once every row is loaded.
        this.orderList.freshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                isFresh = true
                orderList.freshLayout.resetNoMoreData()
                initData()
            }
        }
        )

        // Load-more advances the page before requesting it; if page 2 fails, onError moves page
        // back to 1, so the next load-more asks for page 2 again.
        this.orderList.freshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                isFresh = false

                initData()
            }
        })

        this.searchBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                OrderSearchActivity.start(mContext)
            }
        })

    }

    /**
     * Flat list of every order loaded so far, with no section headers; setDataList derives the
     * displayed list from it on each change.
     */
    private val arrayList = ArrayList<OrderListDataBean.OrderListItem>()

    private fun initData() {
        // Only paging parameters are sent; any filtering happens in OrderSearchActivity, not here.
        val parmas = HashMap<String, String>()
        parmas["page"] = page.toString()
        parmas["pageSize"] = pageSize.toString()

        OkGo.get<OKgoResponse<OrderListDataBean>>(API.getInstance().QUERY_SUMMARY)
            .params(parmas)
            .execute(object :
                JsonCallback<OKgoResponse<OrderListDataBean>>(
                    mContext
                ) {
                override fun onSuccess(response: Response<OKgoResponse<OrderListDataBean>>) {
                    freshData(response.body().`object`)
                }

                override fun onError(response: Response<OKgoResponse<OrderListDataBean>>) {
                    super.onError(response)
                    // Stops the spinner on failure as well, otherwise the header or footer would
                    // keep animating.
                    orderList.freshLayout.closeHeaderOrFooter()
                    if (!isFresh) {
                        page--
                    }
                }
            })
    }

    private fun freshData(model: OrderListDataBean?) {
        // Closes the spinner before the null check so a response with no body still ends the
        // refresh animation.
        orderList.freshLayout.closeHeaderOrFooter()
        if (null == model) {
            return
        }

        if (isFresh) {
            // Clears the list on refresh so page 1 replaces earlier rows instead of duplicating
            // them.
            arrayList.removeAll(arrayList)
        }

        arrayList.addAll(model.rows!!)

        setDataList()

        // Stops load-more once the loaded count reaches the server total; with pageSize 6 and
        // total 14, pages 1 and 2 give 12 rows and page 3 brings the count to 14.
        if (arrayList.size >= model.total) {
            orderList.freshLayout.finishRefreshWithNoMoreData()

        }
    }

    /**
     * Rebuilds the displayed list by walking arrayList in order and inserting a header item before
     * each run of rows that share a year/month. Rows from March, March and February give: March
     * header, row, row, February header, row. The same month appears again under a new header if
     * it comes back after a different month.
     */
    fun setDataList() {


        val newArray = ArrayList<OrderListDataBean.OrderListItem>()

        var lastEachDate = ""

        // Insert a section header item whenever the year/month changes
        for (item in arrayList) {
            // Stores the formatted month on the row itself, so the comparison and the header share
            // one string.
            item.yearMonth =
                DateTimeUtils.YEAR_MONTH.formatTimestamp(item.createdAt!!.toInt())
            if (!lastEachDate.equals(item.yearMonth)) {
                // Header rows are blank items marked isSection that carry only yearMonth.
                val dataModelDate = OrderListDataBean.OrderListItem()
                dataModelDate.yearMonth = item.yearMonth
                dataModelDate.isSection = true
                newArray.add(dataModelDate)

                lastEachDate = item.yearMonth
            }
            newArray.add(item)
        }

        // The adapter receives a new list each time; arrayList itself never holds headers.
        orderAdapter.setDataList(newArray)
    }

    private fun initAdapter() {
        // The adapter is built over arrayList, but its contents are replaced by the sectioned list
        // whenever setDataList runs.
        this.orderAdapter = OrderListAdapter(this, arrayList, object : OrderListAdapterCallback {

            override fun onItemClick(position: Int, item: OrderListDataBean.OrderListItem) {
                currentItem = item
                OrderDetailActivity.start(mContext, item, false)
            }

            override fun onCancelClick(position: Int, item: OrderListDataBean.OrderListItem) {

                // Asks for confirmation first; the left button only dismisses, and the right
                // button sends the cancel request.
                DialogUtils.creatDialg("提示", mContext, "确定要取消吗？", "再想想", "是", object : MyDialogcallback {
                    override fun leftmethod(mDialog: Dialog?) {
                        mDialog!!.dismiss()
                    }

                    override fun rightmethod(mDialog: Dialog?) {
                        mDialog!!.dismiss()

                        val parmas = HashMap<String, String>()
                        parmas["orderId"] = item.orderId!!

                        // Sends the order id as a JSON body; on success only this row is
                        // re-fetched and updated, not the whole page.
                        OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().ORDER_CANCEL)
                            .tag(this)
                            .upJson(JSONObject(parmas as Map<String, Any>))
                            .execute(object :
                                JsonCallback<OKgoResponse<SimpleResponse>>(
                                    mContext
                                ) {

                                override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                                    reloadItem(item)
                                }

                            })
                    }

                }).show()
            }

            // Upload and adjust both lead to the same material list; the status text shown there
            // is chosen in goMaterialList.
            override fun onUploadClick(position: Int, item: OrderListDataBean.OrderListItem) {
                goMaterialList(item)
            }

            override fun onAdjustClick(position: Int, item: OrderListDataBean.OrderListItem) {
                goMaterialList(item)
            }

            override fun onSignClick(position: Int, item: OrderListDataBean.OrderListItem) {
                currentItem = item
                goSign(item)
            }

            // Loads the full order detail before opening the payment screen, since the list row
            // alone is not what MoneyActivity is given.
            override fun onPayClick(position: Int, item: OrderListDataBean.OrderListItem) {
                val parmas = HashMap<String, String>()
                parmas["orderId"] = item.orderId!!

                OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                    .params(parmas)
                    .execute(object :
                        JsonCallback<OKgoResponse<OrderDetailDataBean>>(
                            mContext
                        ) {
                        override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                            val orderDetail = response.body().`object`
                            MoneyActivity.start(mContext, orderDetail)
                        }
                    })
            }

            // Sets currentItem so a ReloadOrderEvent posted after evaluating can refresh this row.
            override fun onEvaluateClick(position: Int, item: OrderListDataBean.OrderListItem) {
                currentItem = item
                EvaluateActivity.start(mContext, item)
            }

        })

        val recycleView = this.orderList.recyclerView
        recycleView.adapter = this.orderAdapter

    }

    /**
     * Fetches the order detail, then opens the material list with a status line. WAIT_PRE_AUDIT
     * and WAIT_CHECK, or a missing bizInfo or bizInfoDetail, give the fixed waiting text;
     * otherwise the line is bizInfo and bizInfoDetail joined by a colon.
     */
    fun goMaterialList(item: OrderListDataBean.OrderListItem) {
        currentItem = item
        val parmas = HashMap<String, String>()
        parmas["orderId"] = item.orderId!!

        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
            .params(parmas).execute(
                object :
                    JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                        val orderDetail = response.body().`object`

                        val material_status_str: String

                        if (item.nodeKey == "WAIT_PRE_AUDIT" || item.nodeKey == "WAIT_CHECK") {
                            material_status_str = "等待确定"
                        } else {
                            if (item.bizInfo.isNotEmpty() && item.bizInfoDetail.isNotEmpty()) {
                                material_status_str =
                                    item.bizInfo + ":" + item.bizInfoDetail
                            } else {
                                material_status_str = "等待确定"
                            }
                        }
                        OrderMaterialListActivity.start(
                            mContext,
                            item,
                            orderDetail,
                            material_status_str
                        )
                    }
                }
            )

    }

    /**
     * Only users whose cached identification status is 1 may sign; anyone else gets a dialog
     * pointing to UserIdentificationActivity. For verified users the order detail is loaded and
     * the signer's certificate number is compared with the user's own ID number, because only the
     * person named in signCertNum can sign now.
     */
    fun goSign(item: OrderListDataBean.OrderListItem) {

        var userIdentificationInfo =
            PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?

        if (userIdentificationInfo?.identificationStatus == 1) {
            val parmas = HashMap<String, String>()
            parmas["orderId"] = item.orderId!!

            OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                .params(parmas).execute(
                    object :
                        JsonCallback<OKgoResponse<OrderDetailDataBean>>(
                            mContext
                        ) {
                        override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                            try {
                                val orderDetail = response.body().`object`

                                // Saved here because the ID check may pass through other
                                // activities before useridentificateEvent needs this detail.
                                currentItemDetail = orderDetail

                                val signCertNum = orderDetail.orderRecord!!.signCertNum

                                if (signCertNum != userIdentificationInfo.nidCarNum) {

                                    // Looks up the current signer among the order's clients by
                                    // certificate number to name them in the wait message; if no
                                    // client matches, a generic message is shown.
                                    val client =
                                        orderDetail.clients?.firstOrNull({ it.certNum == orderDetail.orderRecord!!.signCertNum })

                                    var showStr = "其他客户正在签字中，请耐心等待。"
                                    if (client != null) {
                                        showStr = "客户" + client.clientName!! + "正在签字中，请耐心等待。"
                                    }

                                    SSNoticeDialog.show(mContext, showStr)
                                } else {
                                    var showStr = ""
                                    // Order type 1 gets the read-and/or-sign instructions and a
                                    // matching button label; a null or any other type gets the
                                    // plain signing text.
                                    if (orderDetail.orderRecord!!.orderType != null && orderDetail.orderRecord!!.orderType == 1) {
                                        showStr =
                                            "1、请按照文件内容要求完成阅读/签字。\n2、如需签字，签字前需对您做实名认证，请准备好身份证件。\n3、请签写本人名字，禁止字迹潦草，否则后果自负。\n4、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"
                                    } else {
                                        showStr =
                                            "1、请认真阅读文件内容并签字。\n2、签字前需对您做实名认证，请准备好身份证件。\n3、请签写本人名字，否则后果自负。\n4、签名需正楷一笔一划签写，禁止字迹潦草。\n5、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"
                                    }

                                    DialogUtils.creatDialg(
                                        "提示",
                                        mContext,
                                        showStr,
                                        "再想想",
                                        if (orderDetail.orderRecord!!.orderType == null || orderDetail.orderRecord!!.orderType != 1) "去签字" else "前往阅读/签字",
                                        object :
                                            MyDialogcallback {
                                            override fun leftmethod(mDialog: Dialog) {
                                                mDialog.dismiss()
                                            }

                                            override fun rightmethod(mDialog: Dialog) {
                                                mDialog.dismiss()

                                                // Re-authenticate when the cached authentication has expired
                                                val expiredAt =
                                                    PreferencesProcess.preGetExpiredAt()
                                                // A missing, zero or past expiry counts as expired;
                                                // a valid one skips the ID check and opens the file
                                                // list directly.
                                                if (null == expiredAt || expiredAt == 0L || expiredAt < System.currentTimeMillis()) {
                                                    // Only 18-character ID numbers go through goIDAuth;
                                                    // an expired session with any other length still
                                                    // goes straight to the file list.
                                                    if (userIdentificationInfo.nidCarNum!!.length == 18) {
                                                        goIDAuth(item)
                                                    } else {
                                                        FileListActivity.start(
                                                            mContext,
                                                            orderDetail
                                                        )
                                                    }

                                                } else {
                                                    FileListActivity.start(mContext, orderDetail)
                                                }
                                            }

                                        }).show()
                                }
                            } catch (e: Exception) {
                            }

                        }
                    })


        } else {
            // The single button here is the left one, labelled to go to verification, so
            // leftmethod both dismisses and opens the identification screen.
            DialogUtils.creatDialg(
                "提示",
                this,
                "请先完成实名认证",
                "前往认证",
                null,
                object : MyDialogcallback {
                    override fun leftmethod(mDialog: Dialog) {
                        mDialog.dismiss()

                        UserIdentificationActivity.start(mContext)
                    }

                    override fun rightmethod(mDialog: Dialog) {
                        mDialog.dismiss()
                    }

                }).show()
        }
    }


    /**
     * Requests an identification session for this order and stores the reply in
     * userIdentificationRequest; gotoAuthing and onActivityResult both read that field, so they
     * must not run before this succeeds.
     */
    fun goIDAuth(item: OrderListDataBean.OrderListItem) {
        var version = AuthenFactory.getVersion()

        val parmas = HashMap<String, Any>()
        // recType 14 matches the value sent back in onActivityResult, so both requests describe
        // the same kind of check.
        parmas["recType"] = 14
        parmas["sdkVersion"] = version
        parmas["bizType"] = 1
        parmas["orderId"] = item.orderId!!

        OkGo.post<OKgoResponse<UserIdentificationRequestDataBean>>(API.getInstance().IDENTIFY_FOR_SIGN)
            .tag(this)
            .upJson(JSONObject(parmas))
            .execute(object :
                JsonCallback<OKgoResponse<UserIdentificationRequestDataBean>>(
                    mContext
                ) {

                override fun onSuccess(response: Response<OKgoResponse<UserIdentificationRequestDataBean>>) {
                    userIdentificationRequest = response.body().`object`
                    // Goes through the camera permission check before gotoAuthing; the rationale,
                    // denied and never-ask methods below supply its dialogs.
                    gotoAuthingWithPermissionCheck()
                }
            })
    }


    /**
     * Prepares the auth SDK from the server session (work flow, random and stream data), sets the
     * front camera and the user's name and card number, then starts the check. initial must come
     * before setCardInfo and startAuth, since those act on the configured instance.
     */
    fun gotoAuthing() {

        Common.ajustPolicy();

        val data = AuthData()
        data.setWorkFlow(userIdentificationRequest.workFlow)
        data.setRandomData(userIdentificationRequest.randomData)
        data.setStreamData(userIdentificationRequest.streamData)

        val conf = AuthConf()
        conf.setCameraPosition(Camera.CameraInfo.CAMERA_FACING_FRONT);

        val info = CardInfo()
        info.setUserName(userIdentificationRequest.userName);
        info.setCardCode(userIdentificationRequest.userCard);

        AuthenFactory.getInstance().initial(conf, data);

        AuthenFactory.getInstance().setCardInfo(info, null, null);

        AuthenFactory.getInstance().startAuth(this);

        AuthenFactory.getInstance().getErrCode()
    }

    override fun onResume() {
        super.onResume();


    }

    /**
     * When the app returns to the foreground, the same call made in onCreate runs again.
     */
    @Subscribe
    fun checkFrontBackListenerEvent(event: FrontBackListenerEvent) {
        if (event.isFront) {
            getAgoraChannelInfo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request/result pair is treated as a finished check; any other result leaves
        // the flow without further action.
        if (requestCode == 100 && resultCode == 200) {

            // Reads the SDK's captured data, hash and extra, and packs them with the session ids
            // from goIDAuth for UserIdentificationAuthingActivity to submit.
            val authData = AuthenFactory.getInstance().getAuthData()
            val authHash = AuthenFactory.getInstance().getAuthHash()
            val authExtra = AuthenFactory.getInstance().getAuthExtra()

            val userIdentification = UserIdentifyDataBean()
            userIdentification.transId = userIdentificationRequest.transId
            userIdentification.certifyRecId = userIdentificationRequest.certifyRecId
            userIdentification.recType = 14
            userIdentification.isBind = 2
            userIdentification.reqData = authData
            userIdentification.reqExtra = authExtra
            userIdentification.reqHash = authHash

            UserIdentificationAuthingActivity.start(this, userIdentification, false)
        }
    }

    /**
     * Success marks the identity check valid for 2 × 3,600,000 ms, that is two hours, which the
     * expiry test in goSign reads, then opens the file list for the order saved in
     * currentItemDetail.
     */
    @Subscribe
    fun useridentificateEvent(event: UserIdentificationAuthingEvent) {
        if (event.sucess!!) {
            PreferencesProcess.prePutExpiredAt(System.currentTimeMillis() + 2 * 3600000)

            FileListActivity.start(mContext, currentItemDetail!!)

            currentItemDetail = null
        }

    }

    /**
     * Lets the user proceed with or cancel the pending camera permission request; denial and
     * never-ask both only show a notice.
     */
    fun showRationaleForCamera(request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setMessage("允许使用你的相机，以便识别身份")
            .setPositiveButton(
                "允许"
            ) { dialog, which -> request.proceed() }
            .setNegativeButton(
                "拒绝"
            ) { dialog, which -> request.cancel() }
            .show()
    }

    fun showDeniedForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")

    }

    fun showNeverAskForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    /**
     * Re-fetches one order and copies its node key, template key, material status, fee status and
     * evaluation flag into the row. The row is then put back at the index of the entry with the
     * same orderId, and sections are rebuilt; if that order is no longer in the list, only the
     * rebuild happens.
     */
    fun reloadItem(item: OrderListDataBean.OrderListItem) {
        val parmas = HashMap<String, String>()
        parmas["orderId"] = item.orderId!!

        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
            .params(parmas).execute(
                object :
                    JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                        val orderDetail = response.body().`object`

                        item.nodeKey = orderDetail.orderRecord!!.nodeTplKey!!
                        item.nodeTplKey = orderDetail.orderRecord!!.nodeTplKey!!
                        // Null statuses from the server become 0 so the row never holds null for
                        // these fields.
                        item.materialStatus = (orderDetail.orderRecord!!.materialStatus ?: 0)
                        item.feeStatus = (orderDetail.orderRecord!!.feeStatus ?: 0)
                        item.evaluateFlag = (orderDetail.addition!!.evaluateFlag ?: 0)

                        val index = arrayList.indexOfFirst { it.orderId.equals(item.orderId) }
                        if (index >= 0) {
                            arrayList.removeAt(index)
                            arrayList.add(index, item)
                        }
                        setDataList()
                    }
                })
    }

    @OnClick(R.id.layout_fee_apply)
    fun goFeeRecord() {
        FeeRecordActivity.start(mContext)
    }


    @OnClick(R.id.btn_close)
    fun close() {

        this.finish()
    }

    /**
     * Delivered on the main thread because reloadItem ends by updating the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadOrder(event: ReloadOrderEvent) {
        if (currentItem != null) {
            reloadItem(currentItem!!)
        }
    }
}
