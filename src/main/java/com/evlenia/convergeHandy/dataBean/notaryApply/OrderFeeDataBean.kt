/*
 * Holds an order's fee breakdown as a serializable bean, with totals for paid, refunded, unpaid
 * and unrefunded amounts plus per-trade detail. Paid and refund trades each nest OrgInfo entries,
 * which list Shop and FeeItem rows, so the classes form one tree rooted here. Every field is
 * nullable and defaults to null, so absent values stay null rather than zero and must be
 * null-checked before use.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 *订单费用信息
 */

class OrderFeeDataBean : Serializable {
    /**
     * Nullable Boolean, so null is distinct from false; test it with == true rather than negation.
     */
    var isCustomPay: Boolean? = null
    /**已支付*/
    var paid: Double? = null
    /**全部已退款*/
    var refunded: Double? = null
    /**应支付*/
    var unpaid: Double? = null

    /**未退款*/
    var unRefund: Double? = null


    /**
     * One entry per payment trade; may be null or empty when nothing is paid.
     */
    var paidInfo: List<PaidInfo>? = null

    /**
     * One entry per refund trade, each with its own refund plan nodes.
     */
    var refundInfo: List<RefundInfo>? = null

    /**
     * A single object rather than a list, combining one total with its per-organization breakdown.
     */
    var unpaidInfo: UnpaidInfo? = null


    /**
     * 已支付的item
     */
    data class PaidInfo(
            var tradeAmount: Double? = null,
            var tradedAt: Int? = null,
            var orgInfo: List<OrgInfo>? = null,
            var tradeOpName: String? = null,
            var tradeId: String? = null,
            var tradeType: Int? = null,
            var tradeChannel: Int? = null
    ) : Serializable

    data class UnpaidInfo(
            var totalAmount: Double? = null,
            var orgInfo: List<OrgInfo>? = null
    ) : Serializable

    /**
     * 已退款的
     */
    data class RefundInfo(
            var refundPlan: List<RefundPlan>? = null,
            var tradeAmount: Double? = null,
            var tradedAt: Int? = null,
            var orgInfo: List<OrgInfo>? = null,
            var tradeOpName: String? = null,
            var tradeId: String? = null,
            var tradeType: String? = null,
            var stattus: String? = null,
            var tradeChannel: Int? = null
    ) : Serializable

    /**
     * 机构信息
     */
    data class OrgInfo(
            var tradeAmount: Double? = null,
            var orgName: String? = null,
            var feeOrg: String? = null,
            var shops: List<Shop>? = null,
            var feeItem: List<FeeItem>? = null
    ) : Serializable

    data class Shop(
            var itemName: String? = null,
            var payable: Double? = null,
            var price: Double? = null,
            var invoice: Boolean? = null,
            var unpaid: Double? = null
    ) : Serializable

    data class FeeItem(
            var itemName: String? = null,
            var amount: Double? = null,
            var issueName: String? = null
    ) : Serializable

    data class RefundPlan(
            var node: Int? = null,
            var refundAt: Int? = null
    ) : Serializable

}
