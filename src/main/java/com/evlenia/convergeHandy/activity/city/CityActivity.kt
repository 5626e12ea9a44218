/*
 * Lets the user pick a service city and shows what the device location says about it. On create,
 * the stored location, selected city, city list and searched place are read from
 * PreferencesProcess. A three-column grid lists the cities, and tapping an unselected one stores
 * it, posts CityChangedEvent and closes the screen. The relocation button starts a one-shot AMap
 * location client held in mLocationClient, which setLocation, startLocation and onDestroy release.
 * onCreate runs initView before initData, so locationCity is already settled when the grid rows
 * are bound.
 */
package com.evlenia.convergeHandy.activity.city

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.CityDataBean
import com.evlenia.convergeHandy.event.CityChangedEvent
import com.evlenia.convergeHandy.event.LocationChangedEvent
import com.evlenia.convergeHandy.utils.PreferencesProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import permissions.dispatcher.PermissionRequest

/**
 * 描述：城市
 **/
class CityActivity : BaseActivity() {

    /**
     * The city shown as selected. It is filled from the stored city first, then by a cityCode
     * match in setLocation, or from a tapped row; the adapter compares rows to it by cityId.
     */
    var locationCity: CityDataBean? = null

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.location_tv)
    lateinit var locationTv: TextView
    @BindView(R.id.location_current)
    lateinit var locationCurrent: TextView
    @BindView(R.id.location_search)
    lateinit var locationSearch: TextView
    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.check_current)
    lateinit var checkCurrent: ImageView
    @BindView(R.id.check_search)
    lateinit var checkSearch: ImageView

    @BindView(R.id.label_relocation)
    lateinit var labelRelocation: TextView

    /**
     * Non-null only from startLocation until releaseLocationClient runs; the option object below
     * is set and cleared together with it.
     */
    private var mLocationClient: AMapLocationClient? = null
    //声明AMapLocationClientOption对象
    private var mLocationOption: AMapLocationClientOption? = null

    private var adapter: CommonBaseAdapter<CityDataBean>? = null

    override fun getViewByR(): Int {
        return R.layout.activity_city
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cities are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        initView()
        initData()
    }

    fun initView() {
        tv_title.text = "城市"

        // The stored city is read before setLocation runs, so an earlier choice wins over the
        // cityCode lookup there.
        val beanPosition = PreferencesProcess.preGetLocation()
        val temlocationCity = PreferencesProcess.preGetCity() as CityDataBean?
        if (temlocationCity != null) {
            locationCity = temlocationCity
        }
        // With no stored location, setLocation is not called and only the not-located text is
        // shown.
        if (beanPosition == null) {
            locationTv.text = "未定位"
        } else {

            setLocation(beanPosition)

        }

    }

    fun initData() {
        // The stored list is cast to ArrayList and given to the adapter as its data.
        val city = PreferencesProcess.preGetCitys() as ArrayList<CityDataBean>
        adapter = object : CommonBaseAdapter<CityDataBean>(R.layout.item_recyclerview_city_item, city) {
            override fun convert(holder: BaseViewHolder, item: CityDataBean) {

                holder.setText(R.id.text, item.cityName)

                // Rows are recycled, so each branch sets the whole look: a row for the selected city
                // gets the highlight and no click listener, every other row the plain look and a
                // listener; the selected city cannot be picked again from the list.
                if (locationCity != null && locationCity!!.cityId == item!!.cityId) {
                    holder.itemView.setBackgroundResource(R.drawable.button_blue_corner)
                    holder.setVisible(R.id.check, true)
                    holder.setTextColor(R.id.text, -0x1)
                    holder.itemView.setOnClickListener(null)
                } else {
                    holder.itemView.setBackgroundResource(0)
                    holder.setGone(R.id.check, true)
                    holder.setTextColorRes(R.id.text, R.color.ssContentColor)
                    (holder.itemView.setOnClickListener {
                        // The city is stored before finish(), so the next initView reads it back
                        // as the selected city.
                        locationCity = item
                        PreferencesProcess.prePutCity(item)
                        EventBus.getDefault().post(CityChangedEvent())
                        finish()
                    })
                }
            }
        }


        recyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    @OnClick(R.id.iv_left)
    fun finishPage() {
        this.finish()
    }

    //定位
    private fun setLocation(amapLocation: AMapLocation?) {


        // A null location changes nothing, not even the client, because the release call sits
        // inside this branch.
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //定位成功回调信息，设置相关消息

                val items = PreferencesProcess.preGetCitys()

                // Returns early without storing the location, so the city text is not computed
                // from a fix that has no cityCode.
                if (amapLocation.cityCode == null) {
                    locationTv.text = "定位失败"
                    return
                }


                // The cityCode lookup only runs when no city is selected yet, and the first
                // matching list entry is taken.
                if (locationCity == null) {
                    for (item in items) {
                        if (item.cityCode == amapLocation.cityCode) {
                            locationCity = item;
                            break;
                        }
                    }
                }

                if (locationCity == null) {
                    val text = "当前城市" + amapLocation.city + "暂未开通服务，您可切换已开通的城市查看内容"
                    val spannableString: SpannableString = SpannableString(text)
                    // The prefix "当前城市" is 4 characters, so the red span starts at index 4 and
                    // covers the city name; a 3-character name gives the range 4 to 7.
                    spannableString.setSpan(ForegroundColorSpan(Color.RED), 4, 4 + amapLocation.city.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    locationTv.text = spannableString
                } else {
                    val text = "当前为您提供" + locationCity!!.cityName + "城市内容，" + "您可切换已开通的城市查看内容"
                    val spannableString = SpannableString(text)
                    val color = resources.getColor(R.color.colorPrimary)
                    // The prefix "当前为您提供" is 6 characters, so the primary-color span starts at 6
                    // and runs for the length of the selected city name.
                    spannableString.setSpan(ForegroundColorSpan(color), 6, 6 + locationCity!!.cityName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    locationTv.text = spannableString
                }

                // The location is stored only after a successful fix that has a cityCode.
                PreferencesProcess.prePutLocation(amapLocation)

                locationCurrent.text = amapLocation.address
                locationCurrent.setTextColor(Color.BLACK)

                // A stored searched place overrides the current-address row: that row turns into a
                // grey hint, and the check mark moves to the search row.
                val selectPoiItem:PoiItem?= PreferencesProcess.preGetSearchLocation() as PoiItem?
                if(selectPoiItem!=null) {
                    locationCurrent.text = "您可以尝试定位其它位置"
                    locationCurrent.setTextColor(Color.parseColor("#888888"))

                    locationSearch.text = selectPoiItem!!.snippet
                    locationSearch.setTextColor(Color.BLACK)

                    checkCurrent.visibility = View.GONE
                    checkSearch.visibility = View.VISIBLE
                }


            } else {
                //定位失败

                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.errorCode + ", errInfo:"
                        + amapLocation.errorInfo)

                locationTv.text = "定位失败"
            }

            // Runs after both success and error results, so a one-shot client is torn down once
            // its answer has been handled here.
            releaseLocationClient()
        }
    }

    /**
     * Does nothing when no client exists, so startLocation, setLocation and onDestroy can each
     * call it in any order.
     */
    private fun releaseLocationClient() {
        if (null != mLocationClient) {
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
            mLocationClient = null
            mLocationOption = null
        }
    }

    @OnClick(R.id.relocation)
    fun startLocation() {
        //开始定位
        labelRelocation.text = "定位中..."
        // Each tap releases the previous client and builds a new one; the listener below passes
        // only a failure to setLocation and otherwise just updates the address views, so the city
        // text and stored location are not refreshed here.
        releaseLocationClient()
        mLocationClient = AMapLocationClient(mContext)
        //设置定位回调监听
        mLocationClient!!.setLocationListener { location ->
            if (location.errorCode != 0) {
                labelRelocation.text = "重新定位"
                setLocation(location)
                return@setLocationListener
            }
            locationCurrent.text = location.address
            locationCurrent.setTextColor(Color.BLACK)

            // A fresh fix makes the device position the active choice: the check mark moves to the
            // current row and the search row is reset to the grey hint.
            checkCurrent.visibility = View.VISIBLE
            checkSearch.visibility = View.GONE

            labelRelocation.text = "重新定位"

            locationSearch.text = "您可以尝试定位其它位置"
            locationSearch.setTextColor(Color.parseColor("#888888"))
        }
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置是否只定位一次
        mLocationOption!!.isOnceLocation = true

        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    override fun onDestroy() {
        // The client is released before super.onDestroy() so it does not outlive the activity.
        releaseLocationClient()
        super.onDestroy()
    }

    @OnClick(R.id.location_search)
    fun goSearch() {
        AddressSearchActivity.start(mContext)
    }

    fun showRationaleForGPS(request: PermissionRequest) {
        // Positive and negative buttons proceed with or cancel the pending PermissionRequest.
        AlertDialog.Builder(mContext)
                .setMessage("允许获取你当前的位置，为您提供附近机构")
                .setPositiveButton("允许") { dialog, which -> request.proceed() }
                .setNegativeButton("拒绝") { dialog, which -> request.cancel() }
                .show()
    }

    /**
     * Denial and never-ask both end in the same status text.
     */
    fun showDeniedForFineLocation() {
        locationTv.text = "未开启定位服务"
    }


    fun showNeverAskForFineLocation() {
        locationTv.text = "未开启定位服务"
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also hands the result to the two-argument overload, which takes only the request code
        // and grant results.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Delivered on the main thread because it writes to views. It repeats the searched-place
     * display from setLocation and leaves the views unchanged when no place is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(model: LocationChangedEvent) {
        val selectPoiItem:PoiItem?= PreferencesProcess.preGetSearchLocation() as PoiItem?
        if(selectPoiItem!=null) {
            locationCurrent.text = "您可以尝试定位其它位置"
            locationCurrent.setTextColor(Color.parseColor("#888888"))

            locationSearch.text = selectPoiItem!!.snippet
            locationSearch.setTextColor(Color.BLACK)

            checkCurrent.visibility = View.GONE
            checkSearch.visibility = View.VISIBLE
        }

    }


    companion object {

        fun start(context: Context) {
            // Starts the activity with no extras; all its state comes from PreferencesProcess.
            context.startActivity<CityActivity>()
        }

    }
}
