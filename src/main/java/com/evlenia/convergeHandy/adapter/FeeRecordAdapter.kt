/*
 * Shows a flat list of fee records in which some entries are month headers and the others are
 * payment or refund rows. getItemViewType reads each item's isSection flag, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Header positions are reported as
 * pinned to the PinnedHeaderAdapter base. setDataList swaps the list and redraws it, and taps on
 * content rows go to the callback.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.FeeRecordDataBean
import com.evlenia.convergeHandy.recyclerPinnedHeader.PinnedHeaderAdapter
import com.evlenia.convergeHandy.utils.DateTimeUtils

class FeeRecordAdapter(
    var context: Context,
    var data: List<FeeRecordDataBean.FeeRecordItem>,
    val callback: FeeRecordAdapterCallback
) : PinnedHeaderAdapter<RecyclerView.ViewHolder>() {
    //日期类型
    private var VIEW_TYPE_ITEM_SECTION = 0

    //内容
    private val VIEW_TYPE_ITEM_CONTENT = 1
    /**
     * The base class keeps rows whose item has isSection set pinned at the top while scrolling.
     */
    override fun isPinnedPosition(position: Int): Boolean = getItemViewType(position) == VIEW_TYPE_ITEM_SECTION

    /**
     * Replaces the list reference outright and refreshes without a diff, so every visible row is
     * rebound.
     */
    fun setDataList(datalist: List<FeeRecordDataBean.FeeRecordItem>) {
        this.data = datalist
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)

        // viewType comes from getItemViewType, so 0 gets the header layout and any other value
        // gets a content row.
        if (viewType == VIEW_TYPE_ITEM_SECTION) {
            val view = inflater.inflate(R.layout.section_order_list, parent, false)
            return TitleHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_recyclerview_fee_record, parent, false)
            return ContentHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Header or content is decided only by this flag, so headers and rows share one list in
        // display order.
        return if (data.get(position).isSection)
            VIEW_TYPE_ITEM_SECTION
        else
            VIEW_TYPE_ITEM_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (getItemViewType(position) == VIEW_TYPE_ITEM_SECTION) {
            val sectionHolder = holder as TitleHolder
            sectionHolder.title.text = item.yearMonth
        } else {
            val contentHolder = holder as ContentHolder
            contentHolder.feeCell.setOnClickListener(View.OnClickListener {
                // The position is captured at bind time, so the callback gets the index the row
                // had when it was last bound.
                callback.onItemClick(position, item);
            })
            // A bizType of 100 shows the first label, and any other value, null included, shows
            // the second.
            contentHolder.orderType.text = if (item.bizType == 100) "代办" else "公证"
            // tradeAt is forced non-null, so a record without it throws while binding.
            contentHolder.dateText.text = DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(item.tradeAt!!)
            // A tradeType of 100 means payment, and every other value is labelled as a refund,
            // both here and in recordType.
            contentHolder.moneyLabel.text = if (item.tradeType == 100) "缴费金额" else "退费金额"
            // The sign is dropped, so -12.5 shows as ¥12.50 and only tradeType tells a payment
            // from a refund.
            contentHolder.money.text = "¥" + String.format("%.2f", Math.abs(item.tradeAmount!!))
            contentHolder.bizNo.text = item.bizNo
            // Only the first org's name is shown, and a null or empty orgInfo throws here.
            contentHolder.orderInfo.text = item.orgInfo!![0].orgName
            contentHolder.recordType.text = if (item.tradeType == 100) "缴费" else "退费"
        }

    }


    class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var feeCell: RelativeLayout = itemView.findViewById(R.id.fee_record_cell)
        var orderType: TextView = itemView.findViewById(R.id.fee_order_type)
        var statusView: RelativeLayout = itemView.findViewById(R.id.fee_status_view)
        var recordType: TextView = itemView.findViewById(R.id.record_type)
        var dateText: TextView = itemView.findViewById(R.id.fee_order_date)
        var moneyLabel: TextView = itemView.findViewById(R.id.money_label)
        var money: TextView = itemView.findViewById(R.id.money)
        var bizNo: TextView = itemView.findViewById(R.id.biz_no)
        var orderInfo: TextView = itemView.findViewById(R.id.order_info)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.section_title)
    }
}
