/*
 * Click handler that adds its string to the detail screen's closeTips, then calls that screen's
 * showContent.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.view.View

class ShowContentClickListener(private val str: String, private val activity: OrderDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.closeTips.add(str)
        activity.showContent()
    }
}
