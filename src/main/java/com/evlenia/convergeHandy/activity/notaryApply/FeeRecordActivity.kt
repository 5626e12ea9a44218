/*
 * Shows a paged list of fee payment and refund records, grouped under month headers.
 * Pull-to-refresh and load-more set page and isFresh, then initData requests that page. freshData
 * either replaces or appends the rows in arrayList. setDataList then rebuilds a separate list,
 * inserting a header item wherever the year-month changes between consecutive records, and hands
 * that list to the adapter. Tapping a row opens the detail screen for that record.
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
import com.evlenia.convergeHandy.adapter.FeeRecordAdapter
import com.evlenia.convergeHandy.adapter.FeeRecordAdapterCallback
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.FeeRecordDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.view.SSFreshListView

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.internals.AnkoInternals

class FeeRecordActivity : BaseActivity() {

    private val arrayList = ArrayList<FeeRecordDataBean.FeeRecordItem>()
    private lateinit var recordAdapter: FeeRecordAdapter

    /**
     * One-based page number sent with each request; pageSize records are asked for per page.
     */
    private var page = 1
    private var pageSize = 6

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.record_list)
    lateinit var recordList: SSFreshListView

    @BindView(R.id.ll_nodata_default)
    lateinit var ll_nodata_default: LinearLayout

    @BindView(R.id.tv_nodata_default)
    lateinit var tv_nodata_default: TextView

    /**
     * True means the next response replaces arrayList and false means it is appended; onError also
     * reads this flag to decide whether to roll back page.
     */
    private var isFresh = true

    override fun getViewByR(): Int {
        return R.layout.activity_fee_record
    }


    companion object {
        fun start(context: Context) {
            AnkoInternals.internalStartActivity(context, FeeRecordActivity::class.java, arrayOf())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The request is asynchronous, so recordAdapter is assigned below before the response
        // reaches setDataList.
        initData()
        initAdapter()
    }

    private fun initView() {
        tv_title.text = "缴退费记录"
        recordList.freshLayout.setOnRefreshListener {
            page = 1
            isFresh = true
            // freshData may have put the footer into its no-more-data state, which would otherwise
            // block load-more after a refresh.
            recordList.freshLayout.resetNoMoreData()//清除footer 的没有了数据提示状态
            initData()
        }
        recordList.freshLayout.setOnLoadMoreListener {
            page++
            isFresh = false
            initData()
        }
    }

    private fun initData() {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["pageSize"] = pageSize.toString()
        OkGo.get<OKgoResponse<FeeRecordDataBean>>(API.getInstance().QUERY_PAID_REFUND).params(params)
                .execute(object : JsonCallback<OKgoResponse<FeeRecordDataBean>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<FeeRecordDataBean>>) {
                        freshData(response.body().`object`)
                    }

                    override fun onError(response: Response<OKgoResponse<FeeRecordDataBean>>) {
                        super.onError(response)
                        recordList.freshLayout.closeHeaderOrFooter()
                        if (!isFresh) {
                            // Undoes the page++ from load-more so the next attempt asks for the
                            // same page again; a failed refresh leaves page at 1.
                            page--
                        }
                    }
                })
    }


    private fun freshData(model: FeeRecordDataBean?) {
        // The header or footer spinner is closed even when the response carries no object.
        recordList.freshLayout.closeHeaderOrFooter()
        if (model == null) return
        if (isFresh) {
            arrayList.removeAll(arrayList)
        }

        // rows must be non-null, otherwise !! throws.
        arrayList.addAll(model.rows!!)
        setDataList()
        // With total 14 and pageSize 6, pages give 6, 12, then 14 records, so only the third page
        // reaches 14 >= 14 and disables load-more.
        if (arrayList.size >= model.total) {
            recordList.freshLayout.finishRefreshWithNoMoreData()
        }

        if (arrayList.size == 0) {
            ll_nodata_default.visibility = View.VISIBLE
            recordList.visibility = View.GONE
            tv_nodata_default.text = "空空如也~"
        } else {
            ll_nodata_default.visibility = View.GONE
            recordList.visibility = View.VISIBLE
        }
    }

    private fun setDataList() {
        // Holds the month of the last header, so a header is added only when a record's month
        // differs from the one before it; months A, A, B give header A, record, record, header B,
        // record.
        var yearMonth: String = ""
        val itemArrayList = ArrayList<FeeRecordDataBean.FeeRecordItem>()
        for (rb in arrayList) {
            // createdAt is converted to Int before formatting and must be non-null.
            rb.yearMonth = DateTimeUtils.YEAR_MONTH.formatTimestamp(rb.createdAt!!.toInt())

            if (yearMonth != rb.yearMonth) {
                val ri = FeeRecordDataBean.FeeRecordItem()
                ri.yearMonth = rb.yearMonth
                ri.isSection = true
                itemArrayList.add(ri)
                yearMonth = rb.yearMonth
            }
            itemArrayList.add(rb)
        }

        // The adapter receives the list with headers, not arrayList, which was only passed to its
        // constructor.
        recordAdapter.setDataList(itemArrayList)
    }


    fun initAdapter() {
        var callback = object : FeeRecordAdapterCallback {
            override fun onItemClick(index: Int, item: FeeRecordDataBean.FeeRecordItem) {
                FeeRecordDetailActivity.start(mContext, item)
            }
        }
        recordAdapter = FeeRecordAdapter(mContext, arrayList, callback)

        recordList.recyclerView.adapter = recordAdapter
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

}
