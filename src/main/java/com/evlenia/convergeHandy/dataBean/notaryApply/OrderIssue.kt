/*
 * Holds one order record as a single mutable data class; implementing java.io.Serializable lets an
 * instance go through Java serialization, since every property is a String or Int.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * Thirteen properties have no default and must be passed when constructing, while all others start
 * as null. Some coded values are Int (bizCate, deliveryMethod, nodeType) but price and
 * workCopyDefaultCnt are Strings, so arithmetic on them needs parsing first. The generated equals,
 * hashCode and copy cover every property listed here.
 */
data class OrderIssue(
    var appKey: String,
    var applyMark: String?=null,
    var bizCate: Int?=null,
    var bizCateName: String?=null,
    var bizEmpId: String?=null,
    var bizEmpMobile: String?=null,
    var bizEmpName: String?=null,
    var bizId: String,
    var bizNum: Int,
    var channelSrc: String?=null,
    var confidentialityLevel: String,
    var customerAddress: String?=null,
    var deliveryMark: String?=null,
    //送达方式
    var deliveryMethod: Int?=null,
    var deliveryMethodName: String,
    var memo: String?=null,
    var nodeCode: String?=null,
    var nodeId: String,
    var nodeName: String?=null,
    var nodeSubCode: String,
    var nodeSubId: String,
    var nodeSubName: String,
    var nodeType: Int,
    var orderId: String,
    var orgId: String?=null,
    var orgName: String?=null,
    var price: String?=null,
    var priceType: String?=null,
    var pushStatus: String?=null,
    var specialRequirements: String?=null,
    var subGroup: String?=null,
    var tenantCityName: String?=null,
    var tenantId: String?=null,
    var tenantName: String?=null,
    var usageCode: String,
    var usageCountryCn: String?=null,
    //目标国家
    var usageCountryCode: String?=null,
    //应用国家
    var usageCountryEn: String?=null,
    //使用说明备注内容
    var usageDesc: String?=null,
    //指定语言编码
    var usageLangCode: String?=null,
    var usageLangName: String?=null,
    var usageName: String,
    var userId: String?=null,
    var userName: String?=null,
    var version: String?=null,
    var workCopyDefaultCnt: String?=null,
    ):Serializable
