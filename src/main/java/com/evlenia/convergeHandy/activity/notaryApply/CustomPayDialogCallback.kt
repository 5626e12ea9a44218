/*
 * Receives the confirmed amount from CustomPayDialog as a two-decimal string.
 */
package com.evlenia.convergeHandy.activity.notaryApply

interface CustomPayDialogCallback {
    fun confirm(money: String)
}
