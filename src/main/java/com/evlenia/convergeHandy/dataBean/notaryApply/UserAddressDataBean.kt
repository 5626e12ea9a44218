/*
 * Holds a user's contact and address form entries and serializes the name, mobile, area, address
 * and areaIs list into a JSON object string.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

class UserAddressDataBean:Serializable{
    var name:String?=null
    var mobile:String?=null
    var area:String?=null
    var address:String?=null
    var areaIs= arrayListOf(0,0,0)
    var areaLs= arrayListOf<String>()
    /**
     * Null string fields are left out of the output by JSONObject.put; areaLs is not written.
     */
    fun toJSONString():String{
        val json=JSONObject()
        json.put("name",name)
        json.put("mobile",mobile)
        json.put("area",area)
        json.put("address",address)
        json.put("areaIs", JSONArray(areaIs))
        return json.toString()
    }
}
