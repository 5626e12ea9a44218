/*
 * Holds a WeChat pay result: a record id, an invoice number that defaults to empty, and the pay
 * parameters.
 */
package com.evlenia.convergeHandy.dataBean

/**
 * 微信支付返回的数据类
 */
class WechatPayDataBean {
    lateinit var orderCopyRecId: String
    var invoiceDrawNo = ""
    lateinit var payData: WechatPayObjectModel
}
