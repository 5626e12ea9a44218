/*
 * Mutable holder for one evaluation and its audit state, where every field is nullable and starts
 * as null.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

/**
 * This is a plain class, not a data class, so two instances with equal fields are still unequal
 * and print without field values.
 */
class EvaluateContentDataBean {
    var auditId:String?=null //评价审核ID
    var avatar:String?=null
    var bizOrderNo:String?=null
    var createdAt:Int?=null
    var commentContent:String?=null
    var commentStar:Int?=null
    var commentedId:String?=null//被评价人 ID
    var tenantName:String?=null//被评价人 租户名称
    var commentedOrigId:String?=null//租户ID
    var commentedName:String?=null //被评价人名称
    var auditStatus:Int?=null  //审核状态
    var auditdAt:String?=null  //审核时间
    var auditRemark:String?=null  //驳回原因
    var commentLabelNames:String?=null
    var commentType:Int?=null //评价类型
    var bizDesc:String?=null

}
