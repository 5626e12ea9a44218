/*
 * Order detail bean; lateinit properties throw UninitializedPropertyAccessException if read before
 * being assigned, while the nullable lists just stay null.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OrderDetailDataBean : Serializable {

    lateinit var addition: Addition
    var certs: List<CertInfo>? = null

    var clients: List<Client>? = null
    lateinit var orderId: String // 订单编号
    lateinit var orderIssues: List<OrderIssue>
    lateinit var orderRecord: OrderRecord
    lateinit var orderSummary: OrderSummary // 订单信息

    var process: List<OrderStatus>? = null



}
