/*
 * Serializable holder for a nullable list of signature check results, each keeping certificate
 * name, algorithm, serial number, sign date and status code as nullable strings.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class FileCAInfoDataBean: Serializable {
    var message: List<FileCAInfo>?= null    //message为验签结果

    data class FileCAInfo(
        var commonName: String? = null,
        var signAlg: String? = null,
        var certSN: String? = null,
        var signDate: String? = null,
        var statusCode: String? = null
    ): Serializable
}
