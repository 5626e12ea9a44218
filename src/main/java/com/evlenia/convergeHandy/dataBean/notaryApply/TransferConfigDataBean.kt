/*
 * Mutable nullable string fields for a transfer configuration. Unlike the other beans here, it
 * does not implement Serializable.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

class TransferConfigDataBean {

    var configId:String? = null
    var transferClientName:String? = null
    var tanentName:String? = null
    var tanentId:String? = null
    var transferAccount:String? = null
    var transferBankName:String? = null

}
