/*
 * Shows the materials and delivery requirements for one order in two lists, and lets the user
 * switch between them. The order bean arrives through the launch intent. onCreate sets up the
 * views, then sends two independent GET requests that share the same orderId parameter. The
 * material response is filtered to the stored identification number, each entry is parsed, and the
 * result fills recyclerView1. The check response fills recyclerView2. Each row builds its
 * TextViews at runtime from description strings split on "|". The two buttons toggle which list is
 * visible, and mode tracks the current one.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderCheckModel
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess
import org.jetbrains.anko.startActivity

/**
 * The lateinit view fields must be bound before initView reads them, because reading an unset
 * lateinit property throws.
 */
class DeliveryRequirementActivity : BaseActivity() {

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.top_text)
    lateinit var topText: TextView

    @BindView(R.id.btn_left)
    lateinit var leftButton: Button

    @BindView(R.id.btn_right)
    lateinit var rightButton: Button

    @BindView(R.id.recyclerView1)
    lateinit var recyclerView1: RecyclerView

    @BindView(R.id.recyclerView2)
    lateinit var recyclerView2: RecyclerView

    companion object {

        /**
         * The extra key "data" must match the key that initData reads back with
         * getSerializableExtra.
         */
        fun  start(context: Context, data: OrderDetailDataBean){
            context.startActivity<DeliveryRequirementActivity>("data" to data)

        }
    }

    lateinit var orderDetail : OrderDetailDataBean
    /**
     * A value of 1 means recyclerView1 is selected and 2 means recyclerView2 is selected. The
     * click handlers compare against it to skip restyling a tab that is already active.
     */
    var mode: Int = 1

    private var leftAdapter: CommonBaseAdapter<OrderMaterial>? = null
    private var rightAdapter: CommonBaseAdapter<OrderCheckModel>? = null

    /**
     * Holds the filtered materials, or null until the material response arrives. renderLeftData
     * casts it to ArrayList.
     */
    var files: List<OrderMaterial>? = null
    /**
     * Holds the check list from the second request, or null until that response arrives.
     * renderRightData casts it to ArrayList.
     */
    var orderCheck: List<OrderCheckModel>? = null

    override fun getViewByR(): Int {
        return R.layout.activity_delivery_requirement

    }

    /**
     * initView runs first, so both lists already have layout managers when the asynchronous
     * responses attach adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    fun initView(){
        tv_title.text = "全部材料及要求"
        topText.text = Html.fromHtml("<span>APP上传的资料审核通过后会为您分配服务机构，您须按照下方<span style='color:red'>【递送资料要求】</span>将资料原件送至机构，才能完成业务办理。</span>")
        recyclerView1.layoutManager = LinearLayoutManager(this)
        recyclerView2.layoutManager = LinearLayoutManager(this)
    }

    fun initData(){
       // The cast throws if the extra is missing or has another type, because the target type is
       // non-null.
       orderDetail = intent.getSerializableExtra("data") as OrderDetailDataBean
       getMaterial()
    }

    private fun getMaterial(){
        val params = HashMap<String,String>()
        // The `!!` throws when the order has no id. The same map is passed to both requests below.
        params["orderId"] = orderDetail.orderId!!
        // The two requests are not ordered relative to each other. Each one renders only its own
        // list, so they can finish in either order.
        OkGo.get<OKgoResponse<OrderMaterialDataBean>>(API.getInstance().QUERY_MATERIAL_BY_ORDERID)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderMaterialDataBean>>(this@DeliveryRequirementActivity){
                    override fun onSuccess(response: Response<OKgoResponse<OrderMaterialDataBean>>) {
                        val data = response.body().`object`
                        // With no identification info stored, only materials without a belongNum
                        // are shown.
                        val userInfo = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
                        val array = data.materials
                        // Only materials whose belongNum equals the stored nidCarNum are kept. For
                        // example, a material whose belongNum is the same as the stored card
                        // number stays, and one whose belongNum is a different number is dropped.
                        files = array?.filter { it.belongNum == userInfo?.nidCarNum }

                        // When nothing survives the filter, no adapter is created and
                        // recyclerView1 stays empty.
                        if(files != null && files!!.isNotEmpty()){
                            // map is used only for its side effect of calling parse on each
                            // element, and its result list is discarded.
                            files!!.map {
                                it.parse()
                            }
                            renderLeftData()
                        }

                    }
                })

        OkGo.get<OKgoResponse<List<OrderCheckModel>>>(API.getInstance().ORDER_CHECK)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<List<OrderCheckModel>>>(this@DeliveryRequirementActivity){
                    override fun onSuccess(response: Response<OKgoResponse<List<OrderCheckModel>>>) {
                        orderCheck = response.body().`object`
                        if(orderCheck!=null&&orderCheck!!.isNotEmpty()){
                            renderRightData()
                        }
                    }
                })
    }

    fun renderLeftData(){
        // The cast works for files because Kotlin's filter builds an ArrayList.
        leftAdapter = object : CommonBaseAdapter<OrderMaterial>(R.layout.item_recyclerview_order_material_requirement,(files!! as ArrayList<OrderMaterial>)) {
            override fun convert(holder: BaseViewHolder, item: OrderMaterial) {
                holder.setText(R.id.material_name,item.materialName)
                val container = holder.getView<LinearLayout>(R.id.material_desc_container)
                container.removeAllViews()
                // The container is cleared on every bind before rows are appended, so a recycled
                // holder shows only the rows for its current item.
                if(item.materialTargetType == 3){
                    //选择
                    val tv0 = TextView(mContext)
                    // Type 3 is a choice item. It shows a heading from getChooseChinese sized by
                    // the number of options, then each option's name, followed by that option's
                    // desc lines.
                    tv0.textSize = 14F
                    container.addView(tv0)
                    // layoutParams is read only after addView, because LinearLayout assigns
                    // default LinearLayout.LayoutParams when the child is added. Before that the
                    // value is null and this cast would fail.
                    var params = tv0.layoutParams as LinearLayout.LayoutParams
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.bottomMargin=20
                    tv0.layoutParams = params

                    // A type 3 item must carry a requirement list, and each option must have a
                    // name and a desc. Otherwise the `!!` operators throw during binding.
                    val child0 = item.requirement!!
                    tv0.text = getChooseChinese(child0.size)
                    for(vd in child0){
                        val tv = TextView(mContext)
                        tv.textSize = 14F
                        container.addView(tv)
                        params = tv.layoutParams as LinearLayout.LayoutParams
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        params.bottomMargin=20
                        tv.layoutParams = params
                        tv.text = vd.name!!
                        // Kotlin's split with a String delimiter is literal, not a regex. For
                        // example, "a|b" gives two grey rows, and an empty desc still gives one
                        // empty row.
                        val strs = vd.desc!!.split("|")
                        for(v in strs){
                            val tv = TextView(mContext)
                            tv.setText(v)
                            tv.textSize = 13F
                            tv.setTextColor(ContextCompat.getColor(mContext, R.color.ssContentNoteColor))
                            container.addView(tv)
                            val params = tv.layoutParams as LinearLayout.LayoutParams
                            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                            params.bottomMargin=20
                            tv.layoutParams = params
                        }
                    }
                }else{
                    // For other types, a null materialDesc adds no rows, and the item shows only
                    // its name.
                    val strs = item.materialDesc?.split("|")
                    strs?.let {
                        for(v in it){
                            val tv = TextView(mContext)
                            tv.setText(v)
                            tv.textSize = 13F
                            tv.setTextColor(ContextCompat.getColor(mContext, R.color.ssContentNoteColor))
                            container.addView(tv)
                            val params = tv.layoutParams as LinearLayout.LayoutParams
                            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                            params.bottomMargin=20
                            tv.layoutParams = params
                        }
                    }
                }

                //控制按钮
                holder.setGone(R.id.actions_container,true)
                // All three action views are hidden first so that a recycled holder does not keep
                // buttons from an earlier item. The checks below then reveal what applies. For
                // example, a sample file with no template shows the container and btn_sample but
                // keeps btn_template gone.
                holder.setGone(R.id.btn_sample, true)
                holder.setGone(R.id.btn_template, true)
                if((item.sampleFile?.length ?: 0) > 0){
                    holder.setGone(R.id.actions_container,false)
                    holder.setGone(R.id.btn_sample, false)
                }
                if((item.templateFile?.length ?: 0) > 0){
                    holder.setGone(R.id.actions_container,false)
                    holder.setGone(R.id.btn_template, false)
                }
            }
        }
        recyclerView1.adapter = leftAdapter
        leftAdapter!!.notifyDataSetChanged()
    }

    fun renderRightData(){
        // The cast throws ClassCastException if the parsed list is not an ArrayList.
        rightAdapter = object : CommonBaseAdapter<OrderCheckModel>(R.layout.item_recyclerview_order_delivery_requirement,(orderCheck!! as ArrayList<OrderCheckModel>)) {
            override fun convert(holder: BaseViewHolder, item: OrderCheckModel) {
                val container = holder.getView<LinearLayout>(R.id.delivery_container)
                container.removeAllViews()
                //添加标题
                val tv = TextView(mContext)
                tv.textSize = 14F

                // Each check row starts with its name at 14sp. An optional title follows at 13sp,
                // then the "|"-separated description lines at 12sp.
                tv.text = item.checkName
                container.addView(tv)

                var params = tv.layoutParams as LinearLayout.LayoutParams
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                params.bottomMargin=20
                tv.layoutParams = params


                // Both a null title and an empty title skip this row, so no blank line is added.
                if((item.checkTitle?.length ?: 0) > 0){
                    val tv1 = TextView(mContext)
                    tv1.text = item.checkTitle
                    tv1.textSize = 13F
                    container.addView(tv1)

                    params = tv1.layoutParams as LinearLayout.LayoutParams
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.bottomMargin=20
                    tv1.layoutParams = params
                }
                // A null checkDesc adds nothing, while a desc such as "a|b" appends two rows in
                // order.
                val strs = item.checkDesc?.split("|")
                strs?.let {
                    for(v in it){
                        val tv = TextView(mContext)
                        tv.setText(v)
                        tv.textSize = 12F
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.ssContentNoteColor))
                        container.addView(tv)
                        val params = tv.layoutParams as LinearLayout.LayoutParams
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        params.bottomMargin=20
                        tv.layoutParams = params
                    }
                }


            }
        }


        recyclerView2.adapter = rightAdapter
        rightAdapter!!.notifyDataSetChanged()
    }



    @OnClick(R.id.btn_left)
    fun onClickLeft(){
        // The early return keeps a tap on the already active tab from doing anything. Otherwise
        // the drawables and text colours swap, and only recyclerView1 is shown.
        if(mode == 1){
            return
        }
        leftButton.setBackgroundResource(R.drawable.bt_apply_user_switch_left_on)
        leftButton.setTextColor(ContextCompat.getColor(this,R.color.white))
        rightButton.setBackgroundResource(R.drawable.bt_apply_user_switch_right)
        rightButton.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        recyclerView1.visibility = View.VISIBLE
        recyclerView2.visibility = View.GONE
        mode = 1
    }

    @OnClick(R.id.btn_right)
    fun onClickRight(){
        // This mirrors onClickLeft: it swaps the styles the other way, shows only recyclerView2,
        // and records mode 2.
        if(mode == 2){
            return
        }
        leftButton.setBackgroundResource(R.drawable.bt_apply_user_switch_left)
        leftButton.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        rightButton.setBackgroundResource(R.drawable.bt_apply_user_switch_right_on)
        rightButton.setTextColor(ContextCompat.getColor(this,R.color.white))
        recyclerView1.visibility = View.GONE
        recyclerView2.visibility = View.VISIBLE
        mode = 2
    }


    /**
     * Finishes this activity when the back view is tapped.
     */
    @OnClick(R.id.iv_back)
    fun close(){
        finish()
    }

    /**
     * Maps an option count from 2 to 10 to its "choose one of N" label; for example, 3 gives
     * "三选一". Any other count, including 0, 1 or 11, returns an empty string, which leaves the
     * heading row blank.
     */
    fun getChooseChinese(num: Int):String{
       when(num){
           2 -> return "二选一"
           3 -> return "三选一"
           4 -> return "四选一"
           5 -> return "五选一"
           6 -> return "六选一"
           7 -> return "七选一"
           8 -> return "八选一"
           9 -> return "九选一"
           10 -> return "十选一"
       }
        return ""
    }

}
