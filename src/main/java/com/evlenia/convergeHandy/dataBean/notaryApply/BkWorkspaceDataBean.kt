/*
 * Serializable pickup-window entry holding an id and a short display name.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * 领取公证书的窗口（取证地点）
 */
class BkWorkspaceDataBean : Serializable {
    var bkWorkspaceId: String? = null
    var simpleName: String? = null
}
