/*
 * Receives the AnySign result from the dialog that SignFileActivity opens and turns it into an
 * upload request. When the API reports ready, it generates the encrypted sign request and resets
 * the API. It then builds a body from the activity's orderDetail, data and signObj plus a stored
 * police certificate number, and schedules a SignUploadRunnable 500 ms later. Dismiss and cancel
 * are ignored.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.os.Handler

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener
import cn.org.bjca.anysign.android.api.core.SignatureAPI
import cn.org.bjca.anysign.android.api.core.domain.SignResult
import cn.org.bjca.anysign.android.api.core.domain.SignatureType

import com.evlenia.convergeHandy.utils.PreferencesProcess

import java.util.ArrayList
import java.util.HashMap

/**
 * 签字回调
 */
class SignResultListener(
    val activity: SignFileActivity, private val api: SignatureAPI
) : OnSignatureResultListener {

    override fun onSignResult(signResult: SignResult) {
        // isReadyToGen returns 0 when generation can go ahead; any other value shows an alert and
        // uploads nothing.
        val ready = api.isReadyToGen()
        if (ready == 0) {
            val result = api.genSignRequest() as String
            // 生成签名请求后重置API
            api.resetAPI()
            // Falls back to an empty string when no police certificate number is stored.
            val policeCertStreamNo = PreferencesProcess.preGetPoliceCertStreamNo() ?: ""
            val httpBody = HashMap<String, Any>()
            httpBody["orderId"] = activity.orderDetail.orderId!!
            httpBody["encData"] = result
            httpBody["policeCertStreamNo"] = policeCertStreamNo
            val list: ArrayList<Map<String, String>> = arrayListOf()
            list.add(
                hashMapOf(
                    "fileId" to activity.data.bizFileId!!,
                    "singRecordId" to activity.signObj!!.signRecordId!!,
                    "ossCode" to activity.data.signFileUrl!!
                )
            )
            httpBody["files"] = list
            val signUploadRunnable = SignUploadRunnable(this, httpBody)
            // Handler() binds to the calling thread's looper, so the upload starts 500 ms later on
            // that thread.
            Handler().postDelayed(signUploadRunnable, 500)
        } else {
            activity.alert("错误", "数据未准备完成")
        }
    }

    override fun onDismiss(i: Int, signatureType: SignatureType) {}
    override fun onCancel(i: Int, signatureType: SignatureType) {}
}
