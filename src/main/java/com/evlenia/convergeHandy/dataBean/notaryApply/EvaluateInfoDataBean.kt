/*
 * Mutable holder pairing tenant and user details with a list of evaluation labels, where every
 * field starts as null.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

class EvaluateInfoDataBean {

    var tenantName:String?=null
    var tenantAvatar:String?=null
    var userName:String?=null
    var userAvatar:String?=null
    var tenantId:String?=null//租户ID
    var userId:String?=null//用户Id
    /**
     * Null and an empty list are different states, so readers must check both.
     */
    var label: List<Label>? = null

    /**
     * As a data class, labels with equal fields compare equal.
     */
    data class Label( //评价标签
        var commentLabelContent: String? = null,
        var commentLabelId: String? = null,
        var commentLabelType: Int? = null,//标签类型
        var commentStarId: Int? = null,//评价星级ID
        var commentStarLabelRelId: String? = null//关联id
    )
}
