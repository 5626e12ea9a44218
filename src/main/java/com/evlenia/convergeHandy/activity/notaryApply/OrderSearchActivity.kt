/*
 * Searches the user's orders by keyword and tab, pages the results into a month-grouped list, and
 * starts order actions from each row. Search history is kept in preferences and shown as tags. A
 * refresh, load-more or tab switch resets or advances page and isFresh, then fetchData sends
 * getParam's JSON and freshData merges the reply into arrayList. Row buttons fetch the order
 * detail first and then open the matching screen. Signing is a chain: goSign stores
 * currentItemDetail, may go through goIDAuth, the camera permission, gotoAuthing and
 * onActivityResult, and ends in useridentificateEvent, which opens the file list.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.zalnemex.auth.sdk.AuthenFactory
import com.zalnemex.auth.sdk.beans.AuthConf
import com.zalnemex.auth.sdk.beans.AuthData
import com.zalnemex.auth.sdk.beans.CardInfo
import com.zalnemex.auth.sdk.utils.Common
import com.draletro.android.taggroup.TagGroup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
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
import org.json.JSONObject

import permissions.dispatcher.PermissionRequest

class OrderSearchActivity : BaseActivity() {

    @BindView(R.id.history_tags)
    lateinit var historyTags: TagGroup
    @BindView(R.id.search_box)
    lateinit var searchBox: LinearLayout
    @BindView(R.id.normal_box)
    lateinit var normalBox: LinearLayout
    @BindView(R.id.input)
    lateinit var input: EditText
    @BindView(R.id.button_org_user)
    lateinit var orgUser: TextView
    @BindView(R.id.button_org)
    lateinit var org: TextView
    @BindView(R.id.button_order_no)
    lateinit var orderNo: TextView
    @BindView(R.id.order_list)
    lateinit var orderList: SSFreshListView
    @BindView(R.id.left_button)
    lateinit var leftButton: Button
    @BindView(R.id.left_button_on)
    lateinit var leftButtonOn: Button
    @BindView(R.id.right_button)
    lateinit var rightButton: Button
    @BindView(R.id.right_button_on)
    lateinit var rightButtonOn: Button
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    /**
     * Chooses the JSON key getParam sends: 0 is the default set by no tab click, and 1 to 3 are
     * set by the three type buttons.
     */
    var searchType = 0
    /**
     * Raw orders in server order, without section headers; setDataList builds the displayed list
     * from it.
     */
    val arrayList = ArrayList<OrderListDataBean.OrderListItem>()
    /**
     * Sent as bizType in every query; only changeTypeLeft and changeTypeRight change it, to 100 or
     * 101.
     */
    var bizType = 100
    /**
     * Server page index starting at 1, requested pageSize rows at a time.
     */
    private var page = 1
    private var pageSize = 6
    /**
     * True when the next reply replaces the list and false when it appends, so freshData and the
     * error path know which kind of load is in flight.
     */
    private var isFresh = true
    /**
     * Row last opened or acted on, so a ReloadOrderEvent can refresh that row alone.
     */
    var currentItem: OrderListDataBean.OrderListItem? = null
    private lateinit var orderAdapter: OrderListAdapter
    private lateinit var userIdentificationRequest: UserIdentificationRequestDataBean
    /**
     * Order detail kept between goSign and the end of identity verification, so the file list
     * opens with the right order.
     */
    var currentItemDetail: OrderDetailDataBean? = null

    override fun getViewByR(): Int = R.layout.activity_order_search

    companion object {
        /**
         * Opens the screen with no extras; all state starts from the field defaults.
         */
        fun start(context: Context) {
            val intent = Intent(context, OrderSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * initData attaches the refresh listeners and history tags before initAdapter puts the adapter
     * on the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_title.text = "搜索"
        initData()
        initAdapter()
    }

    /**
     * Wires every input path into one refresh: tapping a history tag or pressing search hides the
     * history box, shows the result box and triggers autoRefresh, which runs the refresh listener
     * below.
     */
    fun initData() {
        val hisArr = PreferencesProcess.preGetOrderSearchHistory()
        historyTags.tags = hisArr
        // A tag only fills the input and searches; it does not touch the stored history order.
        historyTags.setOnTagClickListener(object : TagGroup.OnTagClickListener {
            override fun onTagClick(tagText: String) {
                normalBox.visibility = View.GONE
                searchBox.visibility = View.VISIBLE
                input.text = Editable.Factory.getInstance().newEditable(tagText)
                orderList.freshLayout.autoRefresh()
            }
        })
        // Each type button marks itself with the highlight colour, resets the other two, changes
        // the hint and sets searchType; the new type takes effect on the next search.
        orderNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                orderNo.setTextColor(Color.parseColor("#ff6744"))
                org.setTextColor(Color.parseColor("#4973f9"))
                orgUser.setTextColor(Color.parseColor("#4973f9"))

                input.hint = "请输入工单单号相关信息"

                searchType = 1
            }
        })
        org.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                orderNo.setTextColor(Color.parseColor("#4973f9"))
                org.setTextColor(Color.parseColor("#ff6744"))
                orgUser.setTextColor(Color.parseColor("#4973f9"))

                input.hint = "请输入工单机构相关信息"

                searchType = 2
            }
        })
        orgUser.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                orderNo.setTextColor(Color.parseColor("#4973f9"))
                org.setTextColor(Color.parseColor("#4973f9"))
                orgUser.setTextColor(Color.parseColor("#ff6744"))

                input.hint = "请输入工单承办人相关信息"

                searchType = 3
            }
        })
        // Only the keyboard's search action starts a search; other editor actions fall through
        // untouched.
        input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(input)
                    normalBox.visibility = View.GONE
                    searchBox.visibility = View.VISIBLE
                    orderList.freshLayout.autoRefresh()
                    val hisArr = PreferencesProcess.preGetOrderSearchHistory()
                    val keyword = input.text.toString()
                    // A new keyword is put first, so the newest search shows as the first tag; a
                    // repeated keyword keeps its old place, so the list holds no duplicates.
                    if (!hisArr.contains(keyword)) {
                        hisArr.add(0, keyword)
                        historyTags.tags = hisArr
                    }
                    PreferencesProcess.prePutOrderSearchHistory(hisArr)
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false
            }
        })
        val freshLayout = orderList.freshLayout
        // Pull-to-refresh starts over at page 1 and clears the no-more-data flag, so loading more
        // works again after an earlier end of list.
        freshLayout.setOnRefreshListener { it ->
            page = 1
            isFresh = true
            orderList.freshLayout.resetNoMoreData()
            fetchData()
        }
        // Load-more asks for the next page and appends; with pageSize 6 the second call asks for
        // rows 7 to 12.
        freshLayout.setOnLoadMoreListener { it ->
            page++
            isFresh = false
            fetchData()
        }
    }

    /**
     * The keyword and type travel as one JSON string in the data query parameter, next to page and
     * pageSize.
     */
    fun fetchData() {
        val params = HashMap<String, String>()
        params.put("page", page.toString())
        params.put("pageSize", pageSize.toString())
        params.put("data", getParam())
        OkGo.get<OKgoResponse<OrderListDataBean>>(API.getInstance().QUERY_SUMMARY)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderListDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderListDataBean>>) {
                        val result = response.body().`object`
                        freshData(result)
                    }

                    // Stops the spinner and, after a failed load-more, moves page back: a failed
                    // request for page 3 leaves page at 2, so the next load-more asks for page 3
                    // again.
                    override fun onError(response: Response<OKgoResponse<OrderListDataBean>>) {
                        super.onError(response)
                        orderList.freshLayout.closeHeaderOrFooter()
                        if (!isFresh) {
                            page--
                        }
                    }
                })
    }

    /**
     * Puts the keyword under one key chosen by searchType and always adds bizType; for example
     * type 1, keyword A1 and bizType 100 give {"bizNo":"A1","bizType":100}.
     */
    fun getParam(): String {
        val keyword = input.text.toString()
        val json = JSONObject()
        if (searchType == 0) {
            json.put("magicContent", keyword)
        } else if (searchType == 1) {
            json.put("bizNo", keyword)
        } else if (searchType == 2) {
            json.put("orgInfo", keyword)
        } else if (searchType == 3) {
            json.put("bizCreateName", keyword)
        }
        json.put("bizType", bizType)
        return json.toString()
    }

    /**
     * The header or footer is closed before the null check, so the spinner stops even when the
     * reply has no object.
     */
    private fun freshData(model: OrderListDataBean?) {
        orderList.freshLayout.closeHeaderOrFooter()
        if (model == null) return

        if (isFresh) {
            // Removing the list from itself empties it, so a refresh replaces the old results.
            arrayList.removeAll(arrayList)
        }
        arrayList.addAll(model.rows!!)
        setDataList()
        // The end of data is reached once the loaded count meets the server total: with a total of
        // 10, the first page holds 6 and more is allowed, and after the second page 10 >= 10 stops
        // further loads.
        if (arrayList.size >= model.total) {
            orderList.freshLayout.finishRefreshWithNoMoreData()
        }
    }

    /**
     * Inserts a section header row before each run of orders with the same year and month. Orders
     * from March, March and then February give header, order, order, header, order. Only
     * neighbouring rows are compared, so grouping follows the server's order.
     */
    internal fun setDataList() {
        val items = ArrayList<OrderListDataBean.OrderListItem>()
        var currentYearMonth = ""
        for (item in arrayList) {
            // The month label is recomputed on every pass and stored on the item itself, so
            // reloaded or appended rows get their label too.
            item.yearMonth = DateTimeUtils.YEAR_MONTH.formatTimestamp(item.createdAt!!)

            if (currentYearMonth != item.yearMonth) {
                currentYearMonth = item.yearMonth

                val sectionHeaderItem = OrderListDataBean.OrderListItem().apply {
                    yearMonth = item.yearMonth
                    isSection = true
                }
                items.add(sectionHeaderItem)
            }

            items.add(item)
        }
        orderAdapter.setDataList(items)
    }

    /**
     * Each row callback records or fetches what its screen needs; the screen is opened only after
     * the detail request succeeds.
     */
    private fun initAdapter() {
        orderAdapter = OrderListAdapter(this, arrayList, object : OrderListAdapterCallback {
            override fun onItemClick(position: Int, item: OrderListDataBean.OrderListItem) {
                currentItem = item
                OrderDetailActivity.start(mContext, item, false)
            }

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

            // Payment needs the full order detail, so it is fetched before MoneyActivity opens,
            // and nothing opens if the request fails.
            override fun onPayClick(position: Int, item: OrderListDataBean.OrderListItem) {
                val params = HashMap<String, String>()
                params["orderId"] = item.orderId!!
                OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                        .params(params)
                        .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                            override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                                val result = response.body().`object`

                                MoneyActivity.start(mContext, result)
                            }
                        })
            }

            override fun onEvaluateClick(position: Int, item: OrderListDataBean.OrderListItem) {
                currentItem = item
                EvaluateActivity.start(mContext, item)
            }

            // Posts the orderId as a JSON body and, on success, refreshes only this row through
            // reloadItem instead of reloading the whole list.
            override fun onCancelClick(position: Int, item: OrderListDataBean.OrderListItem) {
                val map = HashMap<String, String>().apply {
                    this["orderId"] = item.orderId!!
                }

                OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().ORDER_CANCEL)
                        .tag(this)
                        .upJson(JSONObject(map))
                        .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                            override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                                reloadItem(item)
                            }
                        })
            }
        })
        orderList.recyclerView.adapter = orderAdapter
    }

    /**
     * Shared by the upload and adjust buttons; both open the same material list with the fresh
     * order detail.
     */
    internal fun goMaterialList(item: OrderListDataBean.OrderListItem) {
        currentItem = item

        val params = HashMap<String, String>()
        params["orderId"] = item.orderId!!
        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                        val result = response.body().`object`

                        // The description joins the two business fields with a colon only when
                        // both are non-empty; otherwise the placeholder text is used.
                        val bizDescription = if (item.bizInfo.isNotEmpty() && item.bizInfoDetail.isNotEmpty()) {
                            "${item.bizInfo}:${item.bizInfoDetail}"
                        } else {
                            "等待确定"
                        }
                        OrderMaterialListActivity.start(mContext, item, result, bizDescription)
                    }
                })
    }

    /**
     * Signing first needs a stored identification with status 1; without one, a dialog offers only
     * to dismiss or to open UserIdentificationActivity.
     */
    fun goSign(item: OrderListDataBean.OrderListItem) {
        val data = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
        if (data == null || data.identificationStatus != 1) {
            DialogUtils.creatDialg("提示", this, "请先完成实名认证", "前往认证", null, object : MyDialogcallback {
                override fun rightmethod(dialog: Dialog?) {
                    dialog!!.dismiss()
                }

                override fun leftmethod(dialog: Dialog?) {
                    dialog!!.dismiss()
                    UserIdentificationActivity.start(mContext)
                }
            }).show()
            return
        }

        val itemsParams = HashMap<String, String>()
        itemsParams["orderId"] = item.orderId!!
        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                .params(itemsParams)
                .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                        val result = response.body().`object`

                        currentItemDetail = result
                        val nidCarNum = result.orderRecord!!.signCertNum
                        // The order names one signer by certificate number; if it is not this
                        // user's, the dialog shows the client with that number when the clients
                        // list has one, otherwise a generic waiting message.
                        if (nidCarNum != data.nidCarNum) {
                            val client = if (result.clients != null) {
                                result.clients!!.firstOrNull { it.certNum == result.orderRecord!!.signCertNum }
                            } else {
                                null
                            }
                            val notice = if (client != null) {
                                "客户${client.clientName!!}正在签字中，请耐心等待。"
                            } else {
                                "其他客户正在签字中，请耐心等待。"
                            }
                            SSNoticeDialog.show(mContext, notice)
                            return
                        }

                        val type = result.orderRecord!!.orderType
                        // Any orderType other than 1, null included, gets the notice and button
                        // text for signing; type 1 gets the read-or-sign version.
                        val notice = if (type == null || type != 1) {
                            """1、请认真阅读文件内容并签字。
2、签字前需对您做实名认证，请准备好身份证件。
3、请签写本人名字，否则后果自负。
4、签名需正楷一笔一划签写，禁止字迹潦草。
5、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"""
                        } else {
                            """1、请按照文件内容要求完成阅读/签字。
2、如需签字，签字前需对您做实名认证，请准备好身份证件。
3、请签写本人名字，禁止字迹潦草，否则后果自负。
4、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"""
                        }
                        DialogUtils.creatDialg("提示", mContext, notice, "再想想", if (type == null || type != 1) "去签字" else "前往阅读/签字", object : MyDialogcallback {
                            override fun rightmethod(dialog: Dialog) {
                                dialog.dismiss()
                                // Identity must be verified again once the previous verification has expired
                                val expiredAt = PreferencesProcess.preGetExpiredAt()
                                // A stored expiry that is null, 0 or in the past starts a new
                                // verification, but only for an 18-character ID number; any other
                                // length goes straight to the file list.
                                if (expiredAt == null || expiredAt == 0L || expiredAt < System.currentTimeMillis()) {
                                    if (data!!.nidCarNum!!.length == 18) {
                                        goIDAuth(item)
                                        return
                                    }
                                }

                                FileListActivity.start(mContext, result)
                            }

                            override fun leftmethod(dialog: Dialog) {
                                dialog.dismiss()
                            }
                        }).show()
                    }
                })

    }

    /**
     * Asks the server for a verification session tied to this order; the reply fills
     * userIdentificationRequest, which gotoAuthing and onActivityResult both read, so it must
     * succeed before either runs.
     */
    fun goIDAuth(item: OrderListDataBean.OrderListItem) {
        val sdkVersion = AuthenFactory.getVersion()
        val parameter = HashMap<String, Any>()
        parameter["recType"] = 14
        parameter["sdkVersion"] = sdkVersion
        parameter["bizType"] = 1
        parameter["orderId"] = item.orderId!!

        OkGo.post<OKgoResponse<UserIdentificationRequestDataBean>>(API.getInstance().IDENTIFY_FOR_SIGN)
                .tag(this)
                .upJson(JSONObject(parameter))
                .execute(object : JsonCallback<OKgoResponse<UserIdentificationRequestDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<UserIdentificationRequestDataBean>>) {
                        userIdentificationRequest = response.body().`object`
                        // Goes through the camera-permission check before gotoAuthing, since the
                        // SDK uses the camera.
                        gotoAuthingWithPermissionCheck()
                    }
                })
    }

    /**
     * Copies the server's session data and the user's name and card into the SDK objects.
     */
    fun gotoAuthing() {
        Common.ajustPolicy()
        val authData = AuthData()
        authData.workFlow = userIdentificationRequest.workFlow
        authData.randomData = userIdentificationRequest.randomData
        authData.streamData = userIdentificationRequest.streamData

        val authConf = AuthConf()
        // The liveness check films the user's own face, so it uses the camera facing the user.
        authConf.cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT

        val cardInfo = CardInfo()
        cardInfo.userName = userIdentificationRequest.userName
        cardInfo.cardCode = userIdentificationRequest.userCard

        // The SDK is initialised with the config and data before the card is set and before
        // startAuth opens its screen for this activity.
        AuthenFactory.getInstance().initial(authConf, authData)
        AuthenFactory.getInstance().setCardInfo(cardInfo, null, null)
        AuthenFactory.getInstance().startAuth(this)

        val paos = AuthenFactory.getInstance().errCode
    }

    /**
     * Only request code 100 with result 200 is handled; the SDK's result data, hash and extra are
     * packed with the session ids and passed to UserIdentificationAuthingActivity to finish
     * verification.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 200) {
            val authData = AuthenFactory.getInstance().authData
            val authHash = AuthenFactory.getInstance().authHash
            val authExtra = AuthenFactory.getInstance().authExtra

            val userDataBean = UserIdentifyDataBean().apply {
                transId = userIdentificationRequest.transId
                certifyRecId = userIdentificationRequest.certifyRecId
                recType = 14
                isBind = 2
                reqData = authData
                reqExtra = authExtra
                reqHash = authHash
            }
            UserIdentificationAuthingActivity.start(this@OrderSearchActivity, userDataBean, false)
        }
    }

    /**
     * EventBus delivers the outcome of verification; on success the expiry is saved, so goSign can
     * skip verification until it passes, and the stored detail opens the file list.
     */
    @Subscribe
    fun useridentificateEvent(event: UserIdentificationAuthingEvent) {
        if (event.sucess) {
            // Verification stays valid for two hours
            val expiredAt = System.currentTimeMillis() + 2 * 60 * 60 * 1000
            PreferencesProcess.prePutExpiredAt(expiredAt)

            FileListActivity.start(mContext, currentItemDetail!!)
            // Clearing the detail means a later success event without a new goSign throws on the
            // non-null assertion above.
            currentItemDetail = null
        }
    }

    @OnClick(R.id.cancel)
    fun cancel() {
        finish()
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    /**
     * Empties both the shown tags and the stored history.
     */
    @OnClick(R.id.clear)
    fun clear() {
        val hisArr = ArrayList<String>()
        historyTags.tags = hisArr
        PreferencesProcess.prePutOrderSearchHistory(hisArr)
    }

    /**
     * Switching tab resets paging like a pull-to-refresh, but calls fetchData directly, with no
     * refresh animation; the two buttons swap visibility to show which tab is active.
     */
    @OnClick(R.id.left_button)
    fun changeTypeLeft() {
        bizType = 100
        leftButtonOn.visibility = View.VISIBLE
        leftButton.visibility = View.GONE
        rightButton.visibility = View.VISIBLE
        rightButtonOn.visibility = View.GONE
        page = 1
        isFresh = true
        orderList.freshLayout.resetNoMoreData()
        fetchData()
    }

    @OnClick(R.id.right_button)
    fun changeTypeRight() {
        bizType = 101
        leftButtonOn.visibility = View.GONE
        leftButton.visibility = View.VISIBLE
        rightButton.visibility = View.GONE
        rightButtonOn.visibility = View.VISIBLE
        page = 1
        isFresh = true
        orderList.freshLayout.resetNoMoreData()
        fetchData()
    }

    /**
     * Passes the grant results to the two-argument overload so the camera permission request can
     * finish.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * PermissionRequest comes from PermissionsDispatcher: proceed continues the request and cancel
     * drops it.
     */
    fun showRationaleForCamera(request: PermissionRequest) {
        AlertDialog.Builder(this@OrderSearchActivity)
            .setMessage("允许使用你的相机，以便识别身份")
            .setPositiveButton("允许",
                DialogInterface.OnClickListener { dialog, which -> request.proceed() })
            .setNegativeButton("拒绝",
                DialogInterface.OnClickListener { dialog, which -> request.cancel() }).show()
    }

    fun showDeniedForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }

    fun showNeverAskForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }

    /**
     * Fetches the latest detail and copies its status fields onto the item, so the row's buttons
     * match the server after cancel or a returning screen.
     */
    internal fun reloadItem(item: OrderListDataBean.OrderListItem) {
        val params = HashMap<String, String>()
        params["orderId"] = item.orderId!!
        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                        val result = response.body().`object`

                        // Both node fields take nodeTplKey, and missing statuses and evaluate flag
                        // default to 0.
                        item.nodeKey = result.orderRecord!!.nodeTplKey!!
                        item.nodeTplKey = result.orderRecord!!.nodeTplKey!!
                        item.materialStatus = result.orderRecord!!.materialStatus ?: 0
                        item.feeStatus = result.orderRecord!!.feeStatus ?: 0
                        item.evaluateFlag = result.addition!!.evaluateFlag ?: 0

                        // The row is matched by orderId and replaced at the same position, so
                        // ordering and month grouping stay stable. A row the list no longer holds
                        // (refreshed or switched tab since) is left out.
                        val index = arrayList.indexOfFirst { listItem ->
                            listItem.orderId == item.orderId
                        }
                        if (index >= 0) {
                            arrayList.removeAt(index)
                            arrayList.add(index, item)
                        }
                        setDataList()
                    }
                })
    }

    /**
     * Reloads the last touched row when another screen posts ReloadOrderEvent; with no current
     * row, nothing happens.
     */
    @Subscribe
    fun onReloadOrder(event: ReloadOrderEvent) {
        currentItem?.let {
            reloadItem(it)
        }
    }
}
