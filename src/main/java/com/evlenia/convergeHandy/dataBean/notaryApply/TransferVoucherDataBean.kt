/*
 * Holds one page of transfer voucher records: a count plus an optional list of vouchers, each of
 * which may carry attachment entries and one invoice. Every property is mutable and starts as
 * null, except the count, so any field may be missing. The voucher, attachment and invoice types
 * are Serializable, while the outer holder is not.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class TransferVoucherDataBean {
    /**
     * Starts at 0, and no code here ties it to the size of rows.
     */
    var total  = 0
    /**
     * Stays null until assigned, so callers must handle both null and an empty list.
     */
    var rows: ArrayList<TransferVoucher>? = null

    /**
     * Java serialization needs every non-null field's runtime object to be serializable, including
     * the concrete list behind orderTransferAttaches.
     */
    class TransferVoucher : Serializable {
        var transferAccount: String? = null
        var orderInvoiceId: String? = null
        var orderTransferAttaches: List<OrderTransferAttache>? = null
        var num: Int? = null
        var transferCheckName: String? = null
        var transferClientName: String? = null
        var orderId: String? = null
        var transferCheckAt: Int? = null
        var transferCheckRemark: String? = null
        var orderTransferId: String? = null
        var applyAt: Int? = null
        var amount: Double? = null
        var transferBankName: String? = null
        var orderInvoice: OrderInvoice? = null
        var orderTransferStatus: Int? = null
        var applyRemark: String? = null
        var applyName: String? = null
    }

    /**
     * As a data class, equals, hashCode, toString and copy cover all seven constructor properties.
     */
    data class OrderTransferAttache(
        var trnasferAttachId: String? = null,
        var orderId: String? = null,
        var orderTransferId: String? = null,
        var attachName: String? = null,
        var attachCode: String? = null,
        var attachMd5: String? = null,
        var creatredAt: Int? = null
    ):Serializable

    /**
     * Equality and copy span all nineteen properties, so two invoices differing only in
     * invoiceStatus are unequal.
     */
    data class OrderInvoice(
        var orderInvoiceId: String? = null,
        var orderId: String? = null,
        var orderCode: String? = null,
        var bizSummaryId: String? = null,
        var bizNo: String? = null,
        var invoiceCate: Int? = null,
        var drawNo: String? = null,
        var invoiceAmount: Double? = null,
        var invoiceTitle: String? = null,
        var invoiceNum: String? = null,
        var registerAddr: String? = null,
        var registerMobile: String? = null,
        var openAccountBank: String? = null,
        var createdAt: Int? = null,
        var invoiceStatus: Int? = null,
        var tanentId: String? = null,
        var openAccount: String? = null,
        var invoiceType: Int? = null,
        var invoiceBizCate: Int? = null
    ) : Serializable
}
