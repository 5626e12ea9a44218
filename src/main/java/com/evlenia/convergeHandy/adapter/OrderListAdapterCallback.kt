/*
 * Receives each tap from the order list adapter, with the row position and item, for the card
 * itself and each of its six action buttons.
 */
package com.evlenia.convergeHandy.adapter

import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean.OrderListItem

interface OrderListAdapterCallback {
    fun onCancelClick(index: Int, item: OrderListItem)
    fun onItemClick(index: Int, item: OrderListItem)
    fun onUploadClick(index: Int, item: OrderListItem)
    fun onAdjustClick(index: Int, item: OrderListItem)
    fun onSignClick(index: Int, item: OrderListItem)
    fun onPayClick(index: Int, item: OrderListItem)
    fun onEvaluateClick(index: Int, item: OrderListItem)
}
