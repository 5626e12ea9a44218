/*
 * Serializable data class holding a node name, an integer contentAt and content text.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

data class OrderProgressFollow(
    var nodeName: String? = null,
    var contentAt: Int? = null,
    var content: String? = null
):Serializable
