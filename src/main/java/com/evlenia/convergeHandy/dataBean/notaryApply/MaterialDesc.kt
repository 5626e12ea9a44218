package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

//材料说明
data class MaterialDesc(var type: Int? = null,    //1：图片，2：文件，3：文档，4：视频 5：音频（media）6:签名文件（sign_data）(可判断需要显示出来的示例)
                        var name: String? = null,    //图片示例
                        var desc: String? = null     //图片示例对应的描述 "营业执照"
) : Serializable
