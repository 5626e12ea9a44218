/*
 * Plain holder for one client attached to an order, carrying identity, certificate, contact,
 * messaging and signing fields, all nullable and defaulting to null. certifyResult holds a
 * two-character status string whose values are listed in the comment above it.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

class OrderMaterialClient {
        var address: String? = null
        var belongId: String? = null
        var bizClientId: String? = null
        var bizSummaryId: String? = null
        var certNum: String? = null
        var certType: Int? = null
    //identity：身份认证结果
    //00：已认证
    //01：未认证
    //02：待认证（已提交认证，等待回调结果）
    //11：已认证（再一次认证）
    //12：待认证（已提交待再一次认证）
        var certifyResult: String? = null
        var clientName: String? = null
        var clientPhone: String? = null
        var clientType: Int? = null
        var commonCustomerId: String? = null
        var createdAt: Int? = null
        var identity: String? = null
        var imUserId: String? = null
        var policeAuthStreamNo: String? = null
        var signSort: Int? = null
        var userId: String? = null
}
