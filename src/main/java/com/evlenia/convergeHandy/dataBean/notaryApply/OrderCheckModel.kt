/*
 * Describes one check item of an order; every parameter defaults to null, and as a data class it
 * compares by value.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

data class OrderCheckModel(var orderCheckId: String? = null,
                           var orderId: String? = null,
                           var checkName:String?=null,


                           var checkTitle:String?=null,
                           var checkDesc:String?=null,
                            var sort:Int?=null
)
