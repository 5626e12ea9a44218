/*
 * Record for a session, holding face, order and channel identifiers, creator details, a client
 * list, and both a remark string and a separate Remark object. Every field is nullable and
 * defaults to null, and the nested classes are Serializable too because Java serialization of the
 * outer object also writes them.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class AgoraAcceptModel(
    var faceId: String? = null,
    var orderId: String? = null,
    var channelId: String? = null,
    var faceFlag: Int? = null,
    var createId: String? = null,
    var createName: String? = null,
    var createdAt: String? = null,
    var remark: String? = null,
    var clients: MutableList<Client>? = null,
    var remarkModel: Remark? = null
) : Serializable {
    class Remark(
        var content: String? = null,
        var users: MutableList<User>? = null,
    ) : Serializable

    /**
     * Links a string userId to an Int uid.
     */
    class User(
        var userId: String? = null,
        var uid: Int? = null
    ) : Serializable

    class Client(
        var faceUserId: String? = null,
        var orderId: String? = null,
        var faceId: String? = null,
        var userId: String? = null,
        var userName: String? = null
    ) : Serializable
}
