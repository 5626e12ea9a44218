package com.evlenia.convergeHandy.dataBean.notaryApply

/**
 * 订单的电子证书，即 [CertInfo]
 */
typealias OrderCertsDataBean = CertInfo
