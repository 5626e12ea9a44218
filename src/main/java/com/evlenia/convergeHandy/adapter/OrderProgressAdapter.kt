/*
 * Shows an order's progress entries as a RecyclerView list, where position 0 gets its own layout
 * and every later entry shares a second layout. getItemViewType picks the layout by position, and
 * onCreateViewHolder inflates it into a FirstHolder or ContentHolder. onBindViewHolder fills in
 * the text, the formatted time and three connector views. setDataList replaces the whole list and
 * rebinds every row.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressFollow
import com.evlenia.convergeHandy.utils.DateTimeUtils

/**
 * context is used only to obtain the LayoutInflater; data is read by position on each bind, and
 * its size is the item count.
 */
class OrderProgressAdapter(var context: Context, var data: MutableList<OrderProgressFollow>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_ITEM_FIRST: Int = 0
    private val VIEW_TYPE_ITEM_CONTENT: Int = 1

    /**
     * Keeps the passed list itself rather than a copy, then notifyDataSetChanged redraws all rows.
     */
    fun setDataList(datalist: MutableList<OrderProgressFollow>) {
        this.data = datalist
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(context)
        if (viewType == VIEW_TYPE_ITEM_FIRST) {
            return FirstHolder(mInflater.inflate(R.layout.item_recyclerview_order_progress_first, parent, false))
        } else {
            return ContentHolder(mInflater.inflate(R.layout.item_recyclerview_order_progress, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only index 0 maps to the first layout; e.g. a 3-item list yields types 0, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_ITEM_FIRST else VIEW_TYPE_ITEM_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listitem = data[position]
        if (getItemViewType(position) == VIEW_TYPE_ITEM_FIRST) {
            holder as FirstHolder
            //节点描述有
            if (listitem.nodeName != null) {
                // With a node name, the text is the name in 【】 followed by the content; e.g.
                // nodeName "A" and content "B" give "【A】B". content must be non-null here or !!
                // throws.
                holder.content.text = "【${listitem.nodeName!!}】${listitem.content!!}"
            } else { //节点描述为none
                holder.content.text = listitem.content
            }

            // contentAt must be non-null, otherwise !! throws; its Int value is what
            // formatTimestamp turns into the shown time.
            holder.date.text =  DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(listitem.contentAt?.toInt()!!)
            // A one-item list has no row below the first, so all three connectors are hidden.
            if (data.size == 1) {
                holder.line1.visibility = View.GONE
                holder.line2.visibility = View.GONE
                holder.line3.visibility = View.GONE
            }
        } else {
            holder as ContentHolder
            // Same text rule as for the first row.
            if (listitem.nodeName!=null) {
                holder.content.text = "【${listitem.nodeName!!}】${listitem.content!!}"
            } else {
                holder.content.text = listitem.content
            }
            holder.date.text =  DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(listitem.contentAt?.toInt()!!)
            // Only the last row hides its connectors; e.g. with 4 items, only position 3. The else
            // branch restores VISIBLE because a recycled holder may still be GONE from an earlier
            // last row.
            if (position == data.size - 1) {
                holder.line1.visibility = View.GONE
                holder.line2.visibility = View.GONE
                holder.line3.visibility = View.GONE
            } else {
                holder.line1.visibility = View.VISIBLE
                holder.line2.visibility = View.VISIBLE
                holder.line3.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holder for position 0; it looks up its views once at creation so that binds reuse them.
     */
    class FirstHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content = itemView.findViewById<View>(R.id.progress_text) as TextView
        var date = itemView.findViewById<View>(R.id.progress_date) as TextView
        var line1 = itemView.findViewById<View>(R.id.progress_line1)
        var line2 = itemView.findViewById<View>(R.id.progress_line2)
        var line3 = itemView.findViewById<View>(R.id.progress_line3)
    }

    /**
     * Holder for every row after the first, using the same view IDs as FirstHolder.
     */
    class ContentHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var content = itemView.findViewById<View>(R.id.progress_text) as TextView
        var date = itemView.findViewById<View>(R.id.progress_date) as TextView
        var line1 = itemView.findViewById<View>(R.id.progress_line1)
        var line2 = itemView.findViewById<View>(R.id.progress_line2)
        var line3 = itemView.findViewById<View>(R.id.progress_line3)
    }
}
