package com.evlenia.convergeHandy.activity.notaryApply

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean

/**
 * Renders one order from orderDetail, which must be assigned before showContent is called or the
 * lateinit access throws.
 */
class OrderDetailActivity : BaseActivity() {

    lateinit var orderDetail: OrderDetailDataBean

    @BindView(R.id.placeholder_view)
    lateinit var placeholderView: View

    @BindView(R.id.scroll_view)
    lateinit var scrollView: ScrollView

    @BindView(R.id.order_bill_view)
    lateinit var billView: LinearLayout

    @BindView(R.id.order_fee_view)
    lateinit var feeView: LinearLayout

    @BindView(R.id.order_transfer_accounts_view)
    lateinit var transferAccountsView: LinearLayout

    @BindView(R.id.order_detail_fee)
    lateinit var feeCell: LinearLayout

    @BindView(R.id.order_detail_buttons_container)
    lateinit var buttonsContainer: LinearLayout

    @BindView(R.id.split_button_container)
    lateinit var splitButtonContainer: LinearLayout

    @BindView(R.id.split_button_left)
    lateinit var splitButtonLeft: Button

    @BindView(R.id.split_button_right)
    lateinit var splitButtonRight: Button

    @BindView(R.id.order_detail_left_button)
    lateinit var leftButton: TextView

    @BindView(R.id.order_detail_right_button)
    lateinit var rightButton: TextView

    @BindView(R.id.order_detail_evaluate)
    lateinit var evaluateCell: LinearLayout

    @BindView(R.id.order_detail_evaluate_status)
    lateinit var evaluateStatus: TextView


    @BindView(R.id.material_status)
    lateinit var materialStatus: TextView


    @BindView(R.id.alert_container)
    lateinit var alertContainer: LinearLayout

    //  Tips the user has dismissed; they are not shown again
    var closeTips = ArrayList<String>()

    /**
     * Rebuilds the whole screen from orderDetail and is re-entered whenever a tip is dismissed, so
     * every step here must be safe to run repeatedly on the same views.
     */
    fun showContent() {
        placeholderView.visibility = View.GONE
        scrollView.visibility = View.VISIBLE

        // Both button rows start hidden so a repeat call never leaves buttons from an earlier
        // state visible; each branch below turns on only what it needs.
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
            // A null node key hides the evaluation cell, and the button section below returns
            // early for the same key, so no buttons or tips are shown.
            evaluateCell.visibility = View.GONE
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_PRE_AUDIT" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_CHECK" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_UPLOAD" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_AUDIT" ||
                this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_ADJUST" ||
                (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && this.orderDetail.orderRecord.feeStatus == null) ||
                (this.orderDetail.orderRecord.nodeTplKey == "CANCEL" && this.orderDetail.orderRecord.feeStatus == null) ||
                (this.orderDetail.orderRecord.nodeTplKey == "ABORT" && this.orderDetail.orderRecord.feeStatus == null)) {
            // Before fees apply, both the fee and evaluation cells are hidden. WAIT_FACE_AUDIT
            // with no fee status then re-shows the fee cell with the transfer view hidden.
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

            // CANCEL with a fee status is listed twice in this condition; the second check is
            // redundant but harmless.
            evaluateCell.visibility = View.GONE
            bindFeeInfoData()

        } else if (this.orderDetail.orderRecord.nodeTplKey == "COMPLETE" && this.orderDetail.addition.evaluateFlag != null && this.orderDetail.addition.evaluateFlag!! > 0) {
            evaluateCell.visibility = View.VISIBLE
            bindFeeInfoData()
            // A flag of 1 reads as not yet evaluated; any larger value reads as evaluated.
            evaluateStatus.text = if (this.orderDetail.addition.evaluateFlag!! == 1) "未评价" else "已评价"
            evaluateCell.setOnClickListener {
                goEvaluate()
            }
        }

        // bizType "100" binds fee info whatever the node key, so a fee-bound branch above may bind
        // it a second time.
        if (this.orderDetail.orderRecord.bizType.equals("100")) {
            bindFeeInfoData()
        }

        //  按钮

        if (this.orderDetail.orderRecord.nodeTplKey == null) { return }

        // Branch order matters: the WAIT_FACE_AUDIT and WAIT_SIGN cases are split by feeStatus,
        // and the first match wins.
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
            // The material label is set only after the right button text, so it can replace the
            // default "待上传" text.
            initMaterialButtonText()
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_AUDIT") {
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

            // Material status 1 or 4 means materials still need attention, so the material label
            // is refreshed on top of the payment buttons.
            if (this.orderDetail.orderRecord.materialStatus == 1 || this.orderDetail.orderRecord.materialStatus == 4) {
                initMaterialButtonText()
            }



        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_NOTARIZATION" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN_CONFIRM" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "WAIT_FILE" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "SIGN_CONFIRMING" && this.orderDetail.orderRecord.feeStatus == 1
                || this.orderDetail.orderRecord.nodeTplKey == "COMPLETE" && this.orderDetail.orderRecord.feeStatus == 1 ) {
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
            // An unpaid WAIT_SIGN order needs both payment and signing, so the single button is
            // swapped for the split pair. The inner feeStatus check is already true here, given
            // the condition above.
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
            initMaterialButtonText()
        } else if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN") {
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
            // Every other state leaves the bottom bar hidden.
            this.leftButton.visibility = View.GONE
            this.rightButton.visibility = View.GONE
            this.buttonsContainer.visibility = View.GONE
        }

        //  TIPS

        val tips = ArrayList<String>()

        // Cancelled and aborted orders show no tips, and because of this early return the alert
        // container is not cleared for them.
        if (this.orderDetail.orderRecord.nodeTplKey == "ABORT" ||
                this.orderDetail.orderRecord.nodeTplKey == "CANCEL") {
            return
        }

        if (this.orderDetail.orderRecord.feeStatus == 1) {
            // Tips are collected in a fixed order, and that order is how they appear on screen.
            tips.add("当前处于待缴费状态，请完成缴费方便业务办理")
        }

        if (this.orderDetail.orderRecord.materialStatus != null && this.orderDetail.orderRecord.materialStatus == 1) {
            tips.add("请及时上传资料")
        }

        // Material statuses 4 and 5 both ask for adjustment. A null materialStatus is not found in
        // the list (indexOf returns -1), so no tip is added.
        val items1 = arrayListOf<Int>(4, 5)
        if (items1.indexOf(this.orderDetail.orderRecord.materialStatus) > -1) {
            tips.add("请及时按照要求调整资料内容")
        }

        if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_SIGN") {
            tips.add("当前有需阅读/签字的文件，请尽快完成")
        }

        var isRecived = false

        // One issue of node type 2 is enough to set the flag, and later issues do not clear it.
        for (issue in this.orderDetail.orderIssues) {
            if (issue.nodeType == 2) {
                isRecived = true
            }
        }

        if (this.orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && isRecived) {
            tips.add("请将须核验的资料原件递送至服务机构，如已递送请忽略")
        }

        // The container is cleared before inflating so a re-render after a dismissal doesn't stack
        // duplicate tips.
        this.alertContainer.removeAllViews()

        var showTips = ArrayList<String>()

        // Tips are matched to dismissals by their exact text, so changing a tip's wording makes it
        // show again even after it was closed.
        for (item in tips) {
            if (!closeTips.contains(item)) {
                showTips.add(item)
            }
        }

        for (item in showTips) {
            // Inflating with a null parent means the layout's own root layout parameters are
            // dropped, and addView applies the container's defaults instead.
            val view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_order_detail_alert, null)
            val textView = view.findViewById<TextView>(R.id.tips_text)
            textView.text = item
            val closeBtn = view.findViewById<Button>(R.id.tip_close)
            closeBtn.setOnClickListener {
                // The tip text is recorded before redrawing, so the full re-render that follows
                // leaves this tip out. closeTips lives only as long as this activity instance.
                closeTips.add(item)
                showContent()
            }
            this.alertContainer.addView(view)
        }
    }
}
