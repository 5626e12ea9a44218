package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.MyDialogcallback

/**
 * Order detail screen. The header shows the organization, the person handling the order,
 * the business and order numbers and the creation time. When more than one organization
 * serves the order, the organization view opens a dialog that lists them all.
 */
class OrderDetailActivity: BaseActivity() {

    lateinit var orderDetail:OrderDetailDataBean;
    @BindView(R.id.arrow_down)
    lateinit var arrowDown:ImageView
    @BindView(R.id.org_name)
    lateinit var organization:TextView
    @BindView(R.id.org_user)
    lateinit var organizationUser:TextView
    @BindView(R.id.org_user_mobile)
    lateinit var organizationUserMobile:TextView
    @BindView(R.id.business_num)
    lateinit var businessNum:TextView
    @BindView(R.id.order_num)
    lateinit var orderNum:TextView
    @BindView(R.id.date_time)
    lateinit var dateTime:TextView
    @BindView(R.id.header_top)
    lateinit var organizationView:LinearLayout
    @BindView(R.id.contact_button)
    lateinit var contact:LinearLayout
    @BindView(R.id.order_detail_fee)
    lateinit var feeCell:LinearLayout


    lateinit var data: OrderListDataBean.OrderListItem
    var tencentDialog: Dialog? =null

    private fun bindHeaderData(){

        if(!data.orgInfo.isEmpty()) {
            // The organization list only becomes tappable when more than one organization serves
            // the order; with a single one the arrow stays hidden and there is no click handler.
            if (data.orgInfo.size > 1) {
                arrowDown.visibility = View.VISIBLE
                organizationView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog is built on the first tap and kept in tencentDialog, so later
                        // taps show the same dialog and the message is never rebuilt.
                        if (tencentDialog == null) {
                            var strMsg: String = ""
                            // Each organization goes on its own line, and the final newline is cut
                            // off afterwards. With two entries A and B this gives "A\nB\n", which
                            // becomes "A\nB".
                            for (item in data!!.orgInfo) {
                                strMsg += "$item" + '\n'
                            }
                            // This is never reached with an empty list because of the size check
                            // above, so the string always has at least the one trailing newline to
                            // remove.
                            strMsg = strMsg.substring(0,strMsg.length-1)
                            // A header with the organization count and a blank line goes in front
                            // of the list.
                            strMsg = "为您提供此服务的机构共${data!!.orgInfo.size}家\n\n" + strMsg
                            tencentDialog = DialogUtils.creatDialgMsgLeft(null, mContext,strMsg, "知道了", null, object : MyDialogcallback {
                                override fun confirm() {
                                }

                                override fun cancel() {
                                }
                            })
                        }
                        tencentDialog!!.show()
                    }
                })
            }
        }
        // The branch order matters. A cancelled or aborted order with no tenantName is shown as
        // unassigned here, before the later branch that handles CANCEL and ABORT with a tenant.
        if (orderDetail!!.orderRecord.nodeTplKey == "WAIT_PRE_AUDIT" || ((orderDetail!!.orderRecord.nodeTplKey == "CANCEL" || orderDetail!!.orderRecord.nodeTplKey == "ABORT") && orderDetail!!.orderRecord.tenantName == null)) {
            organization.setText("等待分配")
            organizationUser.setText("承办人：等待分配")
            organizationUserMobile.visibility = View.GONE
            contact.visibility = View.GONE
            businessNum.setText("业务单号：等待关联")
            orderNum.setText("工单号：" + orderDetail!!.orderRecord.orderCode!!)
            // Every branch that runs shows the creation time formatted to milliseconds, and the
            // work order code, which must be non-null.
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
            // With no order issues, organizationUser keeps whatever text it had before.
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

            // While there is no bizNo, the business number shows the placeholder text for a
            // pending link.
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
            organization.setText(getOrgName())
            if (orderDetail!!.orderIssues.isNotEmpty()){
                organizationUser.text = orderDetail!!.orderIssues.get(0).bizEmpName
            }else{
                organizationUser.setText("承办人：等待分配")
            }
            // This check sets the final handler text. When there is no first issue or it has no
            // handler name, the label falls back to the placeholder.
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

}
