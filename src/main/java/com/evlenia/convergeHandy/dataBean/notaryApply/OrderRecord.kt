/*
 * Holds one order record as a mutable value object: every field is a constructor property, the
 * non-null ones must be supplied, and most nullable ones default to null so partial data can still
 * build an instance.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * Because this is a data class, equals, hashCode, toString and copy use all constructor
 * properties. Since each is a var, changing one after storing the object in a hash-based set or
 * map changes its hash. Serializable works because every property is a String or Int.
 */
data class OrderRecord(
    var abortReason: String? = null,
    var assignAt: String? = null,
    var bizType: String? = null,
    var bkBillInfoId: String? = null,
    var bkBillNo: String? = null,
    var checkOrgFileStatus: Int,
    var clients: String? = null,
    var createId: String,
    var createName: String? = null,
    var createdAt: Int,
    var dispatch: Int,
    var distributedAt: String? = null,
    var elecStatus: String? = null,
    var enterpriseName: String? = null,
    var enterpriseNum: String? = null,
    var feeStatus: Int? = null,
    var isPriceed: String? = null,
    var isTransfer: Int,
    var isTransferBook: Int,
    var mailAddress: String? = null,
    var materialStatus: Int? = null,
    var nodeInstId: String? = null,
    var nodeTplId: String? = null,
    var nodeTplKey: String? = null,
    var offlineTransferStatus: Int? = null,
    var orderClientCate: Int,
    var orderClientIdNum: String? = null,
    var orderClientIdentity: String? = null,
    var orderClientMobile: String? = null,
    var orderClientName: String,
    var orderCode: String,
    var orderDesc: String,
    var orderId: String,
    var orderPrice: String? = null,
    var orderType: Int? = null,
    var processInstId: String? = null,
    var receiveLocId: String? = null,
    var receiveLocName: String? = null,
    var receiveType: Int = 0,
    var refundStatus: String? = null,
    var signCertNum: String? = null,
    var signStatus: Int? = null,
    var source: Int,
    var tenantCityName: String,
    var tenantId: String,
    var tenantName: String,
    var updateId: String? = null,
    var updatedAt: Int,
    var userId: String? = null,
    var userName: String? = null,
    var version: String
) : Serializable
