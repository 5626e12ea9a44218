/*
 * Receives taps on fee rows, with each row's position and record.
 */
package com.evlenia.convergeHandy.adapter

import com.evlenia.convergeHandy.dataBean.notaryApply.FeeRecordDataBean

interface FeeRecordAdapterCallback {

    fun onItemClick(index : Int, item : FeeRecordDataBean.FeeRecordItem)
}
