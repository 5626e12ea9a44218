/*
 * Serializable applicant form holding client category and identity codes, enterprise name, number
 * and address, and personal contact fields, which default to 0 or an empty string.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class ApplyUser : Serializable {
    var orderClientCate: Int = 0
    var orderClientIdentity: Int = 0
    var enterpriseName: String = ""
    var enterpriseNum: String = ""
    var enterpriseAddr: String = ""
    var orderClientIdentityName: String = ""
    var orderClientName: String = ""
    var orderClientMobile: String = ""
    var orderClientIdNum: String = ""
    var orderClientAddress: String = ""
}
