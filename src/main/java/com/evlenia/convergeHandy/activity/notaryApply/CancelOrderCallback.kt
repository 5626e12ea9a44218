/*
 * Network callback for the cancel-order request. After a successful JSON response it triggers an
 * auto-refresh of the owning order detail screen and ignores the response body.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse

class CancelOrderCallback(private val owner: CancelOrderDialogCallback, context: Context) :
        JsonCallback<OKgoResponse<SimpleResponse>>(context) {
    override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
        owner.activity.freshView.autoRefresh()
    }
}
