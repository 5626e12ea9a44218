package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import java.io.Serializable

class OrderDetailActivity : BaseActivity() {
    @BindView(R.id.order_info_container)
    lateinit var orderInfoContainer:LinearLayout
    @BindView(R.id.order_info_detail_view)
    lateinit var orderInfoDetailView: LinearLayout
    @BindView(R.id.order_info_wait_confirm)
    lateinit var orderInfoWaitConfirm: LinearLayout
    @BindView(R.id.ll_order_info)
    lateinit var ll_order_info: LinearLayout
    @BindView(R.id.tv_tv_order_info_a0a2)
    lateinit var tv_tv_order_info_a0a2: TextView
    @BindView(R.id.order_info_num)
    lateinit var orderInfoNum: TextView
    @BindView(R.id.order_info_class_name)
    lateinit var orderInfoClassName: TextView
    @BindView(R.id.order_status_text)
    lateinit var statusText: TextView
    @BindView(R.id.material_info_view)
    lateinit var materialInfoView: LinearLayout
    @BindView(R.id.material_status)
    lateinit var materialStatus: TextView
    @BindView(R.id.files_info_view)
    lateinit var filesInfoView: LinearLayout
    @BindView(R.id.num_and_get_view)
    lateinit var numAndGetView: LinearLayout
    @BindView(R.id.num_and_get_text)
    lateinit var numAndGetText: TextView
    @BindView(R.id.delivery_way_view)
    lateinit var deliveryWayView:LinearLayout
    @BindView(R.id.delivery_way_text)
    lateinit var deliveryWayText:TextView
    @BindView(R.id.translation_language_view)
    lateinit var translationLanguageView:LinearLayout
    @BindView(R.id.translation_language_tips_image)
    lateinit var translationLanguageTipsImage:ImageView
    @BindView(R.id.order_status_view)
    lateinit var statusView: RelativeLayout
    @BindView(R.id.order_detail_info)
    lateinit var infoCell: LinearLayout

    lateinit var orderDetail:OrderDetailDataBean

    companion object {
        /**
         * The item is passed as Serializable under "data", with "needLoadListData" as a boolean
         * extra.
         */
        fun start(context: Context, data: OrderListDataBean.OrderListItem, needLoadListData: Boolean) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("data", data as Serializable)
            intent.putExtra("needLoadListData", needLoadListData)
            // NEW_TASK lets this start from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * 绑定订单信息
     */
    private fun bindOrderInfoData() {
        orderInfoWaitConfirm.setVisibility(View.GONE)
        orderInfoContainer.setVisibility(View.VISIBLE)
        orderInfoNum.setText(orderDetail.orderIssues.size.toString() + "个")

        // A0 and A2 orders show a single line built from bizInfo and bizInfoDetail instead of one
        // row per issue; with both null the line is empty.
        if(orderDetail.orderSummary.appKey == "A0" || orderDetail.orderSummary.appKey == "A2"){
            var textContent:CharSequence = "";
            if(orderDetail.orderSummary.bizInfo != null){
                // The colon is added only when bizInfo is present, so with only bizInfoDetail the
                // text has no leading colon, e.g. "X:" + "Y" gives "X:Y".
                textContent = orderDetail.orderSummary.bizInfo.toString()+":";
            }
            if(orderDetail.orderSummary.bizInfoDetail != null){
                textContent = textContent.toString()+ orderDetail.orderSummary.bizInfoDetail.toString();
            }
            tv_tv_order_info_a0a2.setText(textContent)
            tv_tv_order_info_a0a2.setVisibility(View.VISIBLE)
            ll_order_info.setVisibility(View.GONE);

            // For A0/A2 orders the issue count written above is overwritten with the business
            // text, and the class name shows the same text.
            orderInfoNum.setText(textContent)
            orderInfoClassName.setText(textContent)
        }else{
            // With no issues the class name and detail rows keep whatever the layout already
            // holds.
            if(orderDetail.orderIssues.isNotEmpty()){
                if(orderDetail.orderIssues.get(0).bizCate != null){
                    orderInfoClassName.setText(bizCateRender(orderDetail.orderIssues.get(0).bizCate!!))
                }else{
                    orderInfoClassName.setText(orderDetail.orderIssues.get(0).nodeName)
                }
                // Existing rows are cleared first so binding again does not duplicate the
                // per-issue rows.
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

        // Without a node template key there is no status to show, so every section below is hidden
        // and no click handlers are attached.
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
            override fun onClick(p0: View?) {
                // Business type "100" never expands, matching the hidden status view for that
                // type.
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

        // The key is non-null here because of the early return above; a key absent from
        // ORDER_NEW_STATUS leaves the status text null.
        statusText.text = Constant.ORDER_NEW_STATUS[orderDetail.orderRecord.nodeTplKey!!]

        val nodeTplKey = orderDetail.orderRecord.nodeTplKey
        // Branch order matters: CANCEL and ABORT with no tenantName match the first branch, so the
        // later CANCEL/ABORT branch only sees orders that have a tenantName.
        when {
            // These states show the wait-confirm panel in place of the order info container.
            nodeTplKey == "WAIT_PRE_AUDIT" || nodeTplKey == "WAIT_CHECK"
                    || ((nodeTplKey == "CANCEL" || nodeTplKey == "ABORT") && orderDetail.orderRecord.tenantName == null) -> {
                orderInfoWaitConfirm.setVisibility(View.VISIBLE)
                orderInfoContainer.setVisibility(View.GONE)
                materialInfoView.setVisibility(View.GONE)
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.GONE)
                deliveryWayView.setVisibility(View.GONE)
            }
            nodeTplKey == "WAIT_MATERIAL_UPLOAD" -> {
                materialInfoView.setVisibility(View.GONE)
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.VISIBLE)
                // The number text is cleared before upload, so stale text from an earlier binding
                // does not remain.
                numAndGetText.text = ""
                deliveryWayView.setVisibility(View.GONE)
            }
            nodeTplKey == "WAIT_MATERIAL_AUDIT" || nodeTplKey == "WAIT_MATERIAL_ADJUST" || nodeTplKey == "WAIT_MATERIAL_ADJUST"
                    || (nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail.orderRecord.feeStatus == null) -> {
                materialInfoView.setVisibility(View.VISIBLE)
                materialStatus.text = getMaterialStatus_2()
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = ""
                deliveryWayView.setVisibility(View.GONE)
                // Here the number text is filled only when the first issue has a bizEmpMobile;
                // otherwise it stays empty.
                if(orderDetail.orderIssues.isNotEmpty()){
                    if(!orderDetail.orderIssues.get(0).bizEmpMobile.isNullOrEmpty()){
                        numAndGetText.text = getNumAndGet()
                    }
                }
            }
            // 已取消或终止且有机构名称的订单
            nodeTplKey == "CANCEL" || nodeTplKey == "ABORT" -> {
                // With no issues there is nothing to list, so the wait-confirm panel is shown
                // instead.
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
            nodeTplKey == "WAIT_FACE_AUDIT" && orderDetail.orderRecord.feeStatus != null -> {
                materialInfoView.setVisibility(View.VISIBLE)
                materialStatus.text = getMaterialStatus_2()
                filesInfoView.setVisibility(View.GONE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = getNumAndGet()
                deliveryWayView.setVisibility(View.GONE)
            }
            nodeTplKey == "WAIT_NOTARIZATION" || nodeTplKey == "WAIT_SIGN" || nodeTplKey == "WAIT_SIGN_CONFIRM"
                    || nodeTplKey == "WAIT_FILE" || nodeTplKey == "SIGN_CONFIRMING" || nodeTplKey == "COMPLETE" -> {
                materialInfoView.setVisibility(View.VISIBLE)
                materialStatus.text = getMaterialStatus_2()
                filesInfoView.setVisibility(View.VISIBLE)
                numAndGetView.setVisibility(View.VISIBLE)
                numAndGetText.text = getNumAndGet()
                deliveryWayView.setVisibility(View.GONE)
            }
        }
        // Order type 2 shows the delivery way of the first issue; an empty issue list would throw
        // here.
        if(orderDetail.orderRecord.orderType == 2){
            deliveryWayView.setVisibility(View.VISIBLE)
            deliveryWayText.setText(orderDetail.orderIssues.get(0).deliveryMethodName)
        }
        // Applied after the status branches, so for any order type other than 1 these three views
        // end hidden whatever the status chose, including the delivery view just shown for type 2.
        if(orderDetail.orderRecord.orderType != 1){
            materialInfoView.setVisibility(View.GONE);
            numAndGetView.setVisibility(View.GONE);
            deliveryWayView.setVisibility(View.GONE);
        }


        /**
         * 材料详情
         */
        materialInfoView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                goOrderMaterialList()
            }

        })
        /**
         * 文件详情
         */
        filesInfoView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Files in WAIT_FILE, SIGN_CONFIRMING or COMPLETE open the completed-file screen;
                // other states open the file list.
                if (orderDetail.orderRecord.nodeTplKey == "WAIT_FILE" || orderDetail.orderRecord.nodeTplKey == "SIGN_CONFIRMING"
                    || orderDetail.orderRecord.nodeTplKey == "COMPLETE"
                ) {
                    // signStatus must be non-null in these states or the !! throws; upload is
                    // allowed only when it is above 1.
                    val canUpload = orderDetail.orderRecord.signStatus!! > 1
                    CompletedFileActivity.start(mContext, orderDetail, canUpload)
                } else {
                    // In this branch the key is never WAIT_FILE or SIGN_CONFIRMING, since those go
                    // to the branch above, so canUploadFile is false here.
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
                // The writeable screen needs receiveType 0 and a non-empty bizEmpMobile on the
                // first issue; the isEmpty check keeps index 0 from throwing.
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
                DeliveryWayActivity.start(this@OrderDetailActivity, orderDetail)
            }
        })
    }

}
