/*
 * Shows the signature certificate entries for one business file. The launcher passes a title and
 * three serializable beans as extras, and onCreate reads them. getCAInfo then queries the CA-info
 * endpoint, sending the file's signFileUrl as ossCode. On success, the returned entries are
 * reduced to one per certificate serial number, and each one is inflated as a row in container,
 * with the last row's divider hidden. The preview button opens the same signed file in
 * PdfShowActivity, and the left icon closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.PdfShowActivity
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.FileCAInfoDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse

import org.jetbrains.anko.startActivity

class FileCAInfoActivity : BaseActivity() {
    override fun getViewByR(): Int {
        return R.layout.activity_file_ca_info
    }

    @BindView(R.id.container)
    lateinit var container: LinearLayout

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView
    /**
     * Set from the intent extras in initData; its signFileUrl is both the query key and the file
     * that is previewed, and getCAInfo throws if it is null.
     */
    lateinit var data: OrderBizFileDataBean.BizFile
    lateinit var orderDetail: OrderDetailDataBean
    lateinit var orderBizFile: OrderBizFileDataBean
    /**
     * Assigned only when the response carries entries, and initViews reads it, so it stays
     * uninitialized when the message list is null or empty.
     */
    lateinit var list: ArrayList<FileCAInfoDataBean.FileCAInfo>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    fun initData() {
        val intent = intent
        tv_title.text = intent.getStringExtra("title")
        // Each cast expects the extra that start() puts under the same key; a missing extra makes
        // the cast to a non-null type throw.
        data = intent.getSerializableExtra("data") as OrderBizFileDataBean.BizFile
        orderBizFile = intent.getSerializableExtra("orderBizFile") as OrderBizFileDataBean
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        getCAInfo()

    }

    fun getCAInfo() {
        val params = HashMap<String, String>()
        params["ossCode"] = data.signFileUrl!!
        OkGo.get<OKgoResponse<FileCAInfoDataBean>>(API.getInstance().QUERY_CA_INFO)
            .tag(this)
            .params(params)
            .execute(object :JsonCallback<OKgoResponse<FileCAInfoDataBean>>(){
                override fun onSuccess(response: Response<OKgoResponse<FileCAInfoDataBean>>) {
                    // A null or empty message list skips the update entirely, so container keeps
                    // no rows.
                    if (!(response.body().`object` as FileCAInfoDataBean).message.isNullOrEmpty()){
                        list = (response.body().`object` as FileCAInfoDataBean).message as ArrayList<FileCAInfoDataBean.FileCAInfo>
                        // keep only the first entry for each certificate serial number
                        val infoList = ArrayList<FileCAInfoDataBean.FileCAInfo>()
                        list.forEach {
                            // Linear scan against the kept entries: serials A, B, A yield A, B.
                            if (infoList.none { info-> info.certSN == it.certSN }){
                                infoList.add(it)
                            }
                        }
                        // The deduplicated entries are copied back into list because initViews
                        // iterates list, not infoList.
                        list.clear()
                        list.addAll(infoList)
                        initViews()
                    }
                }
            })
    }

    fun initViews() {
        for ((i,item) in list.withIndex()) {
            // Inflated without a parent, so the row is attached to container only by addView
            // below.
            val v = LayoutInflater.from(this).inflate(R.layout.layout_ca_info, null)
            v.findViewById<TextView>(R.id.signAlg).text = item.signAlg
            v.findViewById<TextView>(R.id.certSN).text = item.certSN
            v.findViewById<TextView>(R.id.signDate).text = item.signDate
            // With three rows only index 2 hides its divider, so lines appear only between rows.
            if (i == list.size-1){
                v.findViewById<View>(R.id.line).visibility = View.GONE
            }
            container.addView(v)

        }
    }

    companion object{
        /**
         * These keys must match the ones read by getStringExtra and getSerializableExtra in
         * initData.
         */
        fun start(context:Context, title:String, data:OrderBizFileDataBean.BizFile, orderBizFile:OrderBizFileDataBean, orderDetail:OrderDetailDataBean){
            context.startActivity<FileCAInfoActivity>(
                "title" to title,
                "data" to data,
                "orderBizFile" to orderBizFile,
                "orderDetail" to orderDetail
            )
        }
    }

    @OnClick(R.id.button)
    fun preview() {
        PdfShowActivity.start(this, data.signFileUrl, data.bizFileName)
    }
    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }
}
