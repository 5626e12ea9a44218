/*
 * Lists every material an order needs, taken from a list passed in the launching intent under key
 * "data". onCreate sets the title and a vertical layout manager, then initData reads the list and
 * attaches an adapter whose convert rebuilds each row's description container from scratch.
 * Materials with target type 3 show a "choose one of N" header followed by each alternative's name
 * and its "|"-separated description lines; all others show only their own description lines.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial

import org.jetbrains.anko.startActivity

//全部资料及要求
class OrderMaterialRequirementActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView
    @BindView(com.lzy.okgo.R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    /**
     * Created once in initData and null until then.
     */
    private var adapter: CommonBaseAdapter<OrderMaterial>? = null
    /**
     * Set from the intent in initData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data:List<OrderMaterial>

    override fun getViewByR(): Int {
        return R.layout.activity_material_requirement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }
    fun initView(){
        tv_title.text="全部资料及要求"
        recyclerView.layoutManager=LinearLayoutManager(this)
    }
    fun initData(){
        // The extra must be an ArrayList of OrderMaterial: the adapter line below casts it to
        // ArrayList, and any other type throws ClassCastException.
        data = intent.getSerializableExtra("data") as List<OrderMaterial>
        adapter = object : CommonBaseAdapter<OrderMaterial>(R.layout.item_recyclerview_order_material_requirement, data as ArrayList<OrderMaterial>) {
            // Called on every bind, recycled rows included, so all the text views below are
            // created anew each time.
            override fun convert(holder: BaseViewHolder, item: OrderMaterial) {
                holder.setText(R.id.material_name,item.materialName)

                // The container is emptied on every bind before this item's views are appended.
                val linerLayout = holder.getView<LinearLayout>(R.id.material_desc_container)
                linerLayout.removeAllViews()
                //有子项,需从中任选一项
                if(item.materialTargetType==3){
                    // Header line for a pick-one material: with 3 requirements getChooseChinese
                    // yields "三选一". requirement must be non-null or the !! throws.
                    val textView = TextView(this@OrderMaterialRequirementActivity.mContext)
                    textView.textSize=14f
                    linerLayout.addView(textView)
                    // The cast works only after addView, because adding a view without params
                    // gives it the parent LinearLayout's default LinearLayout.LayoutParams; before
                    // that layoutParams is null.
                    val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    layoutParams.bottomMargin = 20
                    textView.layoutParams=layoutParams
                    textView.text=getChooseChinese(item.requirement!!.size)
                    // Each alternative adds its name line, then one grey 13sp line per "|" piece
                    // of its desc, so a desc of "A|B" adds two lines. Both name and desc must be
                    // non-null.
                    item.requirement!!.forEach {

                        val textView = TextView(this@OrderMaterialRequirementActivity.mContext)
                        textView.textSize=14f
                        linerLayout.addView(textView)
                        val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParams.bottomMargin = 20
                        textView.layoutParams=layoutParams
                        textView.text=it.name!!
                        val listDesc = it.desc!!.split("|")
                        listDesc?.forEach {
                            val textView = TextView(this@OrderMaterialRequirementActivity.mContext)
                            textView.text=it
                            textView.textSize=13f
                            textView.setTextColor(ContextCompat.getColor(this@OrderMaterialRequirementActivity.mContext,R.color.ssContentNoteColor))
                            linerLayout.addView(textView)
                            val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                            layoutParams.bottomMargin = 20
                            textView.layoutParams=layoutParams
                        }
                    }
                }else{
                    // A null materialDesc adds no lines; an empty one still yields one empty line,
                    // since split always returns at least one element.
                    val listDesc = item.materialDesc?.split("|")
                    listDesc?.forEach{
                        val textView = TextView(this@OrderMaterialRequirementActivity.mContext)
                        textView.text=it
                        textView.textSize=13f
                        textView.setTextColor(ContextCompat.getColor(this@OrderMaterialRequirementActivity.mContext,R.color.ssContentNoteColor))
                        linerLayout.addView(textView)
                        val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParams.bottomMargin = 20
                        textView.layoutParams=layoutParams
                    }
                }
                holder.setGone(R.id.actions_container, true)
                if(item.sampleFile!=null && item.sampleFile!!.length>0){
                    holder.setGone(R.id.actions_container, false)
                    holder.setGone(R.id.btn_sample, false)
                }
                if(item.templateFile!=null && item.templateFile!!.length>0){
                    holder.setGone(R.id.actions_container, false)
                    holder.setGone(R.id.btn_template, false)
                }
                holder.setGone(R.id.btn_sample, true)
                holder.setGone(R.id.actions_container, true)
                holder.setGone(R.id.btn_template, true)
                holder.setGone(R.id.actions_container, true)
            }
        }
        recyclerView.adapter=adapter
        adapter!!.notifyDataSetChanged()
    }
    /**
     * Maps a count of 2 to 10 alternatives to its Chinese "N选一" label; any other count, such as 1
     * or 11, yields an empty string and leaves the header line blank.
     */
    fun getChooseChinese(num:Int):String{
        when(num){
            2-> return "二选一"
            3-> return "三选一"
            4-> return "四选一"
            5-> return "五选一"
            6-> return "六选一"
            7-> return "七选一"
            8-> return "八选一"
            9-> return "九选一"
            10-> return "十选一"
        }
        return ""
    }
    /**
     * Bound to the title-bar close view; it only finishes the screen.
     */
    @OnClick(R.id.finishpage)
    fun close(){
        finish()
    }
    companion object {

        /**
         * Puts the list under key "data", the same key initData reads back; callers should pass an
         * ArrayList to satisfy the cast there.
         */
        fun start(context: Context,data:List<OrderMaterial>) {
            context.startActivity<OrderMaterialRequirementActivity>(
                    "data" to data
            )
        }
    }
}
