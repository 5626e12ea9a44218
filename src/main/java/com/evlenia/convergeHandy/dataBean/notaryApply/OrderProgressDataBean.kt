/*
 * Serializable progress holder: a progress string and a nullable list of follow entries.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OrderProgressDataBean:Serializable {

    var bizSpeedProgress: String? = null
    var follows: List<OrderProgressFollow>? = null

}
