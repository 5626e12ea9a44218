package com.evlenia.convergeHandy.adapter.commonAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Single-layout list adapter: every row inflates layoutResId and is filled in convert.
 */
abstract class CommonBaseAdapter<T>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data)
