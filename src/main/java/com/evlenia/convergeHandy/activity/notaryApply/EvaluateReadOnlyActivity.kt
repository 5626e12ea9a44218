/*
 * Shows, read-only, the user-side and notary-side evaluations of one order. The caller passes the
 * order through start, and onCreate sets the title before initData fetches the comments for that
 * order. The response is grouped by createdAt, and only the newest group is split into
 * userEvaluate and empEvaluate by commentType. initViews then fills each side whose field got a
 * value. Each side's star row is rebuilt from the layout's template children, so both star
 * containers must start with the views those builders read.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.EvaluateContentDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DateTimeUtils
import com.evlenia.convergeHandy.utils.GlideEngine

import org.jetbrains.anko.startActivity
import org.json.JSONObject

class EvaluateReadOnlyActivity : BaseActivity() {

    @BindView(R.id.user_comment)
    lateinit var userComment: TextView

    @BindView(R.id.user_labels)
    lateinit var userLabels: TextView

    @BindView(R.id.user_name)
    lateinit var userName: TextView

    @BindView(R.id.user_status)
    lateinit var userStatus: TextView

    @BindView(R.id.user_avatar)
    lateinit var userAvatar: ImageView

    @BindView(R.id.user_star_container)
    lateinit var userStarContainer: LinearLayout

    @BindView(R.id.user_date)
    lateinit var userDate: TextView

    @BindView(R.id.org_comment)
    lateinit var orgComment: TextView

    @BindView(R.id.org_labels)
    lateinit var orgLabels: TextView

    @BindView(R.id.org_name)
    lateinit var orgName: TextView

    @BindView(R.id.org_status)
    lateinit var orgStatus: TextView

    @BindView(R.id.org_avatar)
    lateinit var orgAvatar: ImageView

    @BindView(R.id.org_star_container)
    lateinit var orgStarContainer: LinearLayout

    @BindView(R.id.org_date)
    lateinit var orgDate: TextView


    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.tv_right)
    lateinit var rightText:TextView


    /**
     * Each field is assigned only from the newest group in the response, so either may stay
     * uninitialized when that side has no entry there; initViews checks isInitialized before
     * touching them.
     */
    lateinit var empEvaluate:EvaluateContentDataBean
    lateinit var userEvaluate:EvaluateContentDataBean

    override fun getViewByR(): Int {
        return R.layout.activity_evaluate_readonly
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Star count 1 to 5 maps to its description. A count outside that range finds no entry, so the
     * description view is given null.
     */
    val RATING_DESC = hashMapOf(
        1 to "非常不满意，各方面都差",
        2 to "不满意，比较差",
        3 to "一般，还需改善",
        4 to "比较满意，仍可改善",
        5 to "非常满意，无可挑剔")

    fun initView() {
        tv_title.text = "评价"
    }

    /**
     * Set in initData from the intent extra, before the request is built, and read only there.
     */
    lateinit var orderList:OrderListDataBean.OrderListItem

    fun initData() {
        // The key must match the one written in start; a missing extra makes this non-null cast
        // throw.
        orderList = intent.getSerializableExtra("orderList") as OrderListDataBean.OrderListItem

        val params = HashMap<String,String>()

        // The request carries a single parameter named "data" whose value is this JSON object as a
        // string, holding only bizOrderId.
        val json = JSONObject()
        json.put("bizOrderId",orderList.bizSummaryId)

        val data = json.toString()

        params["data"] = data

        OkGo.get<OKgoResponse<List<EvaluateContentDataBean>>>(API.getInstance().GET_COMMENT_BY_ORDER)
            .params(params)
            .execute(object : JsonCallback<OKgoResponse<List<EvaluateContentDataBean>>>(this@EvaluateReadOnlyActivity) {
                override fun onSuccess(response: Response<OKgoResponse<List<EvaluateContentDataBean>>>) {
                    // Every returned item must have a createdAt, because the grouping below
                    // dereferences it with !!.
                    val object1 = response.body().`object` as List<EvaluateContentDataBean>


                    /**
                     * 用户评价与公证员评价为两条数据
                     */
                    val grouping = hashMapOf<Int,ArrayList<EvaluateContentDataBean>>()

                    // Records each distinct timestamp once, in first-seen order. For example,
                    // items stamped 100, 100 and 90 give grouping {100: [a, b], 90: [c]}, and the
                    // newest group picked below is [a, b].
                    val keySet = arrayListOf<Int>()

                    object1.forEach { item ->
                        val createdAt = item.createdAt!!
                        if (grouping.keys.contains(createdAt)) {
                            grouping[createdAt]?.add(item)
                        } else {
                            grouping[createdAt] = arrayListOf(item)

                            keySet.add(createdAt)
                        }
                    }
                    /**
                     * 获取最新一组评价
                     */
                    val list = keySet.sortedByDescending { it }.firstOrNull()?.let { grouping[it] } ?: arrayListOf()

                    // The first entry counts as the user's only when commentType is 1, and the
                    // second counts as the notary's only when commentType is 2. Two type-1 entries
                    // both land in userEvaluate, and the second overwrites the first. Entries past
                    // the second are ignored, and an empty response assigns nothing.
                    if (list.size > 0) {
                        val item = list[0]
                        if (item.commentType == 1) {
                            userEvaluate = item
                        }else{
                            empEvaluate = item
                        }
                    }

                    if (list.size > 1) {
                        val item = list[1]
                        if (item.commentType == 2) {
                            empEvaluate = item
                        }else{
                            userEvaluate = item
                        }
                    }

                    // This fills the views for whichever of empEvaluate and userEvaluate is set.
                    initViews()
                }

            })
    }

    fun initViews() {
        /**
         * 初始化公证方
         */
        if (::empEvaluate.isInitialized) initTenantViews()

        /**
         * 初始化用户方
         */
        if (::userEvaluate.isInitialized) initUserViews()
    }

    /**
     * Reads the first star's size and the description view at index 5 before removeAllViews,
     * because both are gone once the container is cleared. The rebuild ends with five stars plus
     * the description at index 5, so calling this again still finds the same template positions.
     * The avatar is required non-null.
     */
    fun initTenantViews() {
        /**
         * 设置公证方头像
         */
        GlideEngine.createGlideEngine().loadGridImage(this,Constant.getOssFileUrl(empEvaluate.avatar!!),orgAvatar)
        /**
         * 设置公证方姓名
         */
        orgName.text = empEvaluate.tenantName

        /**
         * 设置公证方星星个数
         */
        val starView = orgStarContainer.getChildAt(0)

        val starWidth = starView.layoutParams.width

        val starHeight = starView.layoutParams.height

        /**
         * 星级文字
         */
        val descView = orgStarContainer.getChildAt(5) as TextView

        orgStarContainer.removeAllViews()

        // The loop lights stars below the count and leaves the rest plain. With commentStar 3,
        // indices 0 to 2 keep star_m_s and indices 3 and 4 switch to star_m. A count of 0 gives
        // five star_m, and a count of 5 or more gives five star_m_s.
        for (i in 0 until 5) {
            val imageView = ImageView(this)

            imageView.setImageResource(R.drawable.star_m_s)

            /**
             * 当前索引位置不小于评星数，则改用 star_m 图片
             */
            if (i >= empEvaluate.commentStar!!) {
                imageView.setImageResource(R.drawable.star_m)
            }

            orgStarContainer.addView(imageView)

            // The params are read after addView, which attaches LinearLayout params to the child,
            // so the width, height and margin set next change the attached object.
            val parameter = imageView.layoutParams as LinearLayout.LayoutParams

            parameter.width = starWidth

            parameter.height = starHeight

            parameter.marginEnd = 25
        }

        descView.text = RATING_DESC[empEvaluate.commentStar]

        // Adding the description after the loop keeps it as the last child, following the stars.
        orgStarContainer.addView(descView)

        /**
         * 设置公证方标签
         */
        orgLabels.text = empEvaluate.commentLabelNames

        /**
         * 设置公证方评价信息
         */
        orgComment.text = empEvaluate.commentContent

        /**
         * 设置公证方评价时间
         */
        orgDate.text = DateTimeUtils.DATE.formatTimestamp(empEvaluate.createdAt!!)

        /**
         * 审核状态为3时，设置未采用标识文字
         */
        if (empEvaluate.auditStatus == 3) {
            // Only status 3 writes a label; for any other status the view keeps whatever text the
            // layout gives it.
            orgStatus.text = "未采用"
        }
    }

    /**
     * Follows the same steps and template rules as initTenantViews for the user-side views. The
     * difference is that the name comes from commentedName rather than tenantName.
     */
    fun initUserViews() {
        /**
         * 设置用户方头像
         */
        GlideEngine.createGlideEngine().loadGridImage(this,Constant.getOssFileUrl(userEvaluate.avatar!!),userAvatar)
        /**
         * 设置用户方姓名
         */
        userName.text = userEvaluate.commentedName

        /**
         * 设置用户方星星个数
         */
        val starView = userStarContainer.getChildAt(0)

        val starWidth = starView.layoutParams.width

        val starHeight = starView.layoutParams.height

        /**
         * 星级文字
         */
        val descView = userStarContainer.getChildAt(5) as TextView

        userStarContainer.removeAllViews()

        for (i in 0 until 5) {
            val imageView = ImageView(this)

            imageView.setImageResource(R.drawable.star_m_s)

            /**
             * 当前索引位置不小于评星数，则改用 star_m 图片
             */
            if (i >= userEvaluate.commentStar!!) {
                imageView.setImageResource(R.drawable.star_m)
            }

            userStarContainer.addView(imageView)

            val parameter = imageView.layoutParams as LinearLayout.LayoutParams

            parameter.width = starWidth

            parameter.height = starHeight

            parameter.marginEnd = 25
        }

        descView.text = RATING_DESC[userEvaluate.commentStar]

        userStarContainer.addView(descView)

        /**
         * 设置用户方标签
         */
        userLabels.text = userEvaluate.commentLabelNames

        /**
         * 设置用户方评价信息
         */
        userComment.text = userEvaluate.commentContent

        /**
         * 设置用户方评价时间
         */
        userDate.text = DateTimeUtils.DATE.formatTimestamp(userEvaluate.createdAt!!)

        /**
         * 审核状态为3时，设置未采用标识文字
         */
        if (userEvaluate.auditStatus == 3) {
            userStatus.text = "未采用"
        }
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }


    companion object {
        /**
         * The item travels as an intent extra under "orderList", which initData reads back with
         * getSerializableExtra.
         */
        fun start(context: Context,orderList: OrderListDataBean.OrderListItem) {
            context.startActivity<EvaluateReadOnlyActivity>(
                "orderList" to orderList
            )
        }
    }
}
