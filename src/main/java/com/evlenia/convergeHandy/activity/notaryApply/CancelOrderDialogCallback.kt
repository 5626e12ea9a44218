/*
 * Button handler for a cancel-order prompt. The right button closes the dialog and posts the
 * current order's id as JSON to the cancel endpoint; that request's callback then refreshes the
 * detail screen. The left button only closes the dialog.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.app.Dialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.PostRequest
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.utils.MyDialogcallback
import org.json.JSONObject

class CancelOrderDialogCallback(val activity: OrderDetailActivity) : MyDialogcallback {

    override fun rightmethod(dialog: Dialog) {
        dialog.dismiss()
        val param = HashMap<String, String>()
        // orderId must be non-null here, or the !! throws after the dialog is dismissed and before
        // any request is sent.
        param["orderId"] = activity.orderDetail.orderId!!
        (OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().ORDER_CANCEL)
                .tag(this)
                .upJson(JSONObject(param)) as PostRequest<OKgoResponse<SimpleResponse>>)
                .execute(CancelOrderCallback(this, activity.mContext))
    }

    override fun leftmethod(dialog: Dialog) {
        dialog.dismiss()
    }
}
