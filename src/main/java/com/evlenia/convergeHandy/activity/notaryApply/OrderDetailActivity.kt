/*
 * Loads one notary-apply order from the server and shows its header, order info, clients, fees,
 * action buttons and tips, then sends the user on to materials, fees, files, signing or
 * certificates. A refresh runs initData, then querySummary, then loadDetail. A refresh starts from
 * initView, a pull, ReloadOrderEvent or PaySuccessEvent. loadDetail sends the detail and progress
 * requests side by side; the detail callback calls showContent and then getMaterial and loadElec,
 * and each of these calls showContent again after updating shared state. showContent and its bind
 * helpers branch on nodeTplKey, feeStatus and materialStatus in orderDetail.orderRecord. Signing
 * runs through goSign, goIDAuth, gotoAuthing, onActivityResult and
 * UserIdentificationAuthingActivity; the UserIdentificationAuthingEvent that follows stores a
 * two-hour expiry and opens the file list.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.WebViewActivity
import com.evlenia.convergeHandy.activity.certificate.CertificateDetailActiviy
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationActivity
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationAuthingActivity
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.UserIdentificationRequestDataBean
import com.evlenia.convergeHandy.dataBean.UserIdentifyDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.CertInfo
import com.evlenia.convergeHandy.dataBean.notaryApply.Client
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderIssue
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressFollow
import com.evlenia.convergeHandy.event.FrontBackListenerEvent
import com.evlenia.convergeHandy.event.PaySuccessEvent
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.event.UserIdentificationAuthingEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSActionSheet
import com.evlenia.convergeHandy.view.SSNoticeDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zalnemex.auth.sdk.AuthenFactory
import com.zalnemex.auth.sdk.beans.AuthConf
import com.zalnemex.auth.sdk.beans.AuthData
import com.zalnemex.auth.sdk.beans.CardInfo
import com.zalnemex.auth.sdk.utils.Common
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import permissions.dispatcher.PermissionRequest

// Order detail screen; holds the butterknife-bound views and the creation hook that initialises them.
class OrderDetailActivity : BaseActivity() {

    /**
     * Assigned only in the success callback of goIDAuth. gotoAuthing and onActivityResult both
     * read it, so they depend on that request having succeeded first; otherwise the lateinit
     * access throws.
     */
    private lateinit var userIdentificationRequest: UserIdentificationRequestDataBean

    /**
     * getMaterial sets this to true when the current user has no material outside statuses 1 and
     * 2. Nothing in this class sets it back to false.
     */
    private var aleadyUpload: Boolean = false

    /**
     * Starts as the list item from the intent, then is replaced by the first summary row from
     * querySummary. loadDetail and goEvaluate write status, user and tenant fields into it, and it
     * is handed on to the material list and evaluation screens.
     */
    lateinit var data: OrderListDataBean.OrderListItem
    /**
     * Assigned when the detail request succeeds. showContent and every bind helper read it, so
     * none of them may run before that callback.
     */
    lateinit var orderDetail: OrderDetailDataBean
    /**
     * Filled by the progress request in loadDetail, which runs independently of the detail
     * request.
     */
    lateinit var orderProgress: OrderProgressDataBean
    /**
     * Loaded only when materialStatus is 1 or 4. Until then it is null, or it keeps the list from
     * an earlier refresh, and initMaterialButtonText does nothing while it is null.
     */
    var orderMaterial: OrderMaterialDataBean? = null
    /**
     * Taken from the intent extra of the same name; it is false when the extra is absent.
     */
    var needLoadListData: Boolean = false

    @BindView(R.id.org_name)
    lateinit var organization: TextView

    @BindView(R.id.org_user)
    lateinit var organizationUser: TextView

    @BindView(R.id.org_user_mobile)
    lateinit var organizationUserMobile: TextView

    @BindView(R.id.header_top)
    lateinit var organizationView: LinearLayout

    @BindView(R.id.order_num)
    lateinit var orderNum: TextView

    @BindView(R.id.date_time)
    lateinit var dateTime: TextView

    @BindView(R.id.business_num)
    lateinit var businessNum: TextView

    @BindView(R.id.order_info_num)
    lateinit var orderInfoNum: TextView

    @BindView(R.id.order_status_text)
    lateinit var statusText: TextView

    @BindView(R.id.order_progress_text)
    lateinit var progress: TextView

    @BindView(R.id.order_fee_text)
    lateinit var feeText: TextView

    @BindView(R.id.order_fee_view)
    lateinit var feeView: LinearLayout

    @BindView(R.id.delivery_way_text)
    lateinit var deliveryWayText: TextView

    @BindView(R.id.delivery_way_view)
    lateinit var deliveryWayView: LinearLayout

    @BindView(R.id.num_and_get_text)
    lateinit var numAndGetText: TextView

    @BindView(R.id.num_and_get_view)
    lateinit var numAndGetView: LinearLayout

    @BindView(R.id.order_bill_text)
    lateinit var billText: TextView

    @BindView(R.id.order_bill_view)
    lateinit var billView: LinearLayout

    @BindView(R.id.order_transfer_accounts_text)
    lateinit var transferAccountsText: TextView

    @BindView(R.id.order_transfer_accounts_view)
    lateinit var transferAccountsView: LinearLayout

    @BindView(R.id.order_status_view)
    lateinit var statusView: RelativeLayout

    @BindView(R.id.arrow_down)
    lateinit var arrowDown: ImageView

    @BindView(R.id.alert_container)
    lateinit var alertContainer: LinearLayout

    @BindView(R.id.order_detail_progress)
    lateinit var progressView: LinearLayout

    @BindView(R.id.order_detail_clients)
    lateinit var clientsView: RecyclerView

    @BindView(R.id.order_detail_info)
    lateinit var infoCell: LinearLayout

    @BindView(R.id.order_detail_fee)
    lateinit var feeCell: LinearLayout

    @BindView(R.id.order_detail_evaluate)
    lateinit var evaluateCell: LinearLayout

    @BindView(R.id.order_detail_evaluate_status)
    lateinit var evaluateStatus: TextView

    @BindView(R.id.order_detail_buttons_container)
    lateinit var buttonsContainer: LinearLayout

    @BindView(R.id.scroll_view)
    lateinit var scrollView: ScrollView

    @BindView(R.id.translation_language_tips_image)
    lateinit var translationLanguageTipsImage: ImageView

    @BindView(R.id.translation_language_view)
    lateinit var translationLanguageView: LinearLayout

    @BindView(R.id.translation_language_text)
    lateinit var translationLanguageText: TextView

    @BindView(R.id.material_status)
    lateinit var materialStatus: TextView

    /**
     * Rebuilt from orderDetail.clients each time bindClientsData runs, which happens on every
     * showContent call.
     */
    private var adapter: CommonBaseAdapter<Client>? = null

    /**
     * Built on the first tap of the organization header and reused after that. Its text is the
     * orgInfo list as it stood on that first tap.
     */
    var tencentDialog: Dialog? = null

    @BindView(R.id.material_info_view)
    lateinit var materialInfoView: LinearLayout

    @BindView(R.id.files_info_view)
    lateinit var filesInfoView: LinearLayout

    @BindView(R.id.placeholder_view)
    lateinit var placeholderView: View

    @BindView(R.id.order_detail_left_button)
    lateinit var leftButton: TextView

    @BindView(R.id.order_detail_right_button)
    lateinit var rightButton: TextView

    @BindView(R.id.contact_button)
    lateinit var contact: LinearLayout

    @BindView(R.id.fresh_view)
    lateinit var freshView: SmartRefreshLayout

    @BindView(R.id.order_info_class_name)
    lateinit var orderInfoClassName: TextView

    @BindView(R.id.order_info_right_icon)
    lateinit var orderInfoRightIcon: ImageView

    @BindView(R.id.order_info_wait_confirm)
    lateinit var orderInfoWaitConfirm: LinearLayout

    @BindView(R.id.order_info_container)
    lateinit var orderInfoContainer: LinearLayout

    @BindView(R.id.order_info_detail_container)
    lateinit var orderInfoDetailContainer: LinearLayout

    @BindView(R.id.order_info_detail_view)
    lateinit var orderInfoDetailView: LinearLayout

    @BindView(R.id.split_button_container)
    lateinit var splitButtonContainer: LinearLayout

    @BindView(R.id.split_button_left)
    lateinit var splitButtonLeft: Button

    @BindView(R.id.split_button_right)
    lateinit var splitButtonRight: Button

    @BindView(R.id.ll_order_info)
    lateinit var ll_order_info: LinearLayout

    @BindView(R.id.tv_tv_order_info_a0a2)
    lateinit var tv_tv_order_info_a0a2: TextView

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    //  Tips the user has dismissed; they are not shown again
    var closeTips: ArrayList<String> = ArrayList()

    override fun getViewByR(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * initView starts the first load through autoRefresh. The call after it runs again each time a
     * FrontBackListenerEvent reports that the app came back to the foreground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getAgoraChannelInfo()
    }

    /**
     * Sets up the refresh layout so that every refresh goes through initData.
     */
    fun initView() {
        tv_title.text = "详情"
        clientsView.layoutManager = LinearLayoutManager(this)
        // A zero footer height leaves no room for a load-more footer, so only pull-down refresh is
        // used.
        freshView.setFooterHeight(0f)

        // Every refresh re-runs the whole load chain from the intent extras. This includes
        // refreshes triggered by ReloadOrderEvent and PaySuccessEvent.
        freshView.setOnRefreshListener { initData() }
        // Starts the refresh animation and fires the listener above, which performs the first
        // load.
        freshView.autoRefresh()
    }

    /**
     * Called on every refresh. It resets data to the item from the intent before querySummary
     * replaces it with fresh server data.
     */
    fun initData() {
        val intent = intent
        // Needs the "data" extra written by start(). A missing extra makes the cast to a non-null
        // type throw.
        data = intent.getSerializableExtra("data") as OrderListDataBean.OrderListItem
        needLoadListData = intent.getBooleanExtra("needLoadListData", false)

        querySummary()
    }

    /**
     * The detail and progress requests share one params map and run in parallel, so they can
     * complete in either order. The spinner is stopped only by the progress callback.
     */
    private fun loadDetail() {
        var params = HashMap<String, String>()
        params["orderId"] = data.orderId!!

        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(this) {
                    override fun onSuccess(bean: Response<OKgoResponse<OrderDetailDataBean>>) {
                        // Copies non-null material status and node key onto data, so the screens
                        // that later receive data see the current stage. A null value from the
                        // server leaves the earlier value in place.
                        orderDetail = bean.body().`object`
                        if (orderDetail!!.orderRecord!!.materialStatus != null) {
                            data!!.materialStatus = orderDetail!!.orderRecord!!.materialStatus!!
                        }
                        if (orderDetail!!.orderRecord!!.nodeTplKey != null) {
                            data!!.nodeTplKey = orderDetail!!.orderRecord!!.nodeTplKey!!
                        }

                        // Copied even when null, which replaces the list item's userId. goEvaluate
                        // then falls back to the summary's bizCreateId.
                        data!!.userId = orderDetail!!.orderRecord!!.userId
                        // First render of this refresh. The material counts and certificate list
                        // are not in yet, so the buttons that depend on them are redrawn when
                        // getMaterial and loadElec call showContent again.
                        showContent()

                        // Materials are requested only for status 1 or 4, the two statuses that
                        // initMaterialButtonText turns into upload or adjust buttons. For status
                        // 2, for example, no request is sent and orderMaterial stays as it was.
                        if (orderDetail!!.orderRecord!!.materialStatus != null && orderDetail!!.orderRecord!!.materialStatus!!.toInt() == 1) {
                            getMaterial()
                        } else if (orderDetail!!.orderRecord!!.materialStatus != null && orderDetail!!.orderRecord!!.materialStatus!!.toInt() == 4) {
                            getMaterial()
                        }
                        // Runs for every stage. Its result matters only to the COMPLETE branch of
                        // showContent, which needs a non-empty certs list.
                        loadElec()
                    }
                })

        // The progress request needs nothing from the detail response, so it is sent at the same
        // time.
        OkGo.get<OKgoResponse<OrderProgressDataBean>>(API.getInstance().QUERY_PROGRESS_BY_ORDERID)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderProgressDataBean>>(this) {
                    override fun onSuccess(bean: Response<OKgoResponse<OrderProgressDataBean>>) {
                        orderProgress = bean.body().`object`
                        bindProgressData()
                        // This ends the pull-to-refresh spinner even if the detail request is
                        // still pending or has failed.
                        freshView.finishRefreshWithNoMoreData()
                    }
                })
    }

    /**
     * Fetches one row of the summary list, filtered by this order's id passed as a JSON string in
     * the "data" parameter. If the list comes back empty, the intent's item stays as data.
     * loadDetail runs in both cases.
     */
    private fun querySummary() {
        var params = HashMap<String, String>()
        params["page"] = "1"
        params["pageSize"] = "1"
        params["data"] = JSONObject().put("orderId", data.orderId!!).toString()

        OkGo.get<OKgoResponse<OrderListDataBean>>(API.getInstance().QUERY_SUMMARY)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderListDataBean>>(mContext) {
                    override fun onSuccess(resp: Response<OKgoResponse<OrderListDataBean>>) {
                        // This local shadows the property, which is why the assignment below names
                        // the activity explicitly.
                        var data = resp.body().`object`
                        if (data.rows != null && data.rows!!.size > 0) {
                            this@OrderDetailActivity.data = data.rows!![0]
                        }
                        loadDetail()
                    }
                })
    }

    /**
     * Fetches the order's materials and parses each one. It then sets aleadyUpload when the
     * current user has nothing left outside statuses 1 and 2, and re-renders.
     */
    private fun getMaterial() {
        var params = HashMap<String, String>()
        params["orderId"] = data.orderId!!

        OkGo.get<OKgoResponse<OrderMaterialDataBean>>(API.getInstance().QUERY_MATERIAL_BY_ORDERID)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderMaterialDataBean>>(mContext) {
                    override fun onSuccess(bean: Response<OKgoResponse<OrderMaterialDataBean>>) {
                        orderMaterial = bean.body().`object`

                        // Requires a non-null materials list in the response; a null list makes
                        // this loop throw before anything else runs.
                        for (m in orderMaterial!!.materials!!) {
                            m.parse()
                        }

                        // Null when no identification info has been saved. Then the filter below
                        // matches only materials whose belongNum is null.
                        val temp = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
                        // Materials of the current user that are still in neither status 1 nor 2
                        val unnecessaryList =
                                orderMaterial!!.materials?.filter { r ->
                                    r.belongNum == temp?.nidCarNum &&
                                            (r.materialStatus != 1 && r.materialStatus != 2)
                                }
                        // Example: the user's materials have statuses [1, 2], so the filter is
                        // empty and the flag is set. With statuses [1, 3], the item with status 3
                        // remains and the flag is unchanged.
                        if (unnecessaryList == null || unnecessaryList.isEmpty()) {
                            aleadyUpload = true
                        }
                        // Re-render so that initMaterialButtonText can now work out the submitted
                        // and total counts.
                        showContent()
                    }
                })
    }

    /**
     * 下载电子证件
     */
    private fun loadElec() {
        // Only called from the detail callback, so orderDetail is already assigned when the result
        // is written into it.
        var params = HashMap<String, String>()
        params["orderId"] = data.orderId!!

        OkGo.get<OKgoResponse<ArrayList<CertInfo>>>(API.getInstance().ORDER_ELEC_DETAIL)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<ArrayList<CertInfo>>>(mContext) {
                    override fun onSuccess(bean: Response<OKgoResponse<ArrayList<CertInfo>>>) {
                        // The certificates are stored on orderDetail itself. The next loadDetail
                        // replaces orderDetail, so they have to be fetched again on each refresh.
                        orderDetail!!.certs = bean.body().`object` as List<CertInfo>?
                        showContent()
                    }
                })
    }

    /**
     * Renders one order from orderDetail, which must be assigned before showContent is called or the
     * lateinit access throws.
     *
     * Rebuilds the whole screen from orderDetail and is re-entered whenever a tip is dismissed, so
     * every step here must be safe to run repeatedly on the same views.
     */
    fun showContent() {
        // Swaps the placeholder for the content as soon as any order data is present.
        placeholderView.visibility = View.GONE
        scrollView.visibility = View.VISIBLE

        // Both button bars are hidden at the start of each render. The branches below show only
        // what their stage needs, and a stage that matches no branch ends with no buttons.
        buttonsContainer.visibility = View.GONE
        splitButtonContainer.visibility = View.GONE


        //  头部信息

        bindHeaderData()

        //  订单信息

        bindOrderInfoData()

        //  申请信息 / 申请人信息 / 客户信息

        bindClientsData()

        //  费用信息

        if (this.orderDetail.orderRecord.nodeTplKey == null) {
            // With no node key, only the evaluate cell is hidden here; the fee cell keeps whatever
            // visibility it had before.
            evaluateCell.visibility = View.GONE
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_PRE_AUDIT" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_CHECK" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_UPLOAD" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_AUDIT" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_ADJUST" ||
                (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && this.orderDetail.orderRecord.feeStatus == null) ||
                (this.orderDetail.orderRecord.nodeTplKey == "CANCEL" && this.orderDetail.orderRecord.feeStatus == null) ||
                (this.orderDetail.orderRecord.nodeTplKey == "ABORT" && this.orderDetail.orderRecord.feeStatus == null)) {
            // Stages before fees apply hide both cells. WAIT_FACE_AUDIT without a fee status shows
            // the fee cell again without the transfer row, with fee and bill click handlers but no
            // fee text bound.
            feeCell.visibility = View.GONE
            evaluateCell.visibility = View.GONE
            if ("WAIT_FACE_AUDIT" == this.orderDetail.orderRecord.nodeTplKey) {
                feeCell.visibility = View.VISIBLE
                transferAccountsView.visibility = View.GONE

                feeView.setOnClickListener {
                    goFeeList()
                }

                billView.setOnClickListener {
                    goBill()
                }

            }

        } else if ((this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && this.orderDetail.orderRecord.feeStatus != null) ||
                (this.orderDetail.orderRecord.nodeTplKey == "CANCEL" && this.orderDetail.orderRecord.feeStatus != null) ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_NOTARIZATION" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN_CONFIRM" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_FILE" ||
                this.orderDetail.orderRecord.nodeTplKey == "SIGN_CONFIRMING" ||
                (this.orderDetail.orderRecord.nodeTplKey == "COMPLETE"
                        && (this.orderDetail.addition.evaluateFlag == null || (this.orderDetail.addition.evaluateFlag != null && this.orderDetail.addition.evaluateFlag == 0 )))
                || (this.orderDetail.orderRecord.nodeTplKey == "CANCEL" && this.orderDetail.orderRecord.feeStatus != null)
                || (this.orderDetail.orderRecord.nodeTplKey == "ABORT" && this.orderDetail.orderRecord.feeStatus != null)
                ){

            // Stages that carry fees bind the fee rows. COMPLETE with evaluateFlag null or 0 also
            // lands here, so its evaluate cell stays hidden.
            evaluateCell.visibility = View.GONE
            bindFeeInfoData()

        } else if (this.orderDetail.orderRecord.nodeTplKey == "COMPLETE" && this.orderDetail.addition.evaluateFlag != null && this.orderDetail.addition.evaluateFlag!! > 0) {
            // A positive evaluateFlag shows the evaluate cell. Flag 1 reads as not yet evaluated
            // and any larger value as evaluated; goEvaluate uses the same flag to pick an editable
            // or read-only screen.
            evaluateCell.visibility = View.VISIBLE
            bindFeeInfoData()
            evaluateStatus.text = if (this.orderDetail.addition.evaluateFlag!! == 1) "未评价" else "已评价"
            evaluateCell.setOnClickListener {
                goEvaluate()
            }
        }

        // bizType "100" binds the fee rows at every stage, including stages where the cell was
        // hidden above. Visibility is not changed here.
        if (this.orderDetail.orderRecord.bizType.equals("100")) {
            bindFeeInfoData()
        }

        //  按钮

        if (this.orderDetail.orderRecord.nodeTplKey == null) { return }

        // A null node key returns just before this, so no buttons show and the tip views are left
        // as they were. For the keys handled here the only action is cancelling, drawn as one
        // full-width primary-coloured button.
        if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_PRE_AUDIT" ||
            this.orderDetail.orderRecord.nodeTplKey == "WAIT_CHECK") {
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.GONE
            this.leftButton.text = "取消工单"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setOnClickListener {
                cancelOrder()
            }

        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_UPLOAD") {
            // Upload stage: a white bar with cancel and upload. initMaterialButtonText may then
            // rewrite the upload label with counts.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.VISIBLE
            this.leftButton.text = "取消"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            this.rightButton.text = "待上传"
            this.leftButton.setOnClickListener {
                cancelOrder()
            }
            this.rightButton.setOnClickListener {
                goOrderMaterialList()
            }
            // Changes nothing while orderMaterial is null, so the first render of a refresh keeps
            // the plain upload label.
            initMaterialButtonText()
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_AUDIT") {
            // Material audit offers only cancelling.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.GONE
            this.leftButton.text = "取消工单"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setOnClickListener {
                cancelOrder()
            }
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_ADJUST") {
            // Adjustment stage: cancel plus a button that opens the material list for changes.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.VISIBLE
            this.leftButton.text = "取消"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            this.rightButton.text = "调整资料"
            this.leftButton.setOnClickListener {
                cancelOrder()
            }
            this.rightButton.setOnClickListener {
                goOrderMaterialList()
            }

        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" &&
            this.orderDetail.orderRecord.feeStatus == null) {
            // Face audit without a fee status starts with cancel only. If materialStatus is 1,
            // initMaterialButtonText adds an upload button and repaints this one white.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.GONE
            this.leftButton.text = "取消工单"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setOnClickListener {
                cancelOrder()
            }
            initMaterialButtonText()
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" &&
            this.orderDetail.orderRecord.feeStatus == 1) {
            // With fees pending this shows cancel and pay. If materialStatus is 1 or 4,
            // initMaterialButtonText hides the pay button and adds the split bar with upload or
            // adjust next to pay, while cancel stays visible.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.VISIBLE
            this.leftButton.text = "取消"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            this.rightButton.text = "去缴费"
            this.leftButton.setOnClickListener {
                cancelOrder()
            }
            this.rightButton.setOnClickListener {
                goFeeList()
            }

            if (this.orderDetail.orderRecord.materialStatus == 1 || this.orderDetail.orderRecord.materialStatus == 4) {
                initMaterialButtonText()
            }



        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_NOTARIZATION" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN_CONFIRM" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "WAIT_FILE" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "SIGN_CONFIRMING" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "COMPLETE" && this.orderDetail.orderRecord.feeStatus == 1 ) {
            // && binds tighter than ||, so each line of the condition is a stage paired with
            // feeStatus 1. For these stages a single pay button replaces any other action, except
            // WAIT_SIGN, which gets pay and sign side by side in the split bar.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.GONE
            this.leftButton.text = "去缴费"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setOnClickListener {
                goFeeList()
            }
            if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN") {
                if (this.orderDetail.orderRecord.feeStatus == 1) {
                    this.splitButtonContainer.visibility = View.VISIBLE
                    this.splitButtonLeft.text = "去缴费"
                    this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    this.splitButtonRight.text = "前往阅读/签字"
                    this.leftButton.visibility = View.GONE
                    this.rightButton.visibility = View.GONE
                    this.splitButtonRight.setOnClickListener {
                        goSign()
                    }
                    this.splitButtonLeft.setOnClickListener {
                        goFeeList()
                    }
                }
            }
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" &&
                this.orderDetail.orderRecord.feeStatus == 2) {
            // No bar is set up here. initMaterialButtonText shows a single upload or adjust button
            // when materialStatus is 1 or 4; otherwise the reset at the top leaves nothing
            // visible.
            initMaterialButtonText()
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN") {
            // WAIT_SIGN with a fee status other than 1 goes straight to signing.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.GONE
            this.leftButton.text = "前往阅读/签字"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setOnClickListener {
                goSign()
            }
        } else if (this.orderDetail.orderRecord.nodeTplKey == "COMPLETE" && this.orderDetail.certs != null && this.orderDetail.certs!!.count() > 0) {
            // certs stays null until loadElec returns, so this button appears only on the render
            // that follows it.
            this.buttonsContainer.visibility = View.VISIBLE
            this.leftButton.visibility = View.VISIBLE
            this.rightButton.visibility = View.GONE
            this.leftButton.text = "电子证书"
            this.leftButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.buttonsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            this.leftButton.setOnClickListener {
                goCertificate()
            }
        } else {
            // Any other combination ends with no buttons.
            this.leftButton.visibility = View.GONE
            this.rightButton.visibility = View.GONE
            this.buttonsContainer.visibility = View.GONE
        }

        //  TIPS

        val tips = ArrayList<String>()

        // Cancelled and aborted orders build no tips. This return comes before removeAllViews, so
        // the container is not cleared on this path.
        if (this.orderDetail.orderRecord.nodeTplKey == "ABORT" ||
                this.orderDetail.orderRecord.nodeTplKey == "CANCEL") {
            return
        }

        // Each tip is keyed by its exact text. Dismissing one hides it through closeTips for as
        // long as the activity lives.
        if (this.orderDetail.orderRecord.feeStatus == 1) {
            tips.add("当前处于待缴费状态，请完成缴费方便业务办理")
        }

        if (this.orderDetail.orderRecord.materialStatus != null && this.orderDetail.orderRecord.materialStatus == 1) {
            tips.add("请及时上传资料")
        }

        // indexOf takes the nullable status as it is, so a null status gives -1 and adds no tip.
        // For status 5, indexOf returns 1 and the adjustment tip is added.
        val items1 = arrayListOf<Int>(4, 5)
        if (items1.indexOf(this.orderDetail.orderRecord.materialStatus) > -1) {
            tips.add("请及时按照要求调整资料内容")
        }

        if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN") {
            tips.add("当前有需阅读/签字的文件，请尽快完成")
        }

        // Set when any issue has nodeType 2; the loop checks every issue.
        var isRecived = false

        for (issue in this.orderDetail.orderIssues) {
            if (issue.nodeType == 2) {
                isRecived = true
            }
        }

        // The tip about sending originals is shown only during face audit.
        if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && isRecived) {
            tips.add("请将须核验的资料原件递送至服务机构，如已递送请忽略")
        }

        // Cleared before rebuilding, so repeated renders do not stack copies of the same tips.
        this.alertContainer.removeAllViews()

        var showTips = ArrayList<String>()

        // A dismissed tip stays out even after a refresh, because closeTips is not cleared
        // anywhere here.
        for (item in tips) {
            if (!closeTips.contains(item)) {
                showTips.add(item)
            }
        }

        for (item in showTips) {
            val view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_order_detail_alert, null)
            val textView = view.findViewById<TextView>(R.id.tips_text)
            textView.text = item
            val closeBtn = view.findViewById<Button>(R.id.tip_close)
            // Dismissing records the text and re-runs showContent, which rebuilds the list without
            // it and redraws the rest of the screen.
            closeBtn.setOnClickListener {
                closeTips.add(item)
                showContent()
            }
            this.alertContainer.addView(view)
        }
    }

    //初始化ui，按钮等的状态
    private fun initMaterialButtonText() {
        // No identification info saved yet gives null, so only materials without a belongNum count.
        val userIdentificationInfo = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
        orderMaterial?.run {
            // Does nothing without a loaded materials list. This is why callers can invoke it
            // before getMaterial has returned.
            if (materials != null) {
                //必填材料
                val countTotal = materials?.filter {
                    // Every material whose belongNum matches the stored ID number counts toward
                    // the total. With no stored info, only materials with a null belongNum count.
                    it.belongNum == userIdentificationInfo?.nidCarNum
                }
                //已提交
                val countSubmit = orderMaterial?.materials?.filter {
                    // A material counts as submitted when its file count reaches restrictMin. For
                    // example, restrictMin 2 with one file does not count. Both fields must be
                    // non-null for the user's own materials.
                    it.belongNum == userIdentificationInfo?.nidCarNum && it.fileCodes!!.size >= it.restrictMin!!
                }
                // Uploading is open at the upload stage, and during face audit only while
                // materialStatus is 1.
                val canUpload = orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_UPLOAD" ||
                        (orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail.orderRecord.materialStatus == 1)
                if (canUpload) {
                    rightButton.visibility = View.VISIBLE
                    // With no materials for this user the label has no counts. With 3 of 5
                    // submitted it reads "待上传(3/5)".
                    rightButton.text =
                        "待上传${if ((countTotal?.size ?: 0) == 0) "" else "(${countSubmit?.size ?: 0}/${countTotal?.size ?: 0})"}"
                    rightButton.setOnClickListener { goOrderMaterialList() }

                    // The face-audit branch of showContent painted the cancel button in the
                    // primary colour. With an upload button beside it, both are restyled onto a
                    // white bar.
                    if (orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT") {
                        if (orderDetail.orderRecord.feeStatus == null) {
                            leftButton.setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.colorPrimary))
                            leftButton.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                            buttonsContainer.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                        }
                    }
                }
                // The fee and material statuses decide which bar to use. Fee 1 puts upload
                // (material 1) or adjust (material 4) next to pay in the split bar. Fee 2 turns
                // the single left button into upload or adjust. Any other pair leaves the buttons
                // as showContent set them.
                if (orderDetail.orderRecord.feeStatus == 1 && orderDetail.orderRecord.materialStatus == 1) {
                    splitButtonContainer.visibility = View.VISIBLE
                    rightButton.visibility = View.GONE
                    splitButtonLeft.text =
                        "待上传${if ((countTotal?.size ?: 0) == 0) "" else "(${countSubmit?.size ?: 0}/${countTotal?.size ?: 0})"}"
                    splitButtonLeft.setOnClickListener { goOrderMaterialList() }
                    splitButtonRight.text = "去缴费"
                    splitButtonRight.setOnClickListener { goFeeList() }
                } else if (orderDetail.orderRecord.feeStatus == 1 && orderDetail.orderRecord.materialStatus == 4) {
                    splitButtonContainer.visibility = View.VISIBLE
                    rightButton.visibility = View.GONE
                    splitButtonLeft.text = "调整资料"
                    splitButtonLeft.setOnClickListener { goOrderMaterialList() }
                    splitButtonRight.text = "去缴费"
                    splitButtonRight.setOnClickListener { goFeeList() }
                } else if (orderDetail.orderRecord.feeStatus == 2 && orderDetail.orderRecord.materialStatus == 1) {
                    // The left button's earlier text and listener are replaced, and both bars are
                    // forced into a known state, because showContent may have hidden them.
                    splitButtonContainer.visibility = View.GONE
                    rightButton.visibility = View.GONE
                    leftButton.visibility = View.VISIBLE
                    buttonsContainer.visibility = View.VISIBLE
                    leftButton.setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                    leftButton.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.colorPrimary))
                    buttonsContainer.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.colorPrimary))
                    leftButton.text =
                        "待上传${if ((countTotal?.size ?: 0) == 0) "" else "(${countSubmit?.size ?: 0}/${countTotal?.size ?: 0})"}"
                    leftButton.setOnClickListener { goOrderMaterialList() }
                } else if (orderDetail.orderRecord.feeStatus == 2 && orderDetail.orderRecord.materialStatus == 4) {
                    splitButtonContainer.visibility = View.GONE
                    rightButton.visibility = View.GONE
                    leftButton.visibility = View.VISIBLE
                    buttonsContainer.visibility = View.VISIBLE
                    leftButton.setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                    leftButton.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.colorPrimary))
                    buttonsContainer.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.colorPrimary))
                    leftButton.text = "调整资料"
                    leftButton.setOnClickListener { goOrderMaterialList() }
                }
            }
        }
    }

    /**
     * Order detail screen. The header shows the organization, the person handling the order,
     * the business and order numbers and the creation time. When more than one organization
     * serves the order, the organization view opens a dialog that lists them all.
     */
    private fun bindHeaderData(){

        // The arrow and the list dialog appear only when more than one organization is attached.
        if(!data.orgInfo.isEmpty()) {
            if (data.orgInfo.size > 1) {
                arrowDown.visibility = View.VISIBLE
                organizationView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (tencentDialog == null) {
                            var strMsg: String = ""
                            for (item in data!!.orgInfo) {
                                // Example: ["A", "B"] builds "A\nB\n". The substring drops the
                                // final newline, and the prefix then adds the count 2 and a blank
                                // line. A non-empty orgInfo makes sure there is a character to
                                // drop.
                                strMsg += "$item" + '\n'
                            }
                            strMsg = strMsg.substring(0,strMsg.length-1)
                            strMsg = "为您提供此服务的机构共${data!!.orgInfo.size}家\n\n" + strMsg
                            tencentDialog = DialogUtils.creatDialgMsgLeft(null, mContext,strMsg, "知道了", null, object : MyDialogcallback {
                                override fun rightmethod(dialog: Dialog) {
                                }

                                override fun leftmethod(dialog: Dialog) {
                                }
                            })
                        }
                        tencentDialog!!.show()
                    }
                })
            }
        }
        // Orders still waiting for assignment show placeholders for the organization, handler and
        // business number. This covers pre-audit, and cancel or abort without a tenant. Only the
        // order code and creation time are real.
        if (orderDetail!!.orderRecord.nodeTplKey == "WAIT_PRE_AUDIT" || ((orderDetail!!.orderRecord.nodeTplKey == "CANCEL" || orderDetail!!.orderRecord.nodeTplKey == "ABORT") && orderDetail!!.orderRecord.tenantName == null)) {
            organization.setText("等待分配")
            organizationUser.setText("承办人：等待分配")
            organizationUserMobile.visibility = View.GONE
            contact.visibility = View.GONE
            businessNum.setText("业务单号：等待关联")
            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        } else if(orderDetail!!.orderRecord.nodeTplKey == null && data != null){
            organization.setText(getOrgName())
            organizationUser.setText(data!!.bizCreateName)
            organizationUserMobile.visibility = View.VISIBLE
            organizationUserMobile.setText(data!!.bizCreatePhone)
            contact.visibility = View.VISIBLE
            businessNum.setText("业务单号：" + orderDetail!!.orderSummary.bizNo!!)
            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        }else if((orderDetail!!.orderRecord.nodeTplKey == "CANCEL" || orderDetail!!.orderRecord.nodeTplKey == "ABORT")&&orderDetail!!.orderRecord.tenantName != null){
            organization.setText(getOrgName())
            if(orderDetail!!.orderIssues.isNotEmpty()) {
                if (orderDetail!!.orderIssues.get(0).bizEmpName != null) {
                    organizationUser.setText("承办人：" + orderDetail!!.orderIssues.get(0).bizEmpName)
                } else {
                    organizationUser.setText("承办人：等待分配")
                }
            }
            if(orderDetail!!.orderIssues.isNotEmpty() && orderDetail!!.orderIssues.get(0).bizEmpName != null) {
                organizationUserMobile.visibility = View.VISIBLE
                organizationUserMobile.setText("电话：" + orderDetail!!.orderIssues.get(0).bizEmpMobile)
                contact.visibility = View.VISIBLE
            }else{
                organizationUserMobile.visibility = View.GONE
                contact.visibility = View.GONE
            }

            if (orderDetail!!.orderSummary.bizNo == null) {
                businessNum.setText("业务单号：等待关联")
            }else{
                businessNum.setText("业务单号：" + orderDetail!!.orderSummary.bizNo!!)
            }
            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        }else if (orderDetail!!.orderRecord.nodeTplKey == "WAIT_CHECK") {
            organization.setText(getOrgName())
            if (orderDetail!!.orderSummary.bizCreateName != null) {
                organizationUser.visibility = View.VISIBLE
                organizationUser.setText("承办人：" + orderDetail!!.orderSummary.bizCreateName)
            }
            if (orderDetail!!.orderSummary.bizCreatePhone != null) {
                organizationUserMobile.visibility = View.VISIBLE
                organizationUserMobile.setText("电话：" + orderDetail!!.orderSummary.bizCreatePhone)
                contact.visibility = View.VISIBLE
            }
            businessNum.setText("业务单号：等待关联")

            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        }  else if (orderDetail!!.orderRecord.nodeTplKey == "WAIT_MATERIAL_UPLOAD"
                || orderDetail!!.orderRecord.nodeTplKey == "WAIT_MATERIAL_AUDIT"
                || orderDetail!!.orderRecord.nodeTplKey == "WAIT_MATERIAL_ADJUST"
                || orderDetail!!.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail!!.orderRecord.feeStatus == null
        )
        {
            // The second if/else below replaces whatever the first one wrote. The label ends as
            // the labelled name of the first issue's handler, or the waiting-assignment
            // placeholder.
            organization.setText(getOrgName())
            if (orderDetail!!.orderIssues.isNotEmpty()){
                organizationUser.text = orderDetail!!.orderIssues.get(0).bizEmpName
            }else{
                organizationUser.setText("承办人：等待分配")
            }
            if (orderDetail!!.orderIssues.isNotEmpty() && orderDetail!!.orderIssues.get(0).bizEmpName != null){
                organizationUser.text = "承办人：" + orderDetail!!.orderIssues.get(0).bizEmpName
            }else{
                organizationUser.setText("承办人：等待分配")
            }
            organizationUser.visibility = View.VISIBLE

            if (orderDetail!!.orderIssues.isNotEmpty() && orderDetail!!.orderIssues.get(0).bizEmpName != null) {
                organizationUserMobile.visibility = View.VISIBLE
                organizationUserMobile.text = "电话：" + orderDetail!!.orderIssues.get(0).bizEmpMobile
                contact.visibility = View.VISIBLE
            }else{
                organizationUserMobile.visibility = View.GONE
                contact.visibility = View.GONE
            }

            businessNum.setText("业务单号：等待关联")

            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        }else if (orderDetail!!.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail!!.orderRecord.feeStatus != null) {
            // Needs at least one issue, since the first one supplies the handler's name and phone.
            // The fee cell is shown for this stage.
            organization.setText(getOrgName())
            organizationUser.text = "承办人：" + orderDetail!!.orderIssues.get(0).bizEmpName
            organizationUserMobile.visibility =View.VISIBLE
            organizationUserMobile.setText("电话：" + orderDetail!!.orderIssues.get(0).bizEmpMobile)
            contact.visibility = View.VISIBLE
            if (orderDetail!!.orderSummary.bizNo == null){
                businessNum.setText("业务单号：等待关联")
            }else{
                businessNum.setText("业务单号：" + orderDetail!!.orderSummary.bizNo!!)
            }

            feeCell.visibility =View.VISIBLE

            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        }else if (orderDetail!!.orderRecord.nodeTplKey == "WAIT_NOTARIZATION"
                || orderDetail!!.orderRecord.nodeTplKey == "WAIT_SIGN"
                || orderDetail!!.orderRecord.nodeTplKey == "WAIT_SIGN_CONFIRM"
                || orderDetail!!.orderRecord.nodeTplKey == "WAIT_FILE"
                || orderDetail!!.orderRecord.nodeTplKey == "SIGN_CONFIRMING"
                || orderDetail!!.orderRecord.nodeTplKey == "COMPLETE") {
            // The stages from notarization to completion share this layout. They read the first
            // issue the same way and also show the fee cell.
            organization.setText(getOrgName())
            organizationUser.text = "承办人：" + orderDetail!!.orderIssues.get(0).bizEmpName
            organizationUserMobile.visibility =View.VISIBLE
            organizationUserMobile.setText("电话：" + orderDetail!!.orderIssues.get(0).bizEmpMobile)
            contact.visibility = View.VISIBLE
            if (orderDetail!!.orderSummary.bizNo == null){
                businessNum.setText("业务单号：等待关联")
            }else{
                businessNum.setText("业务单号：" + orderDetail!!.orderSummary.bizNo!!)
            }

            feeCell.visibility =View.VISIBLE

            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            dateTime.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(orderDetail!!.orderRecord.createdAt))
        }
    }

    /**
     * Prefers the tenant name, then the first entry of orgInfo, and returns an empty string when
     * neither exists.
     */
    private fun getOrgName(): String {
        if (orderDetail.orderRecord.tenantName != null) {
            return orderDetail.orderRecord.tenantName!!
        }
        if (data != null) {
            if (data.orgInfo.isNotEmpty()) {
                return data.orgInfo[0]
            }
        }
        return ""
    }

    /**
     * Shows only the first follow entry and needs at least one. For example, nodeName "X" with
     * content "Y" displays "【X】Y". The click handler passes orderDetail, so it needs the detail
     * request to have finished too.
     */
    private fun bindProgressData() {
        val follow: OrderProgressFollow = orderProgress.follows!![0]
        if (follow.nodeName != null) {
            progress.text = "【${follow.nodeName!!}】${follow.content!!}"
        } else {
            progress.text = "${follow.content!!}"
        }
        progressView.setOnClickListener {
            OrderProgressActivity.start(mContext, orderDetail, orderProgress)
        }
    }

    /**
     * 绑定订单信息
     */
    private fun bindOrderInfoData() {
        // Reset each render; the waiting branches below can swap these two views.
        orderInfoWaitConfirm.setVisibility(View.GONE)
        orderInfoContainer.setVisibility(View.VISIBLE)
        // The count of issues, for example "3个".
        orderInfoNum.setText(orderDetail.orderIssues.size.toString() + "个")

        // For appKey A0 or A2 the text is bizInfo, a colon, then bizInfoDetail. For example "X"
        // and "Y" give "X:Y", while a detail alone gives "Y" with no colon. It goes into the
        // dedicated view and also replaces the count and class-name texts.
        if(orderDetail.orderSummary.appKey == "A0" || orderDetail.orderSummary.appKey == "A2"){
            var textContent:CharSequence = "";
            if(orderDetail.orderSummary.bizInfo != null){
                textContent = orderDetail.orderSummary.bizInfo.toString()+":";
            }
            if(orderDetail.orderSummary.bizInfoDetail != null){
                textContent = textContent.toString()+ orderDetail.orderSummary.bizInfoDetail.toString();
            }
            tv_tv_order_info_a0a2.setText(textContent)
            tv_tv_order_info_a0a2.setVisibility(View.VISIBLE)
            ll_order_info.setVisibility(View.GONE);

            orderInfoNum.setText(textContent)
            orderInfoClassName.setText(textContent)
        }else{
            // Other apps name the category from the first issue's bizCate, or use its nodeName
            // when there is none. One detail row is rebuilt per issue, with the sub-name, country
            // and language, and the number of copies.
            if(orderDetail.orderIssues.isNotEmpty()){
                if(orderDetail.orderIssues.get(0).bizCate != null){
                    orderInfoClassName.setText(bizCateRender(orderDetail.orderIssues.get(0).bizCate!!))
                }else{
                    orderInfoClassName.setText(orderDetail.orderIssues.get(0).nodeName)
                }
                orderInfoDetailView.removeAllViews();
                for (item in orderDetail.orderIssues) {
                    val layout = LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_order_info_detail, null)
                    layout.findViewById<TextView>(R.id.order_type).setText(item.nodeSubName)
                    layout.findViewById<TextView>(R.id.order_lang).setText(item.usageCountryCn+"|"+item.usageLangName)
                    layout.findViewById<TextView>(R.id.order_copy_num).setText(item.bizNum.toString() + "本")
                    orderInfoDetailView.addView(layout)
                }

            }
        }

        // A null node key hides every status-dependent row and returns before the status text and
        // click handlers are set.
        if (orderDetail.orderRecord.nodeTplKey == null){
            materialInfoView.visibility = View.GONE;
            filesInfoView.visibility = View.GONE;
            numAndGetView.visibility = View.GONE;
            deliveryWayView.visibility = View.GONE;
            translationLanguageView.visibility = View.GONE;
            statusView.visibility = View.GONE;
            return;
        }

        if(orderDetail.orderRecord.bizType.equals("100",false)){
            //隐藏订单状态
            statusView.visibility = View.GONE;
        }
        //点击展开
        infoCell.setOnClickListener(object : View.OnClickListener{
            // Taps expand or collapse the detail rows and flip the arrow icon. For bizType "100"
            // the tap does nothing.
            override fun onClick(p0: View?) {
                if(!orderDetail.orderRecord.bizType.equals("100",false)){
                    if (orderInfoDetailContainer.getVisibility() == View.GONE) {
                        orderInfoDetailContainer.setVisibility(View.VISIBLE)
                        orderInfoRightIcon.setImageResource(R.drawable.arrow_up_gray)
                    } else {
                        orderInfoDetailContainer.setVisibility(View.GONE)
                        orderInfoRightIcon.setImageResource(R.drawable.arrow_down_gray)
                    }
                }
            }

        })
        translationLanguageTipsImage.setOnClickListener { }

        // Safe to force here because the null case returned above. A key missing from the map
        // gives null, which the TextView shows as empty text.
        statusText.text = Constant.ORDER_NEW_STATUS[orderDetail.orderRecord.nodeTplKey!!]

        val nodeTplKey = orderDetail.orderRecord.nodeTplKey
        when {
            // The first matching branch wins. Cancel or abort without a tenant is caught here, so
            // the later CANCEL/ABORT branch sees only orders that have one.
            nodeTplKey == "WAIT_PRE_AUDIT" || nodeTplKey == "WAIT_CHECK"
                    || ((nodeTplKey == "CANCEL" || nodeTplKey == "ABORT") && orderDetail.orderRecord.tenantName == null) -> {
                orderInfoWaitConfirm.setVisibility(View.VISIBLE)
                orderInfoContainer.setVisibility(View.GONE)
                materialInfoView.setVisibility(View.GONE)
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.GONE)
                deliveryWayView.setVisibility(View.GONE)
            }
            // The upload stage shows only the pickup row, with its text left blank.
            nodeTplKey == "WAIT_MATERIAL_UPLOAD" -> {
                materialInfoView.setVisibility(View.GONE)
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = ""
                deliveryWayView.setVisibility(View.GONE)
            }
            // In these material stages, the pickup text is filled only once the first issue has a
            // handler mobile number.
            nodeTplKey == "WAIT_MATERIAL_AUDIT" || nodeTplKey == "WAIT_MATERIAL_ADJUST" || nodeTplKey == "WAIT_MATERIAL_ADJUST"
                    || (nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail.orderRecord.feeStatus == null) -> {
                materialInfoView.setVisibility(View.VISIBLE)
                materialStatus.text = getMaterialStatusText()
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = ""
                deliveryWayView.setVisibility(View.GONE)
                if(orderDetail.orderIssues.isNotEmpty()){
                    if(!orderDetail.orderIssues.get(0).bizEmpMobile.isNullOrEmpty()){
                        numAndGetText.text = getNumAndGet()
                    }
                }
            }
            // 已取消或终止且有机构名称的订单
            nodeTplKey == "CANCEL" || nodeTplKey == "ABORT" -> {
                // With no issues there is nothing to list, so the waiting view is shown instead.
                if (orderDetail.orderIssues.isEmpty()) {
                    orderInfoWaitConfirm.setVisibility(View.VISIBLE)
                    orderInfoContainer.setVisibility(View.GONE)
                } else {
                    orderInfoWaitConfirm.setVisibility(View.GONE)
                    orderInfoContainer.setVisibility(View.VISIBLE)
                }
                materialInfoView.setVisibility(View.GONE)
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.GONE)
                deliveryWayView.setVisibility(View.GONE)
            }
            // After fees apply during face audit, the pickup row shows the text getNumAndGet picks
            // for receiveType.
            nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail.orderRecord.feeStatus != null -> {
                materialInfoView.setVisibility(View.VISIBLE)
                materialStatus.text = getMaterialStatusText()
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = getNumAndGet()
                deliveryWayView.setVisibility(View.GONE)
            }
            nodeTplKey == "WAIT_NOTARIZATION" || nodeTplKey == "WAIT_SIGN" || nodeTplKey == "WAIT_SIGN_CONFIRM"
                    || nodeTplKey == "WAIT_FILE" || nodeTplKey == "SIGN_CONFIRMING" || nodeTplKey == "COMPLETE" -> {
                // From notarization onward the files row is shown as well.
                materialInfoView.setVisibility(View.VISIBLE)
                materialStatus.text = getMaterialStatusText()
                filesInfoView.setVisibility(View.VISIBLE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = getNumAndGet()
                deliveryWayView.setVisibility(View.GONE)
            }
        }
        // For orderType 2 the delivery row shows the first issue's delivery method, so an issue
        // must exist.
        if(orderDetail.orderRecord.orderType == 2){
            deliveryWayView.setVisibility(View.VISIBLE)
            deliveryWayText.setText(orderDetail.orderIssues.get(0).deliveryMethodName)
        }
        // Applied after the status branches, so for any order type other than 1 these two views
        // end hidden whatever the status chose; the delivery view stays as set above.
        if(orderDetail.orderRecord.orderType != 1){
            materialInfoView.setVisibility(View.GONE);
            numAndGetView.setVisibility(View.GONE);
        }


        /**
         * 材料详情
         */
        materialInfoView.setOnClickListener(object : View.OnClickListener{
            // Opens the same material list as the upload and adjust buttons.
            override fun onClick(p0: View?) {
                goOrderMaterialList()
            }

        })
        /**
         * 文件详情
         */
        filesInfoView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // WAIT_FILE, SIGN_CONFIRMING and COMPLETE open the completed-files screen, and
                // uploading there needs signStatus above 1; signStatus must be non-null. The
                // remaining visible stages (WAIT_NOTARIZATION, WAIT_SIGN, WAIT_SIGN_CONFIRM) open
                // the file list instead.
                if (orderDetail.orderRecord.nodeTplKey == "WAIT_FILE" || orderDetail.orderRecord.nodeTplKey == "SIGN_CONFIRMING"
                    || orderDetail.orderRecord.nodeTplKey == "COMPLETE"
                ) {
                    val canUpload = orderDetail.orderRecord.signStatus!! > 1
                    CompletedFileActivity.start(mContext, orderDetail, canUpload)
                } else {
                    val canUploadFile =
                        orderDetail.orderRecord.nodeTplKey == "WAIT_FILE" || orderDetail.orderRecord.nodeTplKey == "SIGN_CONFIRMING"
                    FileListActivity.start(mContext, orderDetail, true, canUploadFile)
                }
            }
        })
        /**
         * 点击取号
         */
        numAndGetView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The editable pickup screen opens only when receiveType is 0 and the first issue
                // has a handler mobile number; anything else opens the read-only screen.
                if (orderDetail.orderRecord.receiveType == 0 && !orderDetail.orderIssues.isEmpty() && !orderDetail.orderIssues[0].bizEmpMobile.isNullOrEmpty()
                ) {
                    NumAndGetWriteableActivity.start(this@OrderDetailActivity, orderDetail)
                } else {
                    NumAndGetActivity.start(this@OrderDetailActivity, orderDetail)
                }

            }
        })
        /**
         * 点击领取方式
         */
        deliveryWayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens the delivery-method screen for this order.
                DeliveryWayActivity.start(this@OrderDetailActivity, orderDetail)
            }
        })
    }

    /**
     * Category codes 1, 2 and 3 map to their labels, and any other code gives an empty string.
     */
    private fun bizCateRender(cate: Int): String {
        return mapOf(1 to "涉外公证", 2 to "涉港澳台公证", 3 to "国内")[cate] ?: ""
    }
    /**
     * Builds the title passed to the material list. One issue gives "category:sub-name", or
     * "nodeName:sub-name" when there is no category. Several issues join every sub-name with
     * commas, for example "涉外公证:A,B" for category 1. No issues, or no category and no nodeName,
     * gives "等待确定".
     */
    private fun getBizName() :String{
        orderDetail.apply {
           if (orderIssues.size == 1) {
              val bizCate = this.orderIssues[0].bizCate
               val nodeName = this.orderIssues[0].nodeName
              if (bizCate != null) {
                  return bizCateRender(bizCate)+":" +orderIssues[0].nodeSubName
               }
              nodeName?.let { return "$it:" + orderIssues[0].nodeSubName }


           } else if (orderIssues.size > 1) {
               val bizCate = this.orderIssues[0].bizCate
               val nodeName = this.orderIssues[0].nodeName
               if (bizCate != null) {
                   return bizCateRender(bizCate)+":"+ orderIssues.map { issue -> issue.nodeSubName }.joinToString (",")

               } else if (nodeName != null) {
                   return nodeName + ":" + orderIssues.map { issue -> issue.nodeSubName }.joinToString(",")
               }
           }

            return "等待确定"
        }

    }
    /**
     * Maps 2, 3 and 1 to their labels. Every other value falls through to the adjustment label,
     * including 4, 5 and null.
     */
    private fun getMaterialStatusText() : String {
        val u : String ;
        orderDetail.apply {
            val m = this.orderRecord.materialStatus

            if (m == 2) {
                u =  "待审核"
            } else if (m == 3){
                u = "已通过"
            }else if (m == 1) {
                u= "待上传"
            }else {
                u = "待调整"
            }
        }
        return u
    }
    /**
     * receiveType 1 is counter pickup and 2 is courier. Any other value, including 0 and null,
     * asks the user to fill in a method.
     */
    private fun getNumAndGet() :String {
        val u : String ;
        orderDetail.apply {
            if (this.orderRecord.receiveType == 1) {
                u = "柜台自取"
            } else if (this.orderRecord.receiveType == 2) {
                u = "快递邮寄"
            } else {
                u = "请填写获取方式"
            }
        }
        return u
    }
    /**
     * The fee row reads as pending only for feeStatus 1 on an order that is neither aborted nor
     * cancelled. The bill text is cleared, and both rows open their lists.
     */
    private fun bindFeeInfoData() {
        //待缴费提示
        orderDetail.apply {
            feeText.text = if (orderRecord.feeStatus == 1 && orderRecord.nodeTplKey != "ABORT" && orderRecord.nodeTplKey != "CANCEL") "待缴费" else  ""
            feeView.setOnClickListener {
                goFeeList()
            }
        }
        //票据列表
        billText.text = ""
        billView.setOnClickListener {
            goBill()
        }
        //线下转账列表
        transferAccountsView.visibility = if (orderDetail.orderRecord.offlineTransferStatus == null) View.GONE else View.VISIBLE
        transferAccountsText.text = when (orderDetail.orderRecord.offlineTransferStatus) {
            1 -> "待确认"
            2 -> "已确认"
            3 -> "已打回"
            else -> ""
        }
        transferAccountsView.setOnClickListener {
            TransferVoucherListActivity.start(this,orderDetail)
        }
        //业务类型为100时,隐藏线下转账状态文字
        if (orderDetail.orderRecord.bizType == "100") {
            // For bizType "100" only the status text is hidden; the row and its click handler
            // stay.
            transferAccountsText.visibility = View.GONE
        }
    }

    /**
     * Masks each client's name, ID number and phone before display. Names of clients with
     * clientType 101 keep both ends; other names keep only the last character. The ID number keeps
     * both ends, and both are capped at 9 positions.
     */
    private fun bindClientsData() {
        // The clients list is cast to ArrayList, so the response must provide one; a null list
        // makes the cast throw.
        adapter = object : CommonBaseAdapter<Client>(
            R.layout.item_recyclerview_order_detail_user,
            orderDetail.clients as ArrayList<Client>
        ) {
            override fun convert(holder: BaseViewHolder, item: Client) {
                holder.setText(
                    R.id.order_detail_user_name,
                    secret(item.clientName?: "",if (item.clientType == 101) 2 else 1,9)
                )
                holder.setText(R.id.order_detail_user_num, secret(item.certNum?: "",3,9))
                holder.setText(R.id.order_detail_user_phone, secret(item.clientPhone?: "",4))
            }
        }
        clientsView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Masks a string by character position. Type 1 keeps only the last character, and types 2 and
     * 3 keep the first and last. Type 4 keeps the first 3 and last 2 when the length is at least
     * 11, otherwise the first and last. Any other type returns the string unchanged.
     */
    fun secret(str:String,type:Int,max:Int = 999) : String{
        var index = -1;
        if (type == 1) {
            // The check for the last character comes first, so it survives the max cut. With max
            // 9, a 12-character string gives nine stars, drops positions 9 and 10, and keeps the
            // last: 10 characters. "ABCD" becomes "***D".
            return str.toCharArray().joinToString("") { c ->
                index++;
                if (index == str.length - 1)
                    "$c"
                else if (index >= max)
                    ""
                else "*"
            }
        } else if (type == 2 || type == 3) {
            // "ABCD" becomes "A**D". A one-character string is kept as it is, and an empty string
            // stays empty.
            return str.toCharArray().joinToString("") { c ->
                index++;
                if (index == 0 || index == (str.length - 1))
                    "$c"
                else if (index >= max)
                    ""
                else "*"
            }
        }else if (type == 4) {
            if (str.length >= 11) {
                // An 11-digit phone such as 13812345678 becomes 138******78.
                return str.toCharArray().joinToString("") { c ->
                    index++;
                    if (index < 3 || (index >= str.length - 2))
                        "$c"
                    else if (index >= max)
                        ""
                    else "*"
                }
            } else {
                return str.toCharArray().joinToString("") { c ->
                    index++;
                    if (index == 0 || (index >= (str.length - 1)))
                        "$c"
                    else if (index >= max)
                        ""
                    else "*"
                }
            }
        } else {
            return str
        }

    }

    /**
     * Needs a business number; without one a notice is shown instead. The URL uses the first
     * issue's appKey, so an issue must exist.
     */
    fun goBill() {
        if (orderDetail.orderSummary.bizNo == null) {
            SSNoticeDialog.show(this, "暂无业务单号，无法查询票据信息")
            return
        }
        WebViewActivity.start(mContext, "${Constant.billUrl}#/biz-bill-list?bizNo=${orderDetail.orderSummary.bizNo}&appKey=${orderDetail.orderIssues[0].appKey}", "票据")
    }

    @OnClick(R.id.contact_button)
    fun contact() {
        // A single-entry action sheet, so index 0 is the only choice that calls.
        val arr = arrayListOf("打电话")
        SSActionSheet.showSheets(mContext, arr, object : SSActionSheet.SSActionSheetCallback {
            override fun onSelectItem(index: Int) {
                when (index) {
                    0 -> call()
                }
            }
        })
    }

    /**
     * Picks the summary creator's phone first, then the first issue's handler mobile, then the
     * list item's creator phone, which must be non-null when reached. ACTION_DIAL only opens the
     * dialer with the number filled in.
     */
    fun call() {
        var phone: String? = null
        if (orderDetail.orderSummary.bizCreatePhone != null) phone = orderDetail.orderSummary.bizCreatePhone!!
        else if (orderDetail.orderIssues.count() > 0) {
            if (orderDetail.orderIssues[0].bizEmpMobile != null) phone = orderDetail.orderIssues[0].bizEmpMobile!!
            else phone = data.bizCreatePhone!!
        } else phone = data.bizCreatePhone!!

        //跳转拨号界面
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:" + phone)
        intent.data = data
        startActivity(intent)
    }

    fun cancelOrder() {
        // Asks for confirmation first; the callback is given this activity.
        val dialog = DialogUtils.creatDialg("提示",mContext,"确定要取消吗？","再想想","是",CancelOrderDialogCallback(this))
        dialog.show()
    }

    /**
     * Like goBill, this needs a business number before the fee list can open.
     */
    private fun goFeeList() {
        if (orderDetail.orderSummary.bizNo == null) {
            SSNoticeDialog.show(this, "暂无业务单号，无法查询费用")
            return
        }

        FeeListActivity.start(this, orderDetail)
    }

    /**
     * Passes the list item, the detail and the title from getBizName to the material list.
     */
    private fun goOrderMaterialList() {
        val bizName = getBizName()
        OrderMaterialListActivity.start(this, data, orderDetail, bizName)
    }

    /**
     * Signing requires identificationStatus 1 in the saved info. Any other value shows a prompt
     * whose left callback opens the identification screen.
     */
    fun goSign() {
        // No identification info saved yet counts as unverified.
        val userIdentificationInfo = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
        if (userIdentificationInfo?.identificationStatus == 1) {
            // Only the client whose ID number equals signCertNum may sign. Everyone else gets a
            // waiting notice that names that client when one matches.
            if (orderDetail.orderRecord.signCertNum != userIdentificationInfo.nidCarNum) {
                val clients = orderDetail.clients
                var certClient : Client?= null
                if(clients != null) {
                    // firstOrNull() gives null when no client's certNum matches signCertNum, so the
                    // generic fallback message is shown then, as well as when clients is null.
                    certClient = clients.firstOrNull({it.certNum == orderDetail.orderRecord.signCertNum})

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

            // orderType 1 uses the read-or-sign wording for the instructions and the confirm
            // label.
            if (orderDetail.orderRecord.orderType == 1) {
                 task = "1、请按照文件内容要求完成阅读/签字。\n2、如需签字，签字前需对您做实名认证，请准备好身份证件。\n3、请签写本人名字，禁止字迹潦草，否则后果自负。\n4、电子签名服务告知条款：您同意采用电子签名的方式签订下列协议，并同意由您亲自或授权他人向北京数字认证股份有限公司申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。"
            }

            val dialog = DialogUtils.creatDialg("提示", this, task, "再想想", if ( orderDetail.orderRecord.orderType == 1 ) "前往阅读/签字" else "去签字", object : MyDialogcallback {
                override fun rightmethod(dialog: Dialog) {
                    dialog.dismiss()
                    val expiredAt = PreferencesProcess.preGetExpiredAt()
                    // A missing, zero or past expiry means the two-hour window from the last face
                    // check has closed. An 18-character ID number then goes through face
                    // authentication first. Other lengths go straight to the file list. nidCarNum
                    // must be non-null.
                    if (expiredAt == null || expiredAt == 0L || expiredAt < System.currentTimeMillis()) {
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

    /**
     * 请求用户认证数据并启动认证
     */
    fun goIDAuth() {
        // Asks the server for authentication parameters for this order. The request is tagged with
        // the activity, so OkGo can cancel it by tag. recType 14 is the same value set on
        // UserIdentifyDataBean in onActivityResult.
        val versionStr = AuthenFactory.getVersion()
        val map = HashMap<String, Any>()
        map["recType"] = 14
        map["sdkVersion"] = versionStr
        map["bizType"] = 1
        map["orderId"] = orderDetail.orderId!!
        OkGo.post<OKgoResponse<UserIdentificationRequestDataBean>>(API.getInstance().IDENTIFY_FOR_SIGN).tag(this).upJson(JSONObject(map)).execute(object : JsonCallback<OKgoResponse<UserIdentificationRequestDataBean>>(mContext) {
            override fun onSuccess(response: Response<OKgoResponse<UserIdentificationRequestDataBean>>) {
                userIdentificationRequest = response.body().`object`
                gotoAuthing()
            }
        })
    }

    /**
     * Reached only from the COMPLETE button, which appears only when certs is non-empty. Several
     * certificates open a list; exactly one opens its detail with the first issue's bizEmpId,
     * which must be non-null.
     */
    private fun goCertificate() {
        if (orderDetail.certs!!.size > 1) {
            ElecsActivity.start(this, orderDetail)
        } else {
            CertificateDetailActiviy.start(this, orderDetail.certs!![0].certId!!, orderDetail.orderIssues!![0].bizEmpId!!)
        }
    }

    /**
     * Fills a missing tenantId and userId on data from the detail before opening an evaluation
     * screen. Flag 1 opens the editable screen and needs a userId; any other flag opens the
     * read-only one.
     */
    private fun goEvaluate() {
        if (data.tenantId == null) {
            if (orderDetail.orderRecord!!.tenantId != null)
                data.tenantId = orderDetail.orderRecord!!.tenantId
        }
        if (data.userId == null)
            data.userId = orderDetail.orderSummary!!.bizCreateId
        if (orderDetail.addition!!.evaluateFlag != null && orderDetail.addition!!.evaluateFlag == 1) {
            if (data.userId == null) {
                SSNoticeDialog.show(this, "承办人id获取失败，请联系客服")
                return
            }
            EvaluateActivity.start(this, data)
        } else {
            EvaluateReadOnlyActivity.start(this, data)
        }
    }

    /**
     * Hands the server's workflow, random and stream data and the user's name and card number to
     * the SDK. It then starts authentication with the front camera. The result comes back through
     * onActivityResult. The local data here shadows the property.
     */
    fun gotoAuthing() {
        Common.ajustPolicy()
        val data = AuthData()
        data.setWorkFlow(userIdentificationRequest.workFlow)
        data.setRandomData(userIdentificationRequest.randomData)
        data.setStreamData(userIdentificationRequest.streamData)
        val conf = AuthConf()
        conf.cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT
        val cardInfo = CardInfo()
        cardInfo.userName = userIdentificationRequest.userName
        cardInfo.cardCode = userIdentificationRequest.userCard
        AuthenFactory.getInstance().initial(conf, data)
        AuthenFactory.getInstance().setCardInfo(cardInfo, null, null)
        AuthenFactory.getInstance().startAuth(this)
        val errCode = AuthenFactory.getInstance().errCode
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * On a return to the foreground, this repeats the call made at the end of onCreate.
     */
    @Subscribe
    fun checkFrontBackListenerEvent(event: FrontBackListenerEvent) {
        if (event.isFront) {
            getAgoraChannelInfo()
        }
    }

    /**
     * Bound to the tv_close view; it just finishes the activity.
     */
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
        // After a successful check, an expiry 120 minutes ahead (7,200,000 ms) is saved, so goSign
        // skips face authentication until then. The file list is then opened.
        if (event.sucess) {
            PreferencesProcess.prePutExpiredAt(System.currentTimeMillis() + (1000 * 60 * 120).toLong())
            FileListActivity.start(this, orderDetail)
        }
    }

    /**
     * proceed() lets the pending permission request continue and cancel() abandons it.
     */
    fun showRationaleForCamera(request: PermissionRequest) {
        AlertDialog.Builder(this)
                .setMessage("允许使用你的相机，以便识别身份")
                .setPositiveButton("允许", DialogInterface.OnClickListener { _, _ -> request.proceed() })
                .setNegativeButton("拒绝", DialogInterface.OnClickListener { _, _ -> request.cancel() })
                .show()
    }

    /**
     * Denied and never-ask-again show the same notice.
     */
    fun showDeniedForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }

    /**
     * Shows the same notice as the plain denial.
     */
    fun showNeverAskForCamera() {
        SSNoticeDialog.show(this, "相机权限未开启")
    }

    /**
     * 重新加载订单
     * @param event ReloadOrderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadOrder(event: ReloadOrderEvent) {
        // Delivered on the main thread because autoRefresh touches views. It re-runs the full load
        // chain through initData.
        freshView.autoRefresh()
    }

    /**
     * 支付成功广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        // After a payment the whole order is reloaded, so the fee state, buttons and tips are
        // redrawn.
        freshView.autoRefresh()
    }


    /**
     * Only request code 100 with result code 200 is handled. It packs the SDK's auth data, hash
     * and extra, along with the ids from the earlier server response, and opens the authing
     * screen. Its outcome arrives as UserIdentificationAuthingEvent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == 200) {
            val authData = AuthenFactory.getInstance().authData
            val authHash = AuthenFactory.getInstance().authHash
            val authExtra = AuthenFactory.getInstance().authExtra
            val identifyDataBean = UserIdentifyDataBean()
            identifyDataBean.transId = userIdentificationRequest.transId
            identifyDataBean.certifyRecId = userIdentificationRequest.certifyRecId
            identifyDataBean.recType = 14
            identifyDataBean.isBind = 2
            identifyDataBean.reqData = authData
            identifyDataBean.reqExtra = authExtra
            identifyDataBean.reqHash = authHash
            UserIdentificationAuthingActivity.start(this, identifyDataBean, false)
        }
    }

    /**
     * After the platform handling, this passes the code and results to the two-argument
     * onRequestPermissionsResult.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun bindEvaluateData() {
    }

    companion object {
        /**
         * The item must be Serializable, since initData reads it back with getSerializableExtra.
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
         * activity.
         */
        fun start (context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            val intent = Intent (context, OrderDetailActivity::class.java)
            intent.putExtra ("data", data as Serializable)
            intent.putExtra ("needLoadListData", needLoadListData)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity (intent)
        }
    }
}
