/*
 * Paints the header over the list after the rows are drawn, using one off-screen view holder that
 * is never added to the RecyclerView. onDrawOver finds the header for the first visible row and
 * gets a bound, measured view from headerView. It then shifts that view up while the next header
 * scrolls into its space. headerView caches the holder by view type together with its bound
 * position. The data observer clears that position on any adapter change, so the next draw binds
 * again.
 */
package com.evlenia.convergeHandy.recyclerPinnedHeader

import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the pinned row that the first visible row belongs to over the top of the list.
 */
class PinnedHeaderItemDecoration(private val adapter: PinnedHeaderAdapter<*>) : RecyclerView.ItemDecoration() {

    private var headerHolder: RecyclerView.ViewHolder? = null
    private var headerViewType = -1
    private var headerPosition = RecyclerView.NO_POSITION

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headerPosition = RecyclerView.NO_POSITION
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                headerPosition = RecyclerView.NO_POSITION
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                headerPosition = RecyclerView.NO_POSITION
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                headerPosition = RecyclerView.NO_POSITION
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                headerPosition = RecyclerView.NO_POSITION
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0 || adapter.itemCount == 0) return
        val first = parent.getChildAdapterPosition(parent.getChildAt(0))
        if (first == RecyclerView.NO_POSITION || first >= adapter.itemCount) return
        var pinned = first
        // Walks back from the first visible row to the nearest header at or above it; rows before
        // the first header get no pinned view.
        while (pinned >= 0 && !adapter.isPinnedPosition(pinned)) pinned--
        if (pinned < 0) return

        val header = headerView(parent, pinned)
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position > pinned && position != RecyclerView.NO_POSITION && adapter.isPinnedPosition(position)) {
                val top = child.top - parent.paddingTop
                // Only the first later header among the children counts. With a header 100 px high
                // and the next header 40 px below the top padding, offset is -60, so the pinned
                // view ends exactly where the next one starts. At 0 or at 100 and beyond, it stays
                // in place.
                if (top in 1 until header.height) offset = top - header.height
                break
            }
        }
        c.save()
        c.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + offset).toFloat())
        c.clipRect(0, 0, header.width, header.height)
        // A header without its own background would let the rows beneath show through.
        if (header.background == null) c.drawColor(Color.WHITE)
        header.draw(c)
        c.restore()
    }

    @Suppress("UNCHECKED_CAST")
    private fun headerView(parent: RecyclerView, position: Int): View {
        val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val viewType = typed.getItemViewType(position)
        var holder = headerHolder
        if (holder == null || viewType != headerViewType) {
            holder = typed.createViewHolder(parent, viewType)
            headerHolder = holder
            headerViewType = viewType
            headerPosition = RecyclerView.NO_POSITION
        }
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        // Rebinds when the position changed, after any adapter change, or when the list's inner
        // width no longer matches, as after a resize. A fresh holder has not been laid out and has
        // width 0, so it is always measured once.
        if (headerPosition != position || holder.itemView.width != width) {
            typed.bindViewHolder(holder, position)
            headerPosition = position
            val view = holder.itemView
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return holder.itemView
    }
}
