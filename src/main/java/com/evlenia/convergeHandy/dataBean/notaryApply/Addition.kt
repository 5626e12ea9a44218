/*
 * Java-serializable record whose fields are all required and non-null except evaluateFlag, which
 * defaults to null.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

data class Addition(
    var evaluateFlag: Int? = null,
    var materialNum: Int,
    var process: MutableList<Proces>,
    var verifyAddress: String, //核查人地址
    var verifyPhone: String, //核查人电话
    var verifyReceiver: String //核查人
):Serializable
