/*
 * Receives the area picked in ChooseAreaDialog: true for the china option.
 */
package com.evlenia.convergeHandy.activity

interface ChooseAreaDialogDialogCallback {
    fun confirm(isInChina: Boolean)
}
