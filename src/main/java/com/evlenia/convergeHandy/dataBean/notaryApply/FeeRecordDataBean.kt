/*
 * Serializable holder for a page of trade records. It has a count, total, and an optional rows
 * list of FeeRecordItem. Each item carries nullable trade, payer and invoice fields, and can also
 * serve as a section header row grouped by yearMonth.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/*
* 获取交易记录
* */
class FeeRecordDataBean: Serializable {
    var total: Int = 0
    var rows: ArrayList<FeeRecordItem>? = null

    class FeeRecordItem : Serializable {

        //record_id  用于查询明细 的
        var tradeId: String? = null
        var bizNo: String? = null
        var fpjlVcmno: String? = null
        var bizInfo: String? = null
        var bizInfoDetail: String? = null
        var bizType :Int? = null
        var tradeAmount: Double? = null
        var tradeType: Int? = null
        var tradeAt: Int? = null
        var tradeChannel: Int? = null
        var orgInfo: List<OrderFeeDataBean.OrgInfo>? = null
        var payer: String? = null
        var invoiceDrawNo: String? = null
        var createdAt: Int? = null
        var bizSummaryId: String? = null
        var payRefundRecId: String? = null
        var appKey: String? = null

        //section比较相关
        var isSection: Boolean = false   //标记显示在RecyclerView中是标题还是内容
        /**
         * Being lateinit, reading this before it is set throws
         * UninitializedPropertyAccessException, so every item must get a value before it is read.
         */
        lateinit var yearMonth: String   //季度每月一组，用于分隔的text


    }


}
