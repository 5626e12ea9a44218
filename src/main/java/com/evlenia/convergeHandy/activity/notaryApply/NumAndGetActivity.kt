/*
 * Screen that shows how a certificate will be obtained for one order. start puts the order into
 * the intent as an extra. After super.onCreate, initData reads it back and initView fills the
 * views from it. The order record's receiveType chooses one of three displays: counter pickup,
 * mail delivery with contact and address parsed from a JSON string, or a waiting message.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * 取号和领证方式
 */
class NumAndGetActivity : BaseActivity() {
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.box)
    lateinit var box: LinearLayout

    @BindView(R.id.number)
    lateinit var number: TextView

    @BindView(R.id.getWay)
    lateinit var getWay: TextView

    @BindView(R.id.text)
    lateinit var text: TextView

    @BindView(R.id.text1)
    lateinit var text1: TextView

    lateinit var orderDetail: OrderDetailDataBean

    override fun getViewByR(): Int {
        return R.layout.activity_num_and_get
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    fun initView() {
        tv_title.text = "证书获取方式"

        // Assumes orderIssues has at least one entry; an empty list throws
        // IndexOutOfBoundsException. A bizNum of 2 shows "2本".
        number.text = "${orderDetail.orderIssues[0].bizNum}本"

        val type: String
        // receiveType 1 shows the pickup location and 2 shows the mailing details. Any other value
        // leaves box and text1 as laid out and sets only the way label.
        if(orderDetail.orderRecord.receiveType == 1){

            box.visibility = View.VISIBLE
            text.text = orderDetail.orderRecord.receiveLocName!!
            type = "柜台自取"

        }else if(orderDetail.orderRecord.receiveType == 2){

            box.visibility = View.VISIBLE
            // mailAddress must be non-null, valid JSON. A missing key becomes an empty string, so
            // {"name":"A"} gives the text "A " with a trailing space.
            val json = JSONObject(orderDetail.orderRecord.mailAddress!!)
            val name = if (json.has("name")) {json.getString("name")} else ""
            val mobile = if (json.has("mobile")) {json.getString("mobile")} else ""
            text.text = "${name} ${mobile}"
            text1.visibility = View.VISIBLE
            val area = if (json.has("area")) {json.getString("area")} else ""
            val address = if (json.has("address")) {json.getString("address")} else ""
            text1.text = "${area} ${address}"
            type = "快递邮寄"

        }else{
            type = "等待分配后确定"
        }

        getWay.text = type
    }

    fun initData() {
        // Throws if the extra is missing or is another type. orderDetail must be assigned before
        // initView reads it, which is why initView is called only from here.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        initView()
    }

    @OnClick(R.id.iv_back_normal)
    fun close() {
        finish()
    }

    companion object {

        fun start(context: Context, orderDetail: OrderDetailDataBean) {
            context.startActivity<NumAndGetActivity>("orderDetail" to orderDetail)
        }
    }
}
