/*
 * Lets the user choose how a notarized certificate is received: counter pickup (receiveType 1) or
 * mail (receiveType 2). The order detail arrives as an intent extra. initData uses the first order
 * issue's orgId to fetch the pickup locations, which loadContainer draws as tappable rows with a
 * checkmark on the chosen one. The mail address comes back through the AddressSaveEvent subscriber
 * after goAddress opens AddressActivity. save checks the fields the chosen mode needs, posts them
 * to UPDATE_RECEIVE_TYPE, then broadcasts ReloadOrderEvent and closes.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.BkWorkspaceDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderIssue
import com.evlenia.convergeHandy.dataBean.notaryApply.UserAddressDataBean
import com.evlenia.convergeHandy.event.AddressSaveEvent
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.view.SSNoticeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/*
*
*   证书获取方式
*
* */
class NumAndGetWriteableActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.mail_select)
    lateinit var mailSelect: LinearLayout

    @BindView(R.id.mail_unselect)
    lateinit var mailUnselect: LinearLayout

    @BindView(R.id.sl_num_and_get_writeable)
    lateinit var sl_num_and_get_writeable: ScrollView

    @BindView(R.id.by_self_select)
    lateinit var bySelfSelect: LinearLayout

    @BindView(R.id.by_self_unselect)
    lateinit var bySelfUnselect: LinearLayout

    @BindView(R.id.container)
    lateinit var container: LinearLayout

    /**
     * 1 means counter pickup and 2 means mail; selectBySelf and selectMail set it, and save
     * branches on it. The default of 1 keeps pickup mode until the mail option is tapped.
     */
    var receiveType = 1
    /**
     * Assigned in initData before initView reads it; later code assumes it is already set.
     */
    lateinit var orderDetail: OrderDetailDataBean


    @BindView(R.id.address)
    lateinit var address: TextView
    @BindView(R.id.address_info)
    lateinit var addressInfo: LinearLayout

    @BindView(R.id.user)
    lateinit var user: TextView

    @BindView(R.id.number)
    lateinit var number: TextView

    @BindView(R.id.container1)
    lateinit var container1: LinearLayout
    @BindView(R.id.default_text)
    lateinit var defaultText: TextView

    override fun getViewByR(): Int {
        return R.layout.activity_num_and_get_writeable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extra is read and the location request starts here, after super.onCreate.
        initData()
    }

    /**
     * Starts empty and is replaced as a whole by onAddressSave; goAddress may fill in its name and
     * mobile first.
     */
    var userAddress = UserAddressDataBean()
    fun initView() {
        tv_title.text = "证书获取方式"
        // Only the first order issue's bizNum is shown, so an empty orderIssues list throws here.
        number.text = "${(orderDetail.orderIssues[0] as OrderIssue).bizNum}本"
    }

    fun initData() {
        // The extra must be present and Serializable, since a missing value fails this non-null
        // cast.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        initView()
        //get_receive_locid   orgId 查询地址
        val orgId = HashMap<String, String>()
        // The !! throws if the first issue has no orgId, before any request is sent.
        orgId["orgId"] = orderDetail.orderIssues[0].orgId!!
        OkGo.get<OKgoResponse<ArrayList<BkWorkspaceDataBean>>>(API.getInstance().GET_RECEIVE_LOCID).params(orgId).execute(object : JsonCallback<OKgoResponse<ArrayList<BkWorkspaceDataBean>>>(this) {
            override fun onSuccess(response: Response<OKgoResponse<ArrayList<BkWorkspaceDataBean>>>) {
                // The response object is the list of pick-up locations.
                var list = response.body().`object` as MutableList<*>
                // When the list is empty, bkWorkspace stays uninitialized, and save then rejects
                // pickup mode with the not-configured dialog.
                if (list.isNotEmpty()) {
                    addressList = list as ArrayList<BkWorkspaceDataBean>
                    // The first returned location is preselected, so saving without a tap sends
                    // list[0].
                    bkWorkspace = list[0] as BkWorkspaceDataBean
                    loadContainer()
                }

            }
        })
    }
    /**
     * lateinit because it is set only when locations arrive; save checks
     * ::bkWorkspace.isInitialized before using it.
     */
    lateinit var bkWorkspace: BkWorkspaceDataBean
    @OnClick(R.id.by_self_unselect)
    fun selectBySelf() {
        // Each mode keeps a selected and an unselected view, and they are swapped in pairs. Pickup
        // shows the location list and scroll view and hides container1, the mail section.
        receiveType = 1
        bySelfSelect.visibility = View.VISIBLE
        bySelfUnselect.visibility = View.GONE
        mailUnselect.visibility = View.VISIBLE
        mailSelect.visibility = View.GONE
        container.visibility = View.VISIBLE
        container1.visibility = View.GONE
        sl_num_and_get_writeable.visibility =View.VISIBLE
    }

    @OnClick(R.id.mail_unselect)
    fun selectMail() {
        receiveType = 2
        bySelfSelect.visibility = View.GONE
        bySelfUnselect.visibility = View.VISIBLE
        mailUnselect.visibility = View.GONE
        mailSelect.visibility = View.VISIBLE
        container.visibility = View.GONE
        container1.visibility = View.VISIBLE
        sl_num_and_get_writeable.visibility =View.GONE

    }


    @OnClick(R.id.info)
    fun goAddress() {
        // Name and mobile are prefilled from the order's client only when no name is set yet, so
        // an address returned earlier is not overwritten.
        if (userAddress.name.isNullOrEmpty()) {
            userAddress.name = orderDetail.orderRecord.orderClientName ?: ""
            userAddress.mobile = orderDetail.orderRecord.orderClientMobile ?: ""
        }
        AddressActivity.start(this, userAddress)
    }

    var addressList = ArrayList<BkWorkspaceDataBean>()
    private fun loadContainer() {
        // The whole list is rebuilt on each call, so the old rows are cleared first to avoid
        // duplicates.
        container.removeAllViews()
        addressList.forEach { item ->
            val itemView1 = LayoutInflater.from(this).inflate(R.layout.layout_work_space_item, null)
            val doneImg = itemView1.findViewById<ImageView>(R.id.checked)
            // The checkmark shows only on the row whose bkWorkspaceId matches the current
            // selection.
            if (bkWorkspace.bkWorkspaceId.equals(item.bkWorkspaceId))
                doneImg.visibility = View.VISIBLE
            else
                doneImg.visibility = View.GONE
            val text = itemView1.findViewById<TextView>(R.id.text)
            text.text = item.simpleName

            val position = itemView1.findViewById<ImageView>(R.id.position)
            position.setOnClickListener {
            }

            // A tap makes this item the selection and redraws every row so the checkmark moves.
            // For example, tapping the third row sets bkWorkspace to addressList[2].
            itemView1.setOnClickListener {
                bkWorkspace = item
                loadContainer()
            }
            container.addView(itemView1)
        }
    }

    @OnClick(R.id.save)
    fun save() {
        val jsonObject = HashMap<String, Any>()
        jsonObject["orderId"] = orderDetail.orderId!!
        jsonObject["receiveType"] = receiveType
        // Pickup needs an initialized bkWorkspace with a non-null id and name, and each check
        // shows the same dialog and stops the save.
        if (receiveType == 1) {
            if (!::bkWorkspace.isInitialized) {
                SSNoticeDialog.show(this, "柜台自取地址未配置，请联系客服")
                return
            }
            if (bkWorkspace.bkWorkspaceId == null) {
                SSNoticeDialog.show(this, "柜台自取地址未配置，请联系客服")
                return
            }
            if (bkWorkspace.simpleName == null) {
                SSNoticeDialog.show(this, "柜台自取地址未配置，请联系客服")
                return
            }
            jsonObject["receiveLocId"] = bkWorkspace.bkWorkspaceId!!
            jsonObject["receiveLocName"] = bkWorkspace.simpleName!!
        } else {
            // Mail needs name, address and mobile each non-null and non-blank after trim. Checking
            // null first keeps the later !! from throwing.
            if (userAddress.name == null) {
                SSNoticeDialog.show(this, "请填写收货人信息")
                return
            }
            if (userAddress.name!!.trim().isEmpty()) {
                SSNoticeDialog.show(this, "请填写收货人信息")
                return
            }
            if (userAddress.address == null) {
                SSNoticeDialog.show(this, "地址不能为空")
                return

            }
            if (userAddress.address!!.trim().isEmpty()) {
                SSNoticeDialog.show(this, "地址不能为空")
                return
            }
            if (userAddress.mobile == null) {
                SSNoticeDialog.show(this, "电话不能为空")
                return

            }
            if (userAddress.mobile!!.trim().isEmpty()) {
                SSNoticeDialog.show(this, "电话不能为空")
                return
            }
            // The address goes out as a JSON string under mailAddress, not as a nested object.
            jsonObject["mailAddress"] = userAddress.toJSONString()
        }
        // The request is tagged with this activity. Only onSuccess is handled here, so a failed
        // save keeps the screen open.
        OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().UPDATE_RECEIVE_TYPE).tag(this).upJson(JSONObject(jsonObject)).execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(this) {
            override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                val reloadOrderEvent = ReloadOrderEvent()
                // Subscribers are told to reload the order before this screen finishes.
                EventBus.getDefault().post(reloadOrderEvent)
                finish()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressSave(event: AddressSaveEvent) {
        // Replaces the whole address object and swaps the placeholder text for the filled-in
        // address block.
        userAddress = event.data
        defaultText.visibility = View.GONE
        addressInfo.visibility = View.VISIBLE
        // The !! throws if the returned address has no name; a null mobile prints as text instead.
        user.text = "${userAddress.name!!} ${userAddress.mobile}"
        address.text = "${userAddress.area} ${userAddress.address}"
    }

    @OnClick(R.id.back_btn)
    fun close() {
        finish()
    }

    companion object {
        fun start(context: Context, orderDetail: OrderDetailDataBean) {
            // The key must match the one initData reads with getSerializableExtra.
            context.startActivity<NumAndGetWriteableActivity>("orderDetail" to orderDetail)
        }
    }
}
