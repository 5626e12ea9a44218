/*
 * Describes one required material of an order and turns its raw JSON strings into typed fields.
 * parse() reads materialValue as a JSON array of file entries, sorts them by time, derives
 * fileCodes, fileMD5s and datetimes from the sorted list, and, for target type 2 with exactly two
 * files, fills front and back. It then reads materialDesc into requirement, swallowing any error
 * there. waitUploadImages is local state that parse never touches.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

import org.json.JSONArray

class OrderMaterial: Serializable {
    var auditAt: Int? = null
    var auditDesc: String? = null
    var back: String? = null
    var belongName: String? = null
    var belongNum: String? = null
    var datetimes: List<Map<String, Any>>? = null
    var delType: Int? = null
    var fileCodes: List<String>? = null
    var fileMD5s: List<Map<String, String>>? = null
    var front: String? = null
    var imgs: List<String>? = null
    var marriageType: Int? = null
    var materialDesc: String? = null
    var materialId: String? = null
    var materialKey: String? = null
    var materialName: String? = null
    var materialStatus = 0
    var materialTargetType: Int? = null
    var materialType: Int? = null
    var materialTypeName: String? = null
    var materialValue: String? = null
    var nodeId: String? = null
    var orderId: String? = null
    var pushStatus: Int? = null
    var requirement: ArrayList<MaterialDesc>? = null
    var restrictMax: Int? = null
    var restrictMin: Int? = null
    var sampleFile: String? = null
    var sampleFileDesc: String? = null
    var sort: Int? = null
    var templateFile: String? = null
    var templateFileDesc: String? = null
    var values: List<OrderMaterialFile>? = null



    //-----------------以下参数自定义的
    //等待上传的文件（图片）
    var waitUploadImages:ArrayList<String> = arrayListOf()



    //解析数据
    fun parse(){
        // A missing value is treated as an empty array, so parse then produces empty lists.
        if(materialValue == null){
            materialValue = "[]"
        }
        val files = JSONArray(materialValue)
        val list = arrayListOf<OrderMaterialFile>()
        for(i in 0 until files.length()){
            val file = files.getJSONObject(i)
            val m = OrderMaterialFile()
            if(file.has("datetime")){
                m.datetime = file.getLong("datetime")
            }
            // index is also stored into datetime; it is read second, so it takes precedence when
            // both keys are present.
            if(file.has("index")){
                m.datetime = file.getLong("index")
            }
            if(file.has("fileName")){
                m.fileName = file.getString("fileName")
            }
            if(file.has("fileCode")){
                m.fileCode = file.getString("fileCode")
            }
            if(file.has("md5")){
                m.md5 = file.getString("md5")
            }
            list.add(m)
        }

        // Sorts ascending by time, e.g. entries with times 30 and 10 end up as [10, 30]; an entry
        // whose datetime stays null makes this throw and stops parse before requirement is read.
        list.sortWith(Comparator { a, b -> a.datetime!!.compareTo(b.datetime!!) })
        // Each derived list follows the sorted order; a file entry without fileCode, or without
        // md5 for fileMD5s, makes these lines throw.
        fileCodes = list.map { it.fileCode!! }
        fileMD5s = list.map { mapOf("key" to it.fileCode!!, "value" to it.md5!!) }
        datetimes = list.map { mapOf("key" to it.fileCode!!, "value" to it.datetime!!) }

        // The earlier-timestamped file becomes front and the later one back; any other count
        // leaves front and back unchanged.
        if(materialTargetType == 2 && fileCodes != null && fileCodes!!.size == 2){
            back = fileCodes!![1]
            front = fileCodes!![0]
        }



        // If materialDesc is null or not a JSON array, the constructor throws before requirement
        // is reset, so requirement keeps its previous value; a failure inside the loop leaves the
        // items added so far.
        try {
            val array = JSONArray(materialDesc)
            requirement = arrayListOf()
            for (i in 0 until array.length()){
                val item = array.getJSONObject(i)
                val requirementData = MaterialDesc()
                if(item.has("type")){
                    requirementData.type = item.getInt("type")
                }
                if(item.has("name")){
                    requirementData.name = item.getString("name")
                }
                if(item.has("desc")){
                    requirementData.desc = item.getString("desc")
                }
                requirement!!.add(requirementData)
            }
        }catch (_: Exception) {

        }
    }
}
