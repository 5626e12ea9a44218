/*
 * Kotlin data class holding one client record, so equality, hashCode, copy and toString cover all
 * seventeen constructor fields; Serializable lets it pass through Java serialization.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * Fields without defaults must be given at construction, while the five nullable ones default to
 * null.
 */
data class Client(

    var address: String,
    var belongId: String? = null,
    var bizClientId: String,
    var bizSummaryId: String,
    var certNum: String,
    var certType: Int,
    var certifyResult: String? = null,
    var clientName: String,
    var clientPhone: String,
    var clientType: Int,
    var commonCustomerId: String? = null,
    var createdAt: Int,
    var identity: String,
    var imUserId: String,
    var policeAuthStreamNo: String? = null,
    var signSort: String? = null,
    var userId: String

):Serializable
