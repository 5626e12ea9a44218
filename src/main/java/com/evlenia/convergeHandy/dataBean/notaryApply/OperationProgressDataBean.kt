/*
 * Serializable progress data with two labels and two user lists, each OperationUser holding a name
 * and a done flag that starts false.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OperationProgressDataBean : Serializable {
    /**
     * Each lateinit field here throws if read before it is assigned.
     */
    lateinit var label1: String
    lateinit var label2: String
    lateinit var users: ArrayList<OperationUser>
    lateinit var tempusers: ArrayList<OperationUser>

    class OperationUser: Serializable {
        lateinit var userName: String
        var isDone = false
    }
}
