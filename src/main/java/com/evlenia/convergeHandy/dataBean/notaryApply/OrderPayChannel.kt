/*
 * Serializable holder for one nullable integer pay channel.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OrderPayChannel:Serializable {
    // 支付渠道
    var payChannel:Int? = null
}
