package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * 订单流程
 */
data class Proces(var key : String,  var value: Boolean):Serializable
