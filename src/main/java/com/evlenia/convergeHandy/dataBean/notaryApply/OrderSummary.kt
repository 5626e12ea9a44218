/*
 * Serializable summary bean with business, notary, creator and fee fields. Every field is nullable
 * except bizSummaryId.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OrderSummary :Serializable {
    /**
     * This property is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException, unlike the nullable fields below.
     */
    lateinit var bizSummaryId: String
    var bizTypeName: String? = null
    var orgInfo: String? = null
    var updatedAt: Int? = null
    var bizType: String? = null
    var bizInfo: String? = null
    var bizNo: String? = null
    var bizInfoDetail: String? = null
    var bizNotaryId: String? = null
    var feeStatus: Int? = null
    var evaluate: Int? = null
    var appKey: String? = null
    var bizNotaryPhone: String? = null
    /**
     * createdAt and updatedAt are Int, while bizCreateAt below is a String.
     */
    var createdAt: Int? = null
    var bizNotaryName: String? = null
    var bizCreateAt: String? = null
    var bizCreateId: String? = null
    var bizCreateName: String? = null
    var bizCreatePhone: String? = null
}
