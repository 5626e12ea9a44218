/*
 * Holds payment parameters as strings; every field is lateinit, so reading one before it is set
 * throws.
 */
package com.evlenia.convergeHandy.dataBean

class WechatPayObjectModel {
    lateinit var appid : String
    lateinit var jtfPayBillNo : String
    lateinit var noncestr : String
    /**
     * Backticks are needed because package is a Kotlin keyword.
     */
    lateinit var `package` : String
    lateinit var partnerid : String
    lateinit var payId : String
    lateinit var prepayid : String
    lateinit var sign : String
    lateinit var timestamp : String
}
