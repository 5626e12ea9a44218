/*
 * Shows a paged, pull-to-refresh list of orders from the arrears summary endpoint, grouped under
 * year-month section headers. onCreate calls initView to wire the refresh and load-more listeners,
 * then initData to request the current page, then initAdapter. The request completes
 * asynchronously, so orderAdapter is already set when freshData uses it. freshData merges rows
 * into arrayList, rebuilds a header-interleaved copy for the adapter and toggles the empty view.
 * page and isFresh are shared by the listeners, initData and freshData; they decide whether
 * results replace or extend the list and whether a failed load-more rolls back its page.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.OrderListAdapter
import com.evlenia.convergeHandy.adapter.OrderListAdapterCallback
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.view.SSFreshListView

import kotlin.Pair

import org.jetbrains.anko.internals.AnkoInternals

class ArrearsListActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.arrears_list)
    lateinit var arrearsList: SSFreshListView

    @BindView(R.id.ll_nodata_default)
    lateinit var ll_nodata_default: LinearLayout
    @BindView(R.id.tv_nodata_default)
    lateinit var tv_nodata_default: TextView
    /**
     * Holds only real rows across every loaded page; section headers go into a separate list built
     * in freshData, so none are stored here.
     */
    private val arrayList = ArrayList<OrderListDataBean.OrderListItem>()
    /**
     * 1-based page sent to the server: reset to 1 on refresh, incremented on load-more, and
     * decremented again if that load fails.
     */
    private var page = 1
    private var pageSize = 6
    private lateinit var orderAdapter: OrderListAdapter
    /**
     * True when the next response replaces arrayList (first load or refresh), false when it
     * appends (load-more).
     */
    private var isFresh = true

    companion object {
        fun start(context: Context) {
            var params = arrayOf<Pair<String, Any>>()
            AnkoInternals.internalStartActivity(
                    context,
                    ArrearsListActivity::class.java,
                    params
            )
        }
    }

    override fun getViewByR() = R.layout.activity_arrears_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initAdapter()
    }


    private fun initView() {
        tv_title.text = "我要缴费"

        arrearsList.freshLayout.setOnRefreshListener {
            page = 1
            isFresh = true
            // Clears the no-more-data state set by finishRefreshWithNoMoreData, so load-more works
            // again after a refresh.
            arrearsList.freshLayout.resetNoMoreData()
            initData()
        }

        arrearsList.freshLayout.setOnLoadMoreListener {
            page++
            isFresh = false
            initData()
        }

        ll_nodata_default.visibility = View.GONE
        tv_nodata_default.text = "空空如也~"
        tv_nodata_default.setTextColor(this.resources.getColor(R.color.ssContentNoteColor))

    }

    private fun initData() {
        val map = hashMapOf<String, String>()
        // For example, page=2 with pageSize=6 requests rows seven to twelve.
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        OkGo.get<OKgoResponse<OrderListDataBean>>(API.getInstance().QUERY_ARREARS_SUMMARY)
                .params(map)
                .execute(object : JsonCallback<OKgoResponse<OrderListDataBean>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderListDataBean>>) {
                        val result = response.body().`object`
                        freshData(result)
                    }

                    override fun onError(response: Response<OKgoResponse<OrderListDataBean>>) {
                        super.onError(response)
                        arrearsList.freshLayout.closeHeaderOrFooter()
                        // Only a failed load-more undoes its page++; a failed refresh leaves page
                        // at 1.
                        if (!isFresh) {
                            page--
                        }
                    }
                })

    }

    private fun freshData(model: OrderListDataBean?) {
        arrearsList.freshLayout.closeHeaderOrFooter()
        // A null payload hides the list and makes the empty view INVISIBLE, not VISIBLE, and
        // leaves arrayList unchanged.
        if (model == null) {
            ll_nodata_default.visibility = View.INVISIBLE
            arrearsList.visibility = View.GONE
            return
        }
        if (isFresh) {
            // Only on refresh or first load is the list emptied; on load-more the new rows are
            // appended to the pages already held.
            arrayList.removeAll(arrayList)
        }
        arrayList!!.addAll(model!!.rows!!)


        // Insert a section header item whenever the year-month changes
        val adapterList = ArrayList<OrderListDataBean.OrderListItem>()
        var yearMonth = ""
        // The whole of arrayList is walked each time, so headers from earlier pages are rebuilt
        // rather than duplicated. For rows from Jan, Jan and Feb the output is: Jan header, row,
        // row, Feb header, row. A header is added whenever a row's month differs from the previous
        // row's, so a month that appears again after another month gets a second header.
        for (data in arrayList) {
            data!!.yearMonth = DateTimeUtils.YEAR_MONTH.formatTimestamp(data.createdAt!!.toInt())
            if (yearMonth != data.yearMonth) {
                val sectionItem = OrderListDataBean.OrderListItem()
                sectionItem.yearMonth = data.yearMonth
                sectionItem.isSection = true
                adapterList.add(sectionItem)
                yearMonth = data!!.yearMonth!!
            }
            adapterList.add(data)
        }
        orderAdapter.setDataList(adapterList)
        // For example, after two pages of six, 12 rows against a total of 12 disables load-more
        // until the next refresh.
        if (arrayList!!.size >= model!!.total!!) {
            arrearsList.freshLayout.finishRefreshWithNoMoreData()
        }
        // This check counts only real rows, so the empty view shows even though the adapter list
        // was just replaced.
        if (arrayList.size == 0) {
            ll_nodata_default.visibility = View.VISIBLE
            arrearsList.visibility = View.GONE
        } else {
            ll_nodata_default.visibility = View.GONE
            arrearsList.visibility = View.VISIBLE
        }

    }


    @OnClick(R.id.ll_left)
    fun close() = finish()

    private fun initAdapter() {
        orderAdapter = OrderListAdapter(this, arrayList, object : OrderListAdapterCallback{
            override fun onItemClick(position: Int, item: OrderListDataBean.OrderListItem) {
                OrderDetailActivity.start(mContext, item, false)
            }

            override fun onUploadClick(position: Int, item: OrderListDataBean.OrderListItem) {
            }

            override fun onSignClick(position: Int, item: OrderListDataBean.OrderListItem) {
            }

            // Fetches the full order detail by orderId before opening MoneyActivity with it. No
            // onError override is given, so a failure gets only JsonCallback's default handling.
            override fun onPayClick(position: Int, item: OrderListDataBean.OrderListItem) {
                val map = hashMapOf<String, String>()
                map["orderId"] = item.orderId!!
                OkGo.get<OKgoResponse<OrderDetailDataBean>>(API.getInstance().ORDER_DETAIL)
                        .params(map)
                        .execute(object : JsonCallback<OKgoResponse<OrderDetailDataBean>>(mContext) {
                            override fun onSuccess(response: Response<OKgoResponse<OrderDetailDataBean>>) {
                                val result = response.body().`object`
                                MoneyActivity.start(mContext!!, result)
                            }
                        })
            }

            override fun onCancelClick(position: Int, item: OrderListDataBean.OrderListItem) {
            }

            override fun onEvaluateClick(position: Int, item: OrderListDataBean.OrderListItem) {
            }

            override fun onAdjustClick(position: Int, item: OrderListDataBean.OrderListItem) {
            }
        }, false)
        val recyclerView = arrearsList.recyclerView
        recyclerView.adapter = orderAdapter
    }
}
