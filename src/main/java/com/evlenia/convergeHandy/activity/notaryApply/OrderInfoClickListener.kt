/*
 * Shared click listener whose onClick does nothing, so views using it ignore clicks.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.view.View

object OrderInfoClickListener :View.OnClickListener{
    override fun onClick(v: View?) {
    }

}
