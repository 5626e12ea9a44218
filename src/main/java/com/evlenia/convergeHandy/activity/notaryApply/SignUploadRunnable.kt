/*
 * Uploads the generated sign request as a JSON body to the SIGN_FILE endpoint; on success it posts
 * FileSignEvent and closes the signing activity.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.event.FileSignEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 签字结果上传
 */
class SignUploadRunnable(private val listener: SignResultListener, private val map: Map<String, Any>) : Runnable {

    override fun run() {
        // The map becomes a JSON object, so the files list is sent as an array of objects. Only
        // success is overridden here; other outcomes use JsonCallback's handling.
        OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().SIGN_FILE)
            .upJson(JSONObject(map))
            .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(listener.activity.mContext) {
                override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                    val event = FileSignEvent()
                    EventBus.getDefault().post(event)
                    listener.activity.finish()
                }
            })
    }

}
