/*
 * Serializable participant entry with identity, an Int uid and a state, plus nullable host, isSend
 * and self flags.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class AgoraUser(
    var userId: String? = null,
    var userName: String? = null,
    var uid: Int? = null,
    var state: Int? = null,
    var host: Boolean? = null,
    var isSend: Boolean? = null,
    var self: Boolean? = null,
) : Serializable
