package com.evlenia.convergeHandy.activity.notaryApply

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderCertsDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess
import org.json.JSONObject

class OrderDetailActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.order_detail_clients)
    lateinit var clientsView: RecyclerView

    @BindView(R.id.fresh_view)
    lateinit var freshView: SmartRefreshLayout

    @BindView(R.id.material_status)
    lateinit var materialStatus: TextView

    private var needLoadListData = false
    private var aleadyUpload = false

    var orderMaterial: OrderMaterialDataBean? = null
    lateinit var data: OrderListDataBean.OrderListItem

    override fun initView() {
        tv_title.text = "详情"
        clientsView.layoutManager = LinearLayoutManager(this)
        freshView.setFooterHeight(0f)

        // Pull-to-refresh reruns the whole chain: intent extras are read again, then summary,
        // detail, progress, materials and certificates are fetched.
        freshView.setOnRefreshListener { initData() }
        freshView.autoRefresh()
    }

    override fun initData() {
        val intent = intent
        // The cast fails if the intent has no "data" extra or it holds another type.
        data = intent.getSerializableExtra("data") as OrderListDataBean.OrderListItem
        needLoadListData = intent.getBooleanExtra("needLoadListData", false)

        querySummary()
    }

    private fun loadDetail() {
        var params = HashMap<String, String>()
        params["orderId"] = data.orderId!!

        OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(this) {
                    override fun onSuccess(bean: Response<OKgoResponse<OrderDetailDataBean>>) {
                        orderDetail = bean.body().`object`
                        // The order record's material status and node template key overwrite the
                        // item's values only when the record has them; userId is always
                        // overwritten, even with null.
                        if (orderDetail!!.orderRecord!!.materialStatus != null) {
                            data!!.materialStatus = orderDetail!!.orderRecord!!.materialStatus!!
                        }
                        if (orderDetail!!.orderRecord!!.nodeTplKey != null) {
                            data!!.nodeTplKey = orderDetail!!.orderRecord!!.nodeTplKey!!
                        }

                        data!!.userId = orderDetail!!.orderRecord!!.userId
                        showContent()

                        // Materials are fetched only for material status 1 or 4; for any other
                        // status aleadyUpload keeps its previous value.
                        if (orderDetail!!.orderRecord!!.materialStatus != null && orderDetail!!.orderRecord!!.materialStatus!!.toInt() == 1) {
                            getMaterial()
                        } else if (orderDetail!!.orderRecord!!.materialStatus != null && orderDetail!!.orderRecord!!.materialStatus!!.toInt() == 4) {
                            getMaterial()
                        }
                        // Certificates are requested only after the detail arrives, because their
                        // result is stored on orderDetail.
                        loadElec()
                    }
                })

        OkGo.get<OKgoResponse<OrderProgressDataBean>>(API.getInstance().QUERY_PROGRESS_BY_ORDERID)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderProgressDataBean>>(this) {
                    override fun onSuccess(bean: Response<OKgoResponse<OrderProgressDataBean>>) {
                        orderProgress = bean.body().`object`
                        bindProgressData()
                        // Only the progress request ends the refresh, so the spinner stops when
                        // progress returns even if other requests are still running.
                        freshView.finishRefreshWithNoMoreData()
                    }
                })
    }

    /**
     * Fetches page 1 with pageSize 1 filtered by this order's id, so at most one summary row comes
     * back; it replaces the item passed in the intent, and on an empty result the intent copy is
     * kept.
     */
    private fun querySummary() {
        var params = HashMap<String, String>()
        params["page"] = "1"
        params["pageSize"] = "1"
        params["data"] = JSONObject().put("orderId", data.orderId!!).toString()

        OkGo.get<OKgoResponse<OrderListDataBean>>(API.getInstance().QUERY_SUMMARY)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderListDataBean>>(mContext) {
                    override fun onSuccess(resp: Response<OKgoResponse<OrderListDataBean>>) {
                        var data = resp.body().`object`
                        if (data.rows != null && data.rows!!.size > 0) {
                            this@OrderDetailActivity.data = data.rows!![0]
                        }
                        // Detail and progress are loaded only after the summary request succeeds,
                        // so they use the refreshed item.
                        loadDetail()
                    }
                })
    }

    private fun getMaterial() {
        var params = HashMap<String, String>()
        params["orderId"] = data.orderId!!

        OkGo.get<OKgoResponse<OrderMaterialDataBean>>(API.getInstance().QUERY_MATERIAL_BY_ORDERID)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderMaterialDataBean>>(mContext) {
                    override fun onSuccess(bean: Response<OKgoResponse<OrderMaterialDataBean>>) {
                        orderMaterial = bean.body().`object`

                        // Each material is parsed before filtering, since the filter reads
                        // belongNum and materialStatus.
                        for (m in orderMaterial!!.materials!!) {
                            m.parse()
                        }

                        // The user's stored identification number decides which materials belong
                        // to the current user.
                        val temp = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
                        // Materials of the current user that are still in neither status 1 nor 2
                        val unnecessaryList =
                                orderMaterial!!.materials?.filter { r ->
                                    r.belongNum == temp.nidCarNum &&
                                            (r.materialStatus != 1 && r.materialStatus != 2)
                                }
                        // A null or empty list means every material of the current user has status
                        // 1 or 2. The flag is only ever set to true here, never reset.
                        if (unnecessaryList == null || unnecessaryList.isEmpty()) {
                            aleadyUpload = true
                        }
                        showContent()
                    }
                })
    }

    /**
     * 下载电子证件
     */
    private fun loadElec() {
        var params = HashMap<String, String>()
        params["orderId"] = data.orderId!!

        OkGo.get<OKgoResponse<ArrayList<OrderCertsDataBean>>>(API.getInstance().ORDER_ELEC_DETAIL)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<ArrayList<OrderCertsDataBean>>>(mContext) {
                    override fun onSuccess(bean: Response<OKgoResponse<ArrayList<OrderCertsDataBean>>>) {
                        // The certificate list replaces any earlier one on orderDetail, then the
                        // content is redrawn.
                        orderDetail!!.certs = bean.body().`object` as List<OrderCertsDataBean>?
                        showContent()
                    }
                })
    }
}
