/*
 * Base adapter that puts one PinnedHeaderItemDecoration on each RecyclerView it is attached to and
 * removes it on detach; subclasses only say which positions are headers.
 */
package com.evlenia.convergeHandy.recyclerPinnedHeader

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose pinned rows (for example month sections) stay stuck at the top of the list while
 * their rows scroll under them; the next pinned row pushes the current one up.
 */
abstract class PinnedHeaderAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private var decoration: PinnedHeaderItemDecoration? = null

    /**
     * True for the rows that act as headers.
     */
    abstract fun isPinnedPosition(position: Int): Boolean

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The decoration is created once and reused. Removing it before adding keeps a second
        // attach from drawing the header twice, and removing one that is not there does nothing.
        val itemDecoration = decoration ?: PinnedHeaderItemDecoration(this).also { decoration = it }
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        decoration?.let { recyclerView.removeItemDecoration(it) }
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
