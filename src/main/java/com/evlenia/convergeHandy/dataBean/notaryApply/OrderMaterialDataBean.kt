/*
 * Pairs an order's client list with its material list; both default to null.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply

class OrderMaterialDataBean {
    var clients: List<OrderMaterialClient>? = null
    var materials: List<OrderMaterial>? = null
}
