/*
 * Runs a screen where the user rates one order twice: the handling tenant and the individual
 * handler named by the order's userId. Each rating has 1–5 stars, checkable tags and a comment.
 * The order item arrives as an intent extra, and initData sends its userId and tenantId to fetch
 * names, avatars and labels. When that returns, initViews builds both sections. A star click
 * stores the new count and rebuilds only its own section, which filters that section's labels
 * again for the new count. The right title text calls commit, which reads the checked tags, posts
 * both reviews in one JSON body, broadcasts a reload event and closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.draletro.android.taggroup.TagGroup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.EvaluateInfoDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.view.SSNoticeDialog

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class EvaluateActivity : BaseActivity() {

    @BindView(R.id.org_avatar)
    lateinit var orgAvatar: ImageView
    @BindView(R.id.org_name)
    lateinit var orgName: TextView
    @BindView(R.id.org_star_container)
    lateinit var orgStarContainer: LinearLayout
    @BindView(R.id.org_tag_listView)
    lateinit var orgtagListView: TagGroup
    @BindView(R.id.org_comment)
    lateinit var orgComment: EditText
    @BindView(R.id.user_avatar)
    lateinit var userAvatar: ImageView
    @BindView(R.id.user_name)
    lateinit var userName: TextView
    @BindView(R.id.user_star_container)
    lateinit var userStarContainer: LinearLayout
    @BindView(R.id.user_tag_listView)
    lateinit var usertagListView: TagGroup
    @BindView(R.id.user_comment)
    lateinit var userComment: EditText
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView
    @BindView(R.id.tv_right)
    lateinit var rightText: TextView

    /**
     * Maps a star count from 1 to 5 to the sentence shown after the stars; a count of 3 shows the
     * third sentence.
     */
    val RATING_DESC = hashMapOf(1 to "非常不满意，各方面都差",
            2 to "不满意，比较差",
            3 to "一般，还需改善",
            4 to "比较满意，仍可改善",
            5 to "非常满意，无可挑剔")
    /**
     * Assigned in initData's success callback; the section builders and commit read names and
     * labels from it.
     */
    lateinit var data: EvaluateInfoDataBean
    lateinit var orderList: OrderListDataBean.OrderListItem
    var tenantTags: ArrayList<Int> = arrayListOf()
    var userTags: ArrayList<Int> = arrayListOf()
    /**
     * Hold the labels currently shown, in the same order as their tags, so commit can map a
     * checked tag index i to the label at position i.
     */
    var tenantLabels: ArrayList<EvaluateInfoDataBean.Label> = arrayListOf()
    var userLabels: ArrayList<EvaluateInfoDataBean.Label> = arrayListOf()

    /**
     * Star counts range from 1 to 5 and start at 5 for both sections.
     */
    var tenantStar = 5
    var userStar = 5
    override fun getViewByR(): Int {
        return R.layout.activity_evaluate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        tv_title.text = "评价"
        rightText.text = "提交"
        rightText.setTextColor(Color.parseColor("#4973f9"))
        rightText.setOnClickListener { commit() }
    }
    companion object {
        /**
         * Passes the order item under the key "orderList", which initData reads back as a
         * Serializable.
         */
        fun start(context: Context, orderList: OrderListDataBean.OrderListItem) {
            context.startActivity<EvaluateActivity>(
                    "orderList" to orderList
            )
        }

    }

    fun initData() {
        orderList = intent.getSerializableExtra("orderList") as OrderListDataBean.OrderListItem
        val p = hashMapOf<String, String>()
        val json = JSONObject()
        if (orderList.userId == null) {
            SSNoticeDialog.show(this, "承办人id获取失败，请联系客服")
        }
        json.put("userId", orderList.userId)
        json.put("tenantId", orderList.tenantId)
        // The server receives both ids as one JSON string in the single query parameter "data",
        // for example data={"userId":...,"tenantId":...}.
        p["data"] = json.toString()
        OkGo.get<OKgoResponse<EvaluateInfoDataBean>>(API.getInstance().GET_COMMENT_PAGE_INFO)
                .params(p).execute(object : JsonCallback<OKgoResponse<EvaluateInfoDataBean>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<EvaluateInfoDataBean>>) {
                        data = response.body().`object`
                        initViews()
                    }
                })
    }

    fun initViews() {
        initTenantViews()
        initUserViews()
    }

    fun initTenantViews() {
        val url = Constant.getOssFileUrl(data.tenantAvatar!!)
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.iv_photo_default_bv).into(orgAvatar)
        orgName.text = data.tenantName
        // The layout must hold five star views followed by the rating TextView at child 5. The
        // first star's width and height are read before everything is cleared. Each rebuild adds
        // five stars and then the text again, so later calls find the same structure.
        val star = orgStarContainer.getChildAt(0)
        val starW = star.layoutParams.width
        val starH = star.layoutParams.height
        val text = orgStarContainer.getChildAt(5) as TextView
        orgStarContainer.removeAllViews()
        // Stars whose index is below tenantStar keep star_m_s and the rest get star_m. With
        // tenantStar 3, indices 0–2 keep star_m_s and 3–4 show star_m.
        repeat(5) { index ->
            val iv = ImageView(this)
            iv.setImageResource(R.drawable.star_m_s)
            if (index >= tenantStar)
                iv.setImageResource(R.drawable.star_m)
            orgStarContainer.addView(iv)
            // Read after addView, because the LinearLayout then supplies LinearLayout.LayoutParams
            // that can be cast and resized.
            val params = iv.layoutParams as LinearLayout.LayoutParams
            params.width = starW
            params.height = starH
            params.setMarginEnd(25)
            // The click passes the zero-based index, so tapping the third star gives a rating of
            // 3.
            iv.setOnClickListener { onOrgStarClick(index) }
        }
        text.text = RATING_DESC.get(tenantStar)
        orgStarContainer.addView(text)
        // A fresh list replaces the old one so tag positions match the rebuilt tags. This section
        // uses labels of type 2 whose commentStarId equals the current star count.
        tenantLabels = arrayListOf()
        tenantLabels.addAll(data.label!!.filter { it.commentLabelType!! == 2 }.filter { it.commentStarId == tenantStar })
        orgtagListView.setMode(TagGroup.Mode.CHECKABLE)
        orgtagListView.setTags(tenantLabels.map { it.commentLabelContent })
        orgtagListView.setOnTagClickListener(object : TagGroup.OnTagClickListener {
            override fun onTagClick(tag: String?) {
            }
        })
    }

    fun onOrgStarClick(position: Int) {
        // Converts the zero-based star index to a 1–5 rating and then redraws the stars, the
        // sentence and the tenant tags.
        tenantStar = position + 1
        tenantTags.clear()
        initTenantViews()
    }

    /**
     * Builds the handler section the same way as initTenantViews, but from userAvatar, userName
     * and userStar, with labels of type 1.
     */
    fun initUserViews() {
        val url = Constant.getOssFileUrl(data.userAvatar!!)
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.iv_photo_default_bv).into(userAvatar)
        userName.text = data.userName
        val star = userStarContainer.getChildAt(0)
        val starW = star.layoutParams.width
        val starH = star.layoutParams.height
        val text = userStarContainer.getChildAt(5) as TextView
        userStarContainer.removeAllViews()
        repeat(5) { index ->
            val iv = ImageView(this)
            iv.setImageResource(R.drawable.star_m_s)
            if (index >= userStar)
                iv.setImageResource(R.drawable.star_m)
            userStarContainer.addView(iv)
            val params = iv.layoutParams as LinearLayout.LayoutParams
            params.width = starW
            params.height = starH
            params.setMarginEnd(25)
            iv.setOnClickListener { onUserStarClick(index) }
        }
        text.text = RATING_DESC.get(userStar)
        userStarContainer.addView(text)
        userLabels = arrayListOf()
        // With userStar 4, only type 1 labels whose commentStarId is 4 become tags.
        userLabels.addAll(data.label!!.filter { it.commentLabelType!! == 1 }.filter { it.commentStarId == userStar })
        usertagListView.setMode(TagGroup.Mode.CHECKABLE)
        usertagListView.setTags(userLabels.map { it.commentLabelContent })
        usertagListView.setOnTagClickListener(object : TagGroup.OnTagClickListener {
            override fun onTagClick(tag: String?) {
            }
        })
    }

    fun onUserStarClick(position: Int) {
        userStar = position + 1
        userTags.clear()
        initUserViews()
    }

    fun commit() {
        // The review is posted only when the order has a handler id.
        if (orderList.userId == null) {
            SSNoticeDialog.show(this, "承办人id获取失败，请联系客服")
            return
        }
        // Holds the review of the handler: its stars, text, checked labels and the handler's
        // identity and contact fields.
        val tc: HashMap<String, Any?> = hashMapOf()
        tc["bizNo"] = orderList.bizNo!!
        tc["bizOrderId"] = orderList.bizSummaryId!!
        tc["commentContent"] = userComment.text.toString()
        tc["commentStar"] = userStar
        // Checked indices are mapped through userLabels and joined with commas; checking tags 0
        // and 2 sends "id0,id2". The names on the next line use the same indices.
        tc["commentLabelIds"] = usertagListView.getCheckedIndexList().map { userLabels[it].commentLabelId!! }.joinToString(",")
        tc["commentLabelNames"] = usertagListView.getCheckedIndexList().map { userLabels[it].commentLabelContent!! }.joinToString(",")
        tc["commentedId"] = orderList.userId!!
        tc["commentedName"] = data.userName!!
        // Sends bizCreatePhone when it is present and otherwise falls back to bizEmpMobile.
        tc["commentedMobile"] = orderList.bizCreatePhone ?: orderList.bizEmpMobile!!
        tc["tenantId"] = orderList.tenantId!!
        tc["tenantName"] = orderList.tenantName!!
        // Sends an empty string when the order has no bizCreateId.
        tc["commentedOrigId"] = orderList.bizCreateId ?: ""
        tc["bizDesc"] = "${orderList.bizInfo}:${orderList.bizInfoDetail}"

        // Holds the review of the tenant, built from the organisation section; unlike the handler
        // review it has no commented* fields.
        val tt: HashMap<String, Any?> = hashMapOf()
        tt["bizNo"] = orderList.bizNo!!
        tt["bizOrderId"] = orderList.bizSummaryId!!
        tt["commentContent"] = orgComment.text.toString()
        tt["commentStar"] = tenantStar
        tt["commentLabelIds"] = orgtagListView.getCheckedIndexList().map { tenantLabels[it].commentLabelId!! }.joinToString(",")
        tt["commentLabelNames"] = orgtagListView.getCheckedIndexList().map { tenantLabels[it].commentLabelContent!! }.joinToString(",")
        tt["tenantId"] = orderList.tenantId!!
        tt["tenantName"] = orderList.tenantName!!
        tt["bizDesc"] = "${orderList.bizInfo}:${orderList.bizInfoDetail}"

        // Sends both reviews in one request body as the objects "userComment" and "tenantComment".
        val json = mapOf("userComment" to tc, "tenantComment" to tt)

        OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().COMMIT_COMMENT)
                .tag(this)

                .upJson(JSONObject(json))
                .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                        // Posts a ReloadOrderEvent on the default EventBus before closing, so
                        // subscribers elsewhere in the app can react to the new review.
                        val event = ReloadOrderEvent()
                        EventBus.getDefault().post(event)
                        finish()
                    }


                })
    }

    /**
     * The close icon leaves the screen without sending anything.
     */
    @OnClick(R.id.iv_close)
    fun close() {
        finish()
    }
}
