/*
 * Serializable bean for an order payment submission, holding amounts, pay channel, invoice
 * options, transfer account details and a nested list of uploaded voucher attachments. All
 * properties are mutable nullable fields except three lateinit ones, which must be assigned before
 * they are read.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * 订单支付提交的数据：
 *   支付信息
 */

class OrderPayDataBean: Serializable {

    // 应收金额；
    var money:Double? = null
    // 未支付的剩余金额
    var unpaidAmount:Double? = null
    // 客户自定义的价格；
    var isCustomPay:Boolean? = null
    var orderInvoiceId:String? = null

    // payChannel
    var payChannel:Int? = null


    // 开票信息
    var invoice:Boolean? = null
    var invoiceCate:Int? = null
    var invoiceType:Int? = null
    // transfer
    var transferAccount:String? = null
    var transferBankName:String? = null
    var transferClientName:String? = null
    var openAccount:String? = null
    var openAccountBank:String? = null

    /**
     * Reading invoiceTitle, invoiceNum or oldOrderInvoice before it is assigned throws
     * UninitializedPropertyAccessException, because none of them has a default.
     */
    lateinit var invoiceTitle:String
    lateinit var invoiceNum:String
    lateinit var oldOrderInvoice:TransferVoucherDataBean.OrderInvoice
    var registerAddr:String? = null
    var registerMobile:String? = null

    /**
     * 凭证上传
     */
    var orderTransferAttaches:List<OrderTransferAttache>? = null
    // 具体的 OrderTransferAttache
    class OrderTransferAttache:Serializable{
        var attachCode:String? = null
        var attachMd5:String? = null
        var attachName:String? = null
    }
}
