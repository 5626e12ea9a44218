package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * 申请证书接口返回实体
 *
 */
data class CertInfo(
    var bizInfo: String? = null,
    var certId: String? = null
) : Serializable
