/*
 * Shows the progress of one order: a list of follow-up entries and a four-stage bar across the
 * top. The activity is launched with an order detail bean and a progress bean as intent extras.
 * Each pull-to-refresh re-reads those extras and sends two independent GET requests keyed by the
 * order id. The progress response replaces orderProgress and rebuilds the list. The status
 * response fills orderDetail.process and restyles the bar. The two responses can arrive in either
 * order, and each callback redraws only its own part of the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.OrderProgressAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderProgressDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderStatus
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse

import org.jetbrains.anko.startActivity

/**
 * The bar is made of four stages, each with an image, a dot, a text label and connecting lines.
 * renderOrderStatus() rewrites every one of these views on each render, so no earlier styling is
 * trusted to still apply.
 */
class OrderProgressActivity : BaseActivity() {

    override fun getViewByR(): Int {
        return R.layout.activity_order_progress
    }

    /**
     * Container of the whole bar. It is hidden unless the order type is 1 and exactly four stages
     * come back.
     */
    @BindView(R.id.progress_main)
    lateinit var progressMain: LinearLayout

    /**
     * Images 1 to 4 mark the current stage. Only one is made visible per render, and its dot is
     * hidden in its place.
     */
    @BindView(R.id.progress_top_img_1)
    lateinit var progressImg1: ImageView

    @BindView(R.id.progress_top_img_2)
    lateinit var progressImg2: ImageView

    @BindView(R.id.progress_top_img_3)
    lateinit var progressImg3: ImageView

    @BindView(R.id.progress_top_img_4)
    lateinit var progressImg4: ImageView

    /**
     * Dots stand in for the images on stages that are not current. On stages not yet reached they
     * also get the dot_progress_top background.
     */
    @BindView(R.id.progress_top_dot_1)
    lateinit var progressDot1: View

    @BindView(R.id.progress_top_dot_2)
    lateinit var progressDot2: View

    @BindView(R.id.progress_top_dot_3)
    lateinit var progressDot3: View

    @BindView(R.id.progress_top_dot_4)
    lateinit var progressDot4: View

    /**
     * Connectors between stages: lineN_right joins stage N to lineN+1_left. Reached segments get
     * progress_line_color and the others get progress_line_disable_color.
     */
    @BindView(R.id.progress_top_line1_right)
    lateinit var progressLine1Right: View

    @BindView(R.id.progress_top_line2_left)
    lateinit var progressLine2Left: View

    @BindView(R.id.progress_top_line2_right)
    lateinit var progressLine2Right: View

    @BindView(R.id.progress_top_line3_left)
    lateinit var progressLine3Left: View

    @BindView(R.id.progress_top_line3_right)
    lateinit var progressLine3Right: View

    @BindView(R.id.progress_top_line4_left)
    lateinit var progressLine4Left: View

    /**
     * Stage labels use colorPrimary up to and including the current stage, and ssContentNoteColor
     * beyond it.
     */
    @BindView(R.id.progress_text_1)
    lateinit var progressText1: TextView

    @BindView(R.id.progress_text_2)
    lateinit var progressText2: TextView

    @BindView(R.id.progress_text_3)
    lateinit var progressText3: TextView

    @BindView(R.id.progress_text_4)
    lateinit var progressText4: TextView

    @BindView(R.id.fresh_view)
    lateinit var freshView: SmartRefreshLayout

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    /**
     * Rebuilt from scratch on every successful progress response instead of being updated in
     * place.
     */
    private lateinit var progressAdapter: OrderProgressAdapter

    /**
     * Both beans are first assigned in initData(), so neither may be read before the first refresh
     * has fired.
     */
    lateinit var orderDetail: OrderDetailDataBean
    lateinit var orderProgress: OrderProgressDataBean

    companion object {
        /**
         * Both beans travel as intent extras and are read back with getSerializableExtra.
         * Launching this screen any other way, without both extras, makes the non-null casts in
         * initData() throw.
         */
        fun start(context: Context, orderDetail: OrderDetailDataBean, orderProgress: OrderProgressDataBean) {
            context.startActivity<OrderProgressActivity>(
                    "orderDetail" to orderDetail,
                    "orderProgress" to orderProgress)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        tv_title.text = "工单进度"
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A zero footer height leaves only pull-down refresh visible in the layout.
        freshView.setFooterHeight(0.0f)
        // The listener is attached before autoRefresh(), so the automatic refresh runs initData()
        // and loads the screen for the first time.
        freshView.setOnRefreshListener { initData() }
        freshView.autoRefresh()
    }

    /**
     * Runs on every refresh. It re-reads the launch extras and overwrites both fields, which
     * resets orderDetail.process to whatever was passed in until the status response arrives
     * again.
     */
    fun initData() {
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        orderProgress = intent.getSerializableExtra("orderProgress") as OrderProgressDataBean
        reloadData()
    }

    @OnClick(R.id.tip_refresh)
    fun refresh() {
        freshView.autoRefresh()
    }

    fun reloadData() {
        val params = HashMap<String, String>()
        // The !! throws if the order bean carries no id. Both requests share this one params map.
        params["orderId"] = orderDetail.orderId!!
        // Only this callback ends the refresh animation, so the header closes once the list data
        // is back, whether or not the status request has finished.
        OkGo.get<OKgoResponse<OrderProgressDataBean>>(API.getInstance().QUERY_PROGRESS_BY_ORDERID).params(params)
                .execute(object : JsonCallback<OKgoResponse<OrderProgressDataBean>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<OrderProgressDataBean>>) {
                        // The response object replaces the bean taken from the intent.
                        // renderProgressList() therefore always shows server data, never the
                        // launch extra.
                        orderProgress = response.body().`object` as OrderProgressDataBean
                        renderProgressList()
                        freshView.finishRefresh()
                    }
                })
        OkGo.get<OKgoResponse<List<OrderStatus>>>(API.getInstance().QUERY_ORDER_STATUS).params(params)
                .execute(object : JsonCallback<OKgoResponse<List<OrderStatus>>>(mContext) {
                    override fun onSuccess(response: Response<OKgoResponse<List<OrderStatus>>>) {
                        // This may store null. renderOrderStatus() then treats it as no stage data
                        // and hides the bar.
                        orderDetail.process = response.body().`object`
                        renderOrderStatus()
                    }
                })
    }

    fun renderProgressList(){
        // The follows list is copied into a new mutable list for the adapter. The !! throws if the
        // response had no follows.
        progressAdapter = OrderProgressAdapter(this, orderProgress.follows!!.toMutableList())
        recyclerView.adapter = progressAdapter
        progressAdapter.notifyDataSetChanged()
    }

    fun renderOrderStatus() {
        // Set to VISIBLE first so that a bar hidden by an earlier render can reappear. Any type
        // other than 1, including a missing type, hides it again.
        progressMain.visibility = View.VISIBLE
        val type = orderDetail.orderRecord.orderType
        if (type == null || type != 1) {
            progressMain.visibility = View.GONE
        }
        val process = orderDetail.process
        // Any other size, including an empty list, hides the bar through the final else. When the
        // bar is hidden because of the order type, its child views are still restyled below.
        if (process != null && process.size == 4) {
            // The current stage is the highest index whose value is true, checked from p4 down.
            // Because of that, p1's own value is never read, and any stage left false below a true
            // one is ignored. For example, values [true, true, false, false] pick the p2 branch:
            // stage 2 shows its image, stage 1 is drawn as reached, and stages 3 and 4 are drawn
            // as pending.
            val p1 = process[0]
            val p2 = process[1]
            val p3 = process[2]
            val p4 = process[3]
            // All four stages are reached. The first three show dots with active lines, and stage
            // 4 shows its image and active label.
            if (p4.value == true) {
                progressImg1.visibility = View.GONE
                progressDot1.visibility = View.VISIBLE
                progressLine1Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg2.visibility = View.GONE
                progressDot2.visibility = View.VISIBLE
                progressLine2Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressLine2Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg3.visibility = View.GONE
                progressDot3.visibility = View.VISIBLE
                progressLine3Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressLine3Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

                progressImg4.visibility = View.VISIBLE
                progressDot4.visibility = View.GONE
                progressLine4Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            } else if (p3.value == true) {
                progressImg1.visibility = View.GONE
                progressDot1.visibility = View.VISIBLE
                progressLine1Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg2.visibility = View.GONE
                progressDot2.visibility = View.VISIBLE
                progressLine2Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressLine2Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg3.visibility = View.VISIBLE
                progressDot3.visibility = View.GONE
                progressLine3Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressLine3Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

                // The background is set explicitly because the dot may have been hidden, or styled
                // as reached, by an earlier render with a later stage.
                progressImg4.visibility = View.GONE
                progressDot4.visibility = View.VISIBLE
                progressDot4.background = ContextCompat.getDrawable(this, R.drawable.dot_progress_top)
                progressLine4Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText4.setTextColor(ContextCompat.getColor(this, R.color.ssContentNoteColor))
            } else if (p2.value == true) {
                progressImg1.visibility = View.GONE
                progressDot1.visibility = View.VISIBLE
                progressLine1Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressText1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg2.visibility = View.VISIBLE
                progressDot2.visibility = View.GONE
                progressLine2Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_color))
                progressLine2Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg3.visibility = View.GONE
                progressDot3.visibility = View.VISIBLE
                progressDot3.background = ContextCompat.getDrawable(this, R.drawable.dot_progress_top)
                progressLine3Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressLine3Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText3.setTextColor(ContextCompat.getColor(this, R.color.ssContentNoteColor))

                progressImg4.visibility = View.GONE
                progressDot4.visibility = View.VISIBLE
                progressDot4.background = ContextCompat.getDrawable(this, R.drawable.dot_progress_top)
                progressLine4Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText4.setTextColor(ContextCompat.getColor(this, R.color.ssContentNoteColor))
            } else {
                progressImg1.visibility = View.VISIBLE
                progressDot1.visibility = View.GONE
                progressLine1Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                progressImg2.visibility = View.GONE
                progressDot2.visibility = View.VISIBLE
                progressDot2.background = ContextCompat.getDrawable(this, R.drawable.dot_progress_top)
                progressLine2Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressLine2Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText2.setTextColor(ContextCompat.getColor(this, R.color.ssContentNoteColor))
                progressImg3.visibility = View.GONE
                progressDot3.visibility = View.VISIBLE
                progressDot3.background = ContextCompat.getDrawable(this, R.drawable.dot_progress_top)
                progressLine3Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressLine3Right.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText3.setTextColor(ContextCompat.getColor(this, R.color.ssContentNoteColor))

                progressImg4.visibility = View.GONE
                progressDot4.visibility = View.VISIBLE
                progressDot4.background = ContextCompat.getDrawable(this, R.drawable.dot_progress_top)
                progressLine4Left.setBackgroundColor(ContextCompat.getColor(this, R.color.progress_line_disable_color))
                progressText4.setTextColor(ContextCompat.getColor(this, R.color.ssContentNoteColor))
            }
        } else {
            // No usable stage list, so the entire progress bar is removed from the layout.
            progressMain.visibility = View.GONE
            //一点进度信息都没有
        }
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

}
