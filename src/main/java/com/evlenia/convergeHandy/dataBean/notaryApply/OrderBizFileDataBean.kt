/*
 * Holds an order's business files, clients, materials and videos as one Java-serializable object,
 * with every property a nullable var defaulting to null, so a bean can be created empty and filled
 * field by field. Each BizFile carries its own list of SignObj entries, so signing data sits one
 * level under a file. The nested types are Kotlin nested (not inner) classes that implement
 * Serializable themselves, so they serialize without capturing an outer instance.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

class OrderBizFileDataBean : Serializable{

    /**
     * Null means the list was never set, while an empty list is a separate state, so readers must
     * handle both.
     */
    var bizFiles: List<BizFile>? = null
    var clients: List<Client>? = null
    var materials: List<OrderMaterial>? = null
    var videos: List<Video>? = null


  class BizFile:Serializable {
        var bizFileCode: String? = null
        var bizFileId: String? = null
        var bizFileMd5: String? = null
        var bizFileName: String? = null
        var bizFileUrl: String? = null
        var bizNo: String? = null
        var createdAt: Int? = null
        var fileName: String? = null
        var fileSort: Int? = null
        var fileSource: Int? = null
        var fileType: Int? = null
        var imgCode: String? = null
        var isEleCert: Int? = null
        var orderId: String? = null
        var signBak: String? = null
        var signFileProcess: Int? = null
        var signFileUrl: String? = null
        /**
         * Signing entries for this file; each SignObj repeats bizFileId and orderId.
         */
        var signObjs: List<SignObj>? = null
        var signPushStatus: Int? = null
        var updatedAt: Int? = null
        var visible: Int? = null
    }


    class Video:Serializable {
        var channleId: String? = null
        var createName: String? = null
        var createdAt: Int? = null
        var memo: String? = null
        var orderId: String? = null
        var userNames: String? = null
        var videoCode: String? = null
        var videoDesc: String? = null
        var videoId: String? = null
        var videoMd5: String? = null
        var videoName: String? = null
        var videoStatus: Int? = null
    }


    class SignObj:Serializable {

        var bizFileId:String? = null
        var createdAt:Int? = null
        var kw:String? = null
        var loc:String? = null
        var orderId:String? = null
        var pageNo:Int? = null
        var signAt:Int? = null

        //签名code
        var signCode:String? = null

        //签名组ID
        var signGroupId:String? = null

        //签名id
        var signId:String? = null

        //签名人名称
        var signName:String? = null

        //签名编号
        var signNum:String? = null
        var signRecordId:String? = null
        var signStatus:Int? = null
        var signSubmitType:Int? = null
        var signTarget:Int? = null
        var signType:Int? = null
        var sort:Int? = null

    }

    /**
     * Four optional edges as Doubles; as a data class it gets value equality and copy, unlike the
     * other nested beans here, which compare by identity.
     */
    data class Loc(
            var left:Double? = null,
            var right:Double? = null,
            var top:Double? = null,
            var bottom:Double? = null
    ):Serializable
}
