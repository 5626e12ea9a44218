/*
 * Mutable holder whose lateinit fields throw if read before being assigned.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

class AlipayDataBean {
    lateinit var orderCopyRecId: String
    var invoiceDrawNo: String = ""
    lateinit var payData: String
}
