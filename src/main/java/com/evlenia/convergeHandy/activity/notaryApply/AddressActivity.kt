/*
 * Edits one delivery address handed in through the intent extra "data". On creation it reads the
 * area list from the citys.json asset and splits it into three levels: provinces, cities and
 * districts. It then builds a three-column picker over them. A pick writes its indexes and names
 * into the shared data bean and shows the joined names. Saving checks the four fields in order,
 * copies them into the same bean, posts it in an AddressSaveEvent on the default EventBus and
 * closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.AreaDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.UserAddressDataBean
import com.evlenia.convergeHandy.event.AddressSaveEvent
import com.evlenia.convergeHandy.view.SSNoticeDialog

import java.io.ByteArrayOutputStream
import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class AddressActivity : BaseActivity() {


    companion object {
        /**
         * The bean travels under the key "data", which initData reads back with
         * getSerializableExtra and casts, so both sides must use that key.
         */
        fun start(context: Context, data: UserAddressDataBean) {
            context.startActivity<AddressActivity>(
                "data" to data
            )
        }
    }

    override fun getViewByR(): Int {
        return R.layout.activity_address
    }

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.name)
    lateinit var name: EditText

    @BindView(R.id.mobile)
    lateinit var mobile: EditText

    @BindView(R.id.area)
    lateinit var area: TextView

    @BindView(R.id.address)
    lateinit var address: EditText

    /**
     * The three lists run in parallel: citys[i] holds the cities of provinces[i], and areas[i][j]
     * holds the districts of citys[i][j]. The picker's three indexes address them in that order.
     */
    lateinit var pvOptions: OptionsPickerView<AreaDataBean>
    lateinit var provinces: ArrayList<AreaDataBean>

    lateinit var citys: ArrayList<ArrayList<AreaDataBean>>

    lateinit var areas: ArrayList<ArrayList<ArrayList<AreaDataBean>>>

    var provinceSelected: AreaDataBean? = null
    var citySelected: AreaDataBean? = null
    var areaSelected: AreaDataBean? = null

    var selectOptions = arrayListOf(1, 1, 1)

    lateinit var data: UserAddressDataBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    fun initData() {
        // The cast throws if the extra is missing or is not a UserAddressDataBean.
        data = intent.getSerializableExtra("data") as UserAddressDataBean
        initView()
    }

    fun initView() {
        tv_title.text = "地址"

        try {
            var input = assets.open("citys.json")
            val buffer = ByteArray(1024)
            var size: Int
            val bos = ByteArrayOutputStream()
            while (true) {
                // read returns -1 at end of stream, so the loop stops once no bytes come back. The
                // let stores the count in size for the write below.
                if (!(input.read(buffer).let { size = it;it > 0 })) break
                bos.write(buffer, 0, size)
            }
            // The bytes are decoded with the platform's default charset.
            var fileContent = bos.toString()
            input.close()
            bos.close()
            var jsonParent = JSONObject(fileContent)
            var jsonArray = jsonParent.getJSONArray("citys")
            var gson = Gson()
            var allAreas = arrayListOf<AreaDataBean>()
            for (i in 0 until jsonArray.length()) {
                allAreas.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), AreaDataBean::class.java))
            }

            // Top-level entries have parentId 0. An entry whose parentId equals a province's
            // areaId goes into that province's city list, and districts are matched to cities the
            // same way.
            provinces = ArrayList(allAreas.filter { it.parentId == 0 })
            citys = ArrayList(provinces.map { ArrayList(allAreas.filter { it2 -> it2.parentId == it.areaId }) })
            areas = ArrayList(citys.map { ArrayList(it.map { ArrayList(allAreas.filter { it2 -> it2.parentId == it.areaId }) }) })

            pvOptions = OptionsPickerBuilder(this@AddressActivity, OnOptionsSelectListener {
                    options1: Int, options2: Int, options3: Int, tv: View ->
                provinceSelected = provinces[options1]
                citySelected = citys[options1][options2]
                areaSelected = areas[options1][options2][options3]

                // These indexes are the ones read back through setSelectOptions, so the picker
                // reopens on the last pick.
                data.areaIs = arrayListOf(options1, options2, options3)
                data.areaLs = arrayListOf(provinceSelected!!.pickerViewText, citySelected!!.pickerViewText, areaSelected!!.pickerViewText)
                area.text = "${provinceSelected!!.pickerViewText}${citySelected!!.pickerViewText}${areaSelected!!.pickerViewText}"
            }
            )
                .setTitleText("城市选择")
                .setContentTextSize(20)
                .setSelectOptions(data.areaIs[0], data.areaIs[1], data.areaIs[2])
                .build<AreaDataBean>()

            pvOptions?.setPicker(provinces, citys, areas)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.area)
    fun showPicker() {
        // The soft keyboard is hidden before the picker opens.
        hideKeyboard(mobile)
        pvOptions.show()
    }

    @OnClick(R.id.tv_save_nomal)
    fun save() {
        // From here on, these locals hide the view fields of the same names, so name, mobile, area
        // and address are plain strings.
        var name = name.text.toString()
        var mobile = mobile.text.toString()
        var area = area.text.toString()
        var address = address.text.toString()

        // Fields are checked in screen order. The first empty one shows its message and returns,
        // so at most one notice appears. The area text is set only by a picker pick, so it stays
        // empty until one is made.
        if (name.isEmpty()) {
            alert("请输入收货人")
            return
        }

        if (mobile.isEmpty()) {
            alert("请输入联系方式")
            return
        }

        if (area.isEmpty()) {
            alert("请选择所在地区")
            return
        }

        if (address.isEmpty()) {
            alert("请输入详细地址")
            return
        }

        data.name = name
        data.mobile = mobile
        data.area = area
        data.address = address

        var event = AddressSaveEvent()
        event.data = data

        // Subscribers get the same bean instance that this screen changed.
        EventBus.getDefault().post(event)

        finish()

    }

    fun alert(msg: String) {
        SSNoticeDialog.show(this, msg)
    }

    @OnClick(R.id.close_nomal)
    fun close() {
        // Closes without posting an event, although any picker pick has already written areaIs and
        // areaLs into data.
        finish()
    }
}
