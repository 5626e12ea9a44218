/*
 * Binds a flat list of order records to a RecyclerView in which rows flagged isSection become
 * year-month headers and every other row becomes an order card. Section rows report themselves as
 * pinned through isPinnedPosition, so the PinnedHeaderAdapter base can keep the current header in
 * view. For order cards, onBindViewHolder fills the status, date, organization, info and number
 * fields, then decides which action buttons to show. Each button click is passed to
 * OrderListAdapterCallback with the bound position and item. When showOtherButton is false, every
 * action button except pay stays hidden.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.text.Html
import android.text.Html.ImageGetter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean.OrderListItem
import com.evlenia.convergeHandy.recyclerPinnedHeader.PinnedHeaderAdapter
import com.evlenia.convergeHandy.utils.DateTimeUtils

class OrderListAdapter(
        var context: Context,
        var data: List<OrderListItem>,
        val callback: OrderListAdapterCallback,
        val showOtherButton: Boolean = true) : PinnedHeaderAdapter<RecyclerView.ViewHolder>() {

    /**
     * The two view-type values must stay distinct, because onCreateViewHolder, onBindViewHolder
     * and isPinnedPosition all branch on an equality test against the section value.
     */
    private var VIEW_TYPE_ITEM_SECTION = 0
    private val VIEW_TYPE_ITEM_CONTENT = 1

    /**
     * Stores the given list itself as the backing data and rebinds every row, so headers and cards
     * are recomputed from the new list.
     */
    fun setDataList(datalist: List<OrderListItem>) {
        data = datalist
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var layout:View
        if (viewType == VIEW_TYPE_ITEM_SECTION) {
            layout = LayoutInflater.from(context).inflate(R.layout.section_order_list, parent, false)
            return TitleHolder(layout)
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_order_list, parent, false)
            return ContentHolder(layout)
        }
    }

    override fun isPinnedPosition(position: Int): Boolean {
        return getItemViewType(position) == VIEW_TYPE_ITEM_SECTION
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The type comes only from the item's isSection flag, so a position outside data throws here
     * as well as in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].isSection) VIEW_TYPE_ITEM_SECTION else VIEW_TYPE_ITEM_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (getItemViewType(position) == VIEW_TYPE_ITEM_SECTION) {
            (holder as OrderListAdapter.TitleHolder).title.text = item.yearMonth
        } else {
            val contentHolder = holder as OrderListAdapter.ContentHolder
            // The listener captures the position and item at bind time and passes both to
            // onItemClick.
            contentHolder.orderCell.setOnClickListener {
                callback.onItemClick(position, item)
            }
            // A bizType of 100 picks the first fixed label, and any other value picks the second;
            // the same value also hides the status badge below.
            contentHolder.orderType.text = if (item.bizType == 100) "代办" else "公证"
            // Holders are recycled, so the badge is reset to hidden first, then shown only when
            // nodeTplKey is non-empty. An unmapped key shows an empty text.
            contentHolder.statusView.visibility = View.GONE
            if (item.nodeTplKey.count() > 0) {
                contentHolder.statusText.text = Constant.ORDER_NEW_STATUS.get(item.nodeTplKey) ?: ""
                contentHolder.statusView.visibility = View.VISIBLE
            }
            if (item.bizType == 100) {
                contentHolder.statusView.visibility = View.GONE
            }
            // Throws if createdAt is null; the formatted timestamp gets a suffix when orderType is
            // 1.
            var dateText = DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(item.createdAt!!)
            if (item.orderType != null && item.orderType == 1) {
                dateText += " 在线申请"
            }
            contentHolder.dateText.text = dateText
            // Organization text falls through in order: tenantName, then orgName, then the first
            // orgInfo entry, then a fixed placeholder.
            if (item.tenantName != null) {
                contentHolder.orgName.text = item.tenantName
            } else if (item.orgName.count() > 0) {
                contentHolder.orgName.text = item.orgName
            } else if (item.orgInfo.count() > 0) {
                var org = item.orgInfo.first() as String
                // With several entries only the first name is shown, plus an expand icon; e.g.
                // orgInfo ["A", "B"] renders "A" followed by the icon.
                if (item.orgInfo.count() > 1) {
                    // More than one organization: append an inline icon whose src is a drawable resource id
                    org += "  <img src='" + R.drawable.entry_icon_expanded + "'>"
                    val imageGetter by lazy {
                        // Html passes the img src string back here, so it is parsed as the
                        // drawable resource id embedded above. Bounds are set to the intrinsic
                        // size because a drawable with no bounds is drawn with zero size.
                        ImageGetter { source ->
                            val id = source.toInt()

                            ContextCompat.getDrawable(context, id)!!.apply {
                                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                            }
                        }
                    }
                    contentHolder.orgName.text = Html.fromHtml(org, imageGetter, null)
                } else {
                   contentHolder.orgName.text = org
                }
            } else {
                contentHolder.orgName.text = "等待确定"
            }
            var orderInfo = "等待确定"
            // Business info appears as "bizInfo:bizInfoDetail" only after the pre-audit and check
            // stages and only when both parts are non-empty; otherwise a placeholder is shown.
            if (item.nodeKey != "WAIT_PRE_AUDIT" && item.nodeKey != "WAIT_CHECK"
                    && item.bizInfo.count() > 0 && item.bizInfoDetail.count() > 0) {
                orderInfo = item.bizInfo + ":" + item.bizInfoDetail
            }
            contentHolder.orderInfoText.text = orderInfo
            contentHolder.orderNoText.text = item.orderCode
            // A null bizNo shows a placeholder instead.
            contentHolder.bizNoText.text = item.bizNo ?: "等待关联"

            // Set by any button made visible below; it decides whether the whole button row is
            // shown.
            var hasItemButton = false

            var canCancel = false
            // Cancel is allowed in these five early node states. It is also allowed at
            // WAIT_FACE_AUDIT unless feeStatus is 2.
            val cancelNodeStatus = arrayOf("WAIT_PRE_AUDIT","WAIT_CHECK",
                "WAIT_MATERIAL_UPLOAD","WAIT_MATERIAL_AUDIT", "WAIT_MATERIAL_ADJUST")
            if (cancelNodeStatus.contains(item.nodeKey)) {
                canCancel = true
            } else if (item.nodeKey == "WAIT_FACE_AUDIT" && item.feeStatus != 2) {
                canCancel = true
            }
            // Each button is reset to hidden before its condition is checked, so state from a
            // recycled holder never leaks into another order.
            contentHolder.cancelButton.visibility = View.GONE
            if (canCancel && showOtherButton) {
                contentHolder.cancelButton.visibility = View.VISIBLE
                contentHolder.cancelButton.setOnClickListener {
                    callback.onCancelClick(position, item)
                }
                hasItemButton = true
            }

            contentHolder.uploadButton.visibility = View.GONE
            // materialStatus 1 shows upload and 4 shows adjust; since these values differ, at most
            // one of the two appears.
            if (item.materialStatus == 1 && showOtherButton) {
                contentHolder.uploadButton.visibility = View.VISIBLE
                contentHolder.uploadButton.setOnClickListener {
                    callback.onUploadClick(position, item)
                }
                hasItemButton = true
            }

            contentHolder.adjustButton.visibility = View.GONE
            if (item.materialStatus == 4 && showOtherButton) {
                contentHolder.adjustButton.visibility = View.VISIBLE
                contentHolder.adjustButton.setOnClickListener {
                    callback.onAdjustClick(position, item)
                }
                hasItemButton = true
            }

            contentHolder.signButton.visibility = View.GONE
            if (item.nodeKey == "WAIT_SIGN" && showOtherButton) {
                contentHolder.signButton.visibility = View.VISIBLE
                contentHolder.signButton.setText("前往阅读/签字")
                contentHolder.signButton.setOnClickListener {
                    callback.onSignClick(position, item)
                }
                hasItemButton = true
            }

            contentHolder.payButton.visibility = View.GONE
            // Unlike the other buttons, pay ignores showOtherButton and depends only on feeStatus
            // being 1.
            if (item.feeStatus == 1) {
                contentHolder.payButton.visibility = View.VISIBLE
                contentHolder.payButton.setOnClickListener {
                    callback.onPayClick(position, item)
                }
                hasItemButton = true
            }
            contentHolder.evaluateButton.visibility = View.GONE
            // Evaluate needs a completed order with both evaluate and evaluateFlag equal to 1; a
            // null evaluateFlag fails the check.
            if (item.nodeKey == "COMPLETE" && item.evaluate == 1
                    && item.evaluateFlag != null && item.evaluateFlag == 1  && showOtherButton) {
                contentHolder.evaluateButton.visibility = View.VISIBLE
                contentHolder.evaluateButton.setOnClickListener {
                    callback.onEvaluateClick(position, item)
                }
                hasItemButton = true
            }

            contentHolder.buttonsContainer.visibility = if (hasItemButton) View.VISIBLE else View.GONE
            // A cancelled order hides the whole button row, even if the pay button was made
            // visible above.
            if (item.nodeKey == "CANCEL") {
                contentHolder.buttonsContainer.visibility = View.GONE
            }
        }
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.section_title)
    }


    /**
     * Looks up every card view once per holder, so binding only sets text, visibility and
     * listeners.
     */
    class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var orderCell = itemView.findViewById<RelativeLayout>(R.id.order_list_cell)
        var orderType = itemView.findViewById<TextView>(R.id.order_list_order_type)
        var statusView = itemView.findViewById<RelativeLayout>(R.id.order_status_view)
        var statusText = itemView.findViewById<TextView>(R.id.order_status_text)
        var dateText = itemView.findViewById<TextView>(R.id.order_list_order_date)
        var orgName = itemView.findViewById<TextView>(R.id.order_list_org_name)
        var orderInfoText = itemView.findViewById<TextView>(R.id.order_list_order_info)
        var orderNoText = itemView.findViewById<TextView>(R.id.order_list_order_no)
        var bizNoText = itemView.findViewById<TextView>(R.id.order_list_biz_no)
        var cancelButton = itemView.findViewById<Button>(R.id.order_list_cancel)
        var uploadButton = itemView.findViewById<Button>(R.id.order_list_upload)
        var adjustButton = itemView.findViewById<Button>(R.id.order_list_adjust)
        var signButton = itemView.findViewById<Button>(R.id.order_list_sign)
        var payButton = itemView.findViewById<Button>(R.id.order_list_pay)
        var evaluateButton = itemView.findViewById<Button>(R.id.order_list_evaluate)
        var buttonsContainer = itemView.findViewById<LinearLayout>(R.id.buttons_container)
    }
}
