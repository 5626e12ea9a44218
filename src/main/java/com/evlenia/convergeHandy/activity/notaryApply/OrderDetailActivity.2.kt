package com.evlenia.convergeHandy.activity.notaryApply

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity

// Order detail screen; holds the butterknife-bound views and the creation hook that initialises them.
class OrderDetailActivity : BaseActivity() {

    /**
     * Each R.id must exist in the layout this screen inflates; ButterKnife fails at bind time on a
     * missing required view.
     */
    @BindView(R.id.tv_tv_order_info_a0a2) lateinit var tv_tv_order_info_a0a2: TextView
    @BindView(R.id.ll_order_info) lateinit var ll_order_info: LinearLayout

    // ---- Order info section ----
    @BindView(R.id.order_info_container) lateinit var orderInfoContainer: LinearLayout
    /**
     * Separate holders for the waiting-to-confirm state and the detail state.
     */
    @BindView(R.id.order_info_wait_confirm) lateinit var orderInfoWaitConfirm: LinearLayout
    @BindView(R.id.order_info_detail_container) lateinit var orderInfoDetailContainer: LinearLayout
    @BindView(R.id.order_info_detail_view) lateinit var orderInfoDetailView: LinearLayout
    @BindView(R.id.translation_language_view) lateinit var translationLanguageView: LinearLayout
    @BindView(R.id.translation_language_text) lateinit var translationLanguageText: TextView
    @BindView(R.id.translation_language_tips_image) lateinit var translationLanguageTipsImage: ImageView
    @BindView(R.id.num_and_get_view) lateinit var numAndGetView: LinearLayout
    @BindView(R.id.num_and_get_text) lateinit var numAndGetText: TextView
    @BindView(R.id.order_fee_view) lateinit var feeView: LinearLayout
    @BindView(R.id.order_fee_text) lateinit var feeText: TextView
    @BindView(R.id.order_transfer_accounts_view) lateinit var transferAccountsView: LinearLayout
    @BindView(R.id.order_transfer_accounts_text) lateinit var transferAccountsText: TextView
    @BindView(R.id.order_bill_view) lateinit var billView: LinearLayout
    @BindView(R.id.order_bill_text) lateinit var billText: TextView
    @BindView(R.id.delivery_way_view) lateinit var deliveryWayView: LinearLayout
    @BindView(R.id.delivery_way_text) lateinit var deliveryWayText: TextView

    // ---- File info ----
    @BindView(R.id.files_info_view) lateinit var filesInfoView: LinearLayout

    // ---- Client list ----
    @BindView(R.id.order_detail_clients) lateinit var clientsView: RecyclerView

    // ---- Material info ----
    @BindView(R.id.material_info_view) lateinit var materialInfoView: LinearLayout
    @BindView(R.id.material_status) lateinit var materialStatus: TextView

    // ---- Fee info ----
    @BindView(R.id.order_detail_fee) lateinit var feeCell: LinearLayout

    // ---- Evaluate ----
    @BindView(R.id.order_detail_evaluate) lateinit var evaluateCell: LinearLayout
    @BindView(R.id.order_detail_evaluate_status) lateinit var evaluateStatus: TextView

    // ---- Buttons ----
    @BindView(R.id.order_detail_buttons_container) lateinit var buttonsContainer: LinearLayout
    /**
     * These left and right controls are plain TextViews, while the split pair below are Buttons,
     * so the two button sets cannot share Button-typed handling.
     */
    @BindView(R.id.order_detail_left_button) lateinit var leftButton: TextView
    @BindView(R.id.order_detail_right_button) lateinit var rightButton: TextView
    @BindView(R.id.split_button_container) lateinit var splitButtonContainer: LinearLayout
    @BindView(R.id.split_button_left) lateinit var splitButtonLeft: Button
    @BindView(R.id.split_button_right) lateinit var splitButtonRight: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate to run first; skipping it makes the framework throw
        // SuperNotCalledException, and the base class setup must exist before any bound view is
        // touched.
        super.onCreate(savedInstanceState)
        // Every view here is lateinit, so any read before binding has run throws
        // UninitializedPropertyAccessException; view setup must stay after super.onCreate.
        initView()
        // Runs only after the views are prepared, so anything it writes to them finds them ready.
        getAgoraChannelInfo()
    }

}
