/*
 * Lets the list's owner handle edit and delete taps by row position.
 */
package com.evlenia.convergeHandy.adapter

interface ApplyUserAdapterCallback {
    fun onEdit(position:Int);
    fun onDel(position:Int);
}
