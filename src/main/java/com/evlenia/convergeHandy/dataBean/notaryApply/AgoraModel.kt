package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * 声网参数model
 *
 */
class AgoraModel(
    var action: Int? = null,
    var uid: Int? = null,
    var channelProfile: Int? = null,
    var channelName: String? = null,
    var remark: String? = null,
    var users: MutableList<AgoraUser?>? = null

) : Serializable
