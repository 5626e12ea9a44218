package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

/**
 * 提交，上传或者裁剪的文件；
 */
data class OrderMaterialFile(
    var fileName: String? = null,
    var fileCode: String? = null,
    var md5: String? = null,
    var datetime: Long? = null,
    var index: Int? = null
):Serializable
