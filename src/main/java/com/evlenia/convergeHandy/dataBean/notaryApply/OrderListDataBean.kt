/*
 * Holds one page of an order list: a nullable list of order items and a total count, with no logic
 * of its own. Each item is a Serializable holder whose fields are set from outside; most default
 * to null, while some start with non-null defaults (empty strings, an empty list, bizType 101,
 * evaluate and feeStatus 0).
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OrderListDataBean {
    var rows: ArrayList<OrderListItem>? = null
    /**
     * Set independently of rows, so it need not equal rows.size.
     */
    var total:Int = 0

    class OrderListItem: Serializable {
        var appKey: String? = null
        var bizCreateId: String? = null
        var bizCreateName: String? = null
        var bizCreatePhone: String? = null
        var bizEmpId: String? = null
        var bizEmpMobile: String? = null
        var bizNo: String? = null
        var bizSummaryId: String? = null
        var createdAt: Int? = null
        var evaluate: Int = 0
        var evaluateFlag: Int? = null
        var feeStatus: Int = 0
        var nodeKey: String = ""
        var nodeTplKey: String = ""
        var bizType: Int = 101
        var isSection: Boolean = false
        var nodeType: Int? = null
        var orderCode: String? = null
        var orderId: String? = null
        var orderType: Int? = null
        var orgId: String? = null
        var orgName: String = ""
        var orgInfo: List<String> = listOf()
        var nodeName: String = ""
        var bizInfo: String = ""
        var bizInfoDetail: String = ""
        var source: Int? = null
        var tenantId: String? = null
        var tenantName: String? = null
        var userId: String? = null
        /**
         * Being lateinit, reading yearMonth before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var yearMonth: String

        var materialStatus:Int = -1 // -1未知，0-补充，1-全部满足

    }

}
