package com.evlenia.convergeHandy.activity.notaryApply

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialDataBean
import com.evlenia.convergeHandy.utils.PreferencesProcess

class OrderDetailActivity : BaseActivity() {
    @BindView(R.id.order_detail_buttons_container)
    lateinit var buttonsContainer: LinearLayout
    @BindView(R.id.order_detail_left_button)
    lateinit var leftButton: TextView
    @BindView(R.id.material_status)
    lateinit var materialStatus: TextView

    @BindView(R.id.order_detail_right_button)
    lateinit var rightButton: TextView
    @BindView(R.id.split_button_container)
    lateinit var splitButtonContainer: LinearLayout
    @BindView(R.id.split_button_left)
    lateinit var splitButtonLeft: Button
    @BindView(R.id.split_button_right)
    lateinit var splitButtonRight: Button

    lateinit var orderDetail: OrderDetailDataBean
    private var orderMaterial: OrderMaterialDataBean? = null

    //初始化ui，按钮等的状态
    private fun initMaterialButtonText() {
        // The cast throws if the stored identification info is not a UserIdentificationDateBean.
        val userIdentificationInfo = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
        // Nothing is changed when orderMaterial or its materials are null, leaving the layout's
        // initial button state.
        orderMaterial?.run {
            if (materials != null) {
                //必填材料
                val countTotal = materials?.filter {
                    // Only materials whose belongNum matches the stored user's nidCarNum are
                    // counted, so materials belonging to other people in the order never enter the
                    // progress numbers.
                    it.belongNum == userIdentificationInfo?.nidCarNum
                }
                //已提交
                val countSubmit = orderMaterial?.materials?.filter {
                    // A material counts as submitted once its file count reaches restrictMin, e.g.
                    // 2 files with restrictMin 2 counts, 1 does not; both values are
                    // force-unwrapped, so a null either throws.
                    it.belongNum == userIdentificationInfo?.nidCarNum && it.fileCodes!!.size >= it.restrictMin!!
                }
                // Uploading is allowed while waiting for material upload, or while waiting for
                // face audit if materialStatus is 1.
                val canUpload = orderDetail.orderRecord.nodeTplKey == "WAIT_MATERIAL_UPLOAD" ||
                        (orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail.orderRecord.materialStatus == 1)
                if (canUpload) {
                    rightButton.visibility = View.VISIBLE
                    rightButton.text =
                        "待上传${if ((countTotal?.size ?: 0) == 0) "" else "(${countSubmit?.size ?: 0}/${countTotal?.size ?: 0})"}"
                    rightButton.setOnClickListener { goOrderMaterialList() }

                    if (orderDetail.orderRecord.nodeTplKey == "WAIT_FACE_AUDIT") {
                        // With no fee status yet, the left button is restyled white on
                        // colorPrimary text so it sits beside the visible right button.
                        if (orderDetail.orderRecord.feeStatus == null) {
                            leftButton.setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.colorPrimary))
                            leftButton.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                            buttonsContainer.setBackgroundColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                        }
                    }
                }
                // The four fee/material branches run after the canUpload block and can override
                // it, hiding rightButton in favour of the split buttons or the left button; keep
                // this order or the upload button would reappear alongside them.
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

}
