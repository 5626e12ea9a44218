package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationRequestDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.Client
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressDataBean
import java.io.Serializable
import java.util.ArrayList

class OrderDetailActivity : BaseActivity() {

    private lateinit var userIdentificationRequest: UserIdentificationRequestDataBean

    private var aleadyUpload: Boolean = false

    /**
     * Filled from the intent extra; any read before it is assigned throws
     * UninitializedPropertyAccessException, as do the other lateinit fields below.
     */
    lateinit var data: OrderListDataBean.OrderListItem
    /**
     * Has no value until assigned, so views that depend on the order detail must not be filled
     * before then.
     */
    lateinit var orderDetail: OrderDetailDataBean
    lateinit var orderProgress: OrderProgressDataBean
    /**
     * Nullable, unlike the other data beans, so every use must handle the case where no material
     * data has been set.
     */
    var orderMaterial: OrderMaterialDataBean? = null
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
     * Stays null until assigned, so each use has to check for null.
     */
    private var adapter: CommonBaseAdapter<Client>? = null

    /**
     * Holds a dialog reference that is null whenever none has been assigned.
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

    /**
     * Starts empty rather than null, so it can be added to or iterated without a null check.
     */
    private var closeTips: ArrayList<String> = ArrayList()

    companion object {
        // Single entry point for opening the screen, keeping the extra keys and the flag in one
        // place.
        fun start (context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            val intent = Intent (context, OrderDetailActivity::class.java)
            // The cast picks the Serializable overload of putExtra, so the receiving side must
            // read this extra back by deserialising it under the key "data"; a mismatch in key or
            // read method yields null.
            intent.putExtra ("data", data as Serializable)
            // Read back under the same key; the caller decides whether the list screen should
            // reload its data when this screen is done.
            intent.putExtra ("needLoadListData", needLoadListData)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires this flag, so start can be called from any context; it also means
            // the detail screen may be placed in a separate task rather than on top of the caller.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity (intent)
        }
    }
}
