/*
 * Shows how an order's original documents are to be delivered, using the order that start() puts
 * in the "orderDetail" intent extra. onCreate calls initData, which has to assign orderDetail
 * before initView reads it. Only the first entry of orderIssues drives the page. Its
 * deliveryMethod picks the label and description, and a non-empty orgId switches from container1
 * to container2, fills the receiver and address from addition, and hides the second Q&A. Buttons
 * open the requirement page with the same order, open the questions page, or close.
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

class DeliveryWayActivity : BaseActivity() {

    companion object {
        /**
         * The order travels as a Serializable extra, which initData casts back.
         */
        fun start(context: Context, orderDetail: OrderDetailDataBean) {
            context.startActivity<DeliveryWayActivity>("orderDetail" to orderDetail)
        }
    }

    override fun getViewByR(): Int {
        return R.layout.activity_delivery_way
    }

    @BindView(R.id.tv_title_normal) lateinit var tv_title: TextView
    @BindView(R.id.QA1) lateinit var QA1: LinearLayout
    @BindView(R.id.QA2) lateinit var QA2: LinearLayout

    @BindView(R.id.question1) lateinit var question1: TextView
    @BindView(R.id.answei1) lateinit var answei1: TextView

    @BindView(R.id.container1) lateinit var container1: LinearLayout
    @BindView(R.id.container2) lateinit var container2: LinearLayout


        @BindView(R.id.delivery_way) lateinit var deliveryWay: TextView
    @BindView(R.id.delivery_way_desc) lateinit var deliveryWayDesc: TextView

    @BindView(R.id.verify_receiver) lateinit var verifyReceiver:TextView

    @BindView(R.id.verify_address) lateinit var verifyAddress: TextView

    /**
     * Assigned in initData during onCreate, before any click handler can read it.
     */
    lateinit var orderDetail: OrderDetailDataBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initData()



    }

    fun initView() {
        tv_title.text = "递送材料方式"

        // With no issues, only the title is set, and all other views keep their layout defaults.
        if(!orderDetail.orderIssues.isEmpty()) {
            val dm = orderDetail.orderIssues[0].deliveryMethod
            val s1: String
            val s2: String
            // Codes 1, 2 and 3 give own delivery, delivery by someone else, and courier mail. Any
            // other value blanks both texts.
            if(dm == 1) {
                s1 = "本人自送"
                s2 = "申请主体当事人亲自递送资料原件至机构"
            } else if(dm == 2) {
                s1 = "他人代送"
                s2 = "申请主体当事人委托他人递送资料原件至机构"
            } else if(dm == 3) {
                s1 = "快递邮寄"
                s2 = "申请主体当事人通过快递邮寄递送资料原件至机构"
            } else {
                s1 = ""
                s2 = ""
            }
            deliveryWay.text = s1
            deliveryWayDesc.text = s2

            val orgId = orderDetail.orderIssues[0].orgId
            // A null or empty orgId leaves container1 and both Q&A blocks as laid out.
            if(!orgId.isNullOrEmpty()) {
                container1.visibility = View.GONE
                container2.visibility = View.VISIBLE

                // The !! operators mean a non-empty orgId requires verifyReceiver, verifyPhone and
                // verifyAddress to be non-null, or this throws NullPointerException. Receiver and
                // phone are joined by one space.
                verifyReceiver.text = "${orderDetail.addition.verifyReceiver!!} ${orderDetail.addition.verifyPhone!!}"
                verifyAddress.text =  orderDetail.addition.verifyAddress!!

                QA2.visibility = View.GONE
                question1.text = "递送资料原件有哪几种方式？"
                answei1.text = "可本人自送、他人代送、快递邮寄的方式送至服务机构。若使用邮寄方式，邮寄费自理。请选择正规快递公司，并保留快递单。"
            }

        }
    }



    fun initData() {
        // The cast throws if the extra is missing or null, so this screen depends on being opened
        // through start().
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean

        initView()

    }

    @OnClick(R.id.btn_start_edit) fun goRequirement() {
        // Passes the same order on, so the requirement page sees the data shown here.
        DeliveryRequirementActivity.start(this,orderDetail)
    }

    @OnClick(R.id.do_not_know) fun goQuestions() {
        DeliveryQuestionsActivity.start(this)
    }

    @OnClick(R.id.iv_back)
    fun close() {
        finish()
    }
}
