/*
 * Serializable data class pairing a nullable string key with a nullable boolean value.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

data class OrderStatus(
    var key: String? = null,
    var value: Boolean? = null
):Serializable
