/*
 * Searches points of interest by the typed keyword and lets the user pick one. Pressing the
 * keyboard's search action starts an asynchronous PoiSearch scoped to a city code; onPoiSearched
 * then refills the data list the adapter renders and switches between the list and a no-result
 * note. Tapping a result stores it as the search location, posts a LocationChangedEvent on
 * EventBus and closes the screen. onCreate must install the adapter before any result arrives,
 * because onPoiSearched dereferences it with !!.
 */
package com.evlenia.convergeHandy.activity.city

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.CityDataBean
import com.evlenia.convergeHandy.event.LocationChangedEvent
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSNoticeDialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class AddressSearchActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {

    @BindView(R.id.input)
    lateinit var input: EditText
    @BindView(R.id.address_list)
    lateinit var addressList: RecyclerView
    @BindView(R.id.ll_city_search_nodata)
    lateinit var ll_city_search_nodata: LinearLayout
    @BindView(R.id.tv_city_search_note)
    lateinit var tv_city_search_note: TextView

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private val data = arrayListOf<PoiItem>()
    /**
     * Null until initAdapter runs in onCreate.
     */
    private var adapter: CommonBaseAdapter<PoiItem>? = null

    override fun getViewByR(): Int {
        return R.layout.activity_address_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addressList.layoutManager = LinearLayoutManager(this)
        initData()
        initAdapter()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<AddressSearchActivity>()
        }
    }

    fun initData() {
        // The listener returns false, so the action is not reported as consumed even after a
        // search starts.
        input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(input)
                // City code precedence: a stored chosen city wins, then the located city's code;
                // with neither, no code is filled in.
                var cityCode = ""
                var cityBean = PreferencesProcess.preGetLocation()
                val city = PreferencesProcess.preGetCity()
                if (city != null) {
                    cityCode = (city as CityDataBean).cityCode
                } else if (cityBean?.cityCode != null) {
                    cityCode = cityBean.cityCode
                }

                var query = PoiSearch.Query(input.text.toString(), "", cityCode)
                // Only the first page of up to 30 results is fetched; no further pages are
                // requested.
                query.pageSize = 30
                query.pageNum = 1
                var poi = PoiSearch(mContext, query)
                // Results come back through onPoiSearched on this activity.
                poi.setOnPoiSearchListener(this)
                poi.searchPOIAsyn()
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {

        // Only code 1000 with a non-null result is treated as an answer; anything else shows the
        // failure notice and leaves the list untouched.
        if (code == 1000 && result != null) {
            if (result.pois.size == 0) {
                addressList.visibility = View.GONE
                ll_city_search_nodata.visibility = View.VISIBLE
                // No city chosen: fall back to the located city, as the search itself does
                val cityDisplayName = (PreferencesProcess.preGetCity() as CityDataBean?)?.cityName
                        ?: PreferencesProcess.preGetLocation()?.city ?: ""
                val part1 = "抱歉，在"
                val part2 = cityDisplayName + "没有找到"
                val part3 = input.text.toString()
                val part4 = part1 + part2 + "\"" + part3 + "\"相关的地点"
                val ss = SpannableString(part4)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#4973f9"))
                // The span skips part1, part2 and the opening quote, then covers exactly the
                // keyword: part1 is 4 characters, city 北京 makes part2 6, so keyword cafe is
                // colored from index 11 to 15.
                ss.setSpan(colorSpan, part1.length + part2.length + 1, part1.length + part2.length + 1 + part3.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                tv_city_search_note.text = ss
            } else {
                addressList.visibility = View.VISIBLE
                ll_city_search_nodata.visibility = View.GONE
            }

            // The list is replaced even when empty, so earlier results vanish behind the no-data
            // view.
            data.clear()
            data.addAll(result.pois)
            adapter!!.notifyDataSetChanged()
        } else {
            SSNoticeDialog.show(mContext, "搜索失败")
        }
    }

    fun initAdapter() {
        adapter = object : CommonBaseAdapter<PoiItem>(R.layout.item_recyclerview_address_item, data) {
            override fun convert(holder: BaseViewHolder, item: PoiItem) {
                holder.setText(R.id.text, item.title)
                holder.setText(R.id.address, item.snippet)

                // Set on every bind, so the click always uses the item currently shown in that
                // row.
                holder.itemView.setOnClickListener {
                    // Stored before the event is posted, so subscribers that read preferences see
                    // the new location.
                    PreferencesProcess.prePutSearchLocation(item)
                    EventBus.getDefault().post(LocationChangedEvent())
                    finish()
                }
            }
        }
        addressList.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    @OnClick(R.id.close)
    fun close() {
        finish()
    }
}
