/*
 * Last step of an online application. The user picks a notary office or the platform-assignment
 * entry, and optionally a notary, then submits the parties and description from the Intent as a
 * new order. onCreate reads the extras and the stored city, builds both lists, then loads the
 * offices for that city. Choosing an office clears the notary list and loads that office's
 * notaries. selectedOrg and selectedMan are the shared state: the adapters draw check marks by
 * identity against them, and apply() reads them into the request.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.OkGoErrorEvent
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.CityDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyOrgListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyOrgManListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyUsers
import com.evlenia.convergeHandy.event.NotaryApplySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 在线申请的最后一步：选择办理的公证处（或由平台分配）和公证员（可不选），
 * 连同当事人和描述提交，创建订单。
 */
class NotaryChooseStyleActivity : BaseActivity() {
    companion object {
        /**
         * onCreate reads both extras back under the same keys, with users coming back through
         * getSerializableExtra.
         */
        fun start(context: Context, users: ApplyUsers, desc: String) {
            val intent = Intent(context, NotaryChooseStyleActivity::class.java)
            intent.putExtra("users", users)
            intent.putExtra("desc", desc)
            context.startActivity(intent)
        }
    }

    lateinit var users: ApplyUsers
    var desc = ""
    /**
     * Stays empty when no CityDataBean is stored. The empty value is then sent as areaId to both
     * the office list request and the order request.
     */
    var areaId = ""

    /**
     * 第一项是 tenantId 为空的“由平台分配”
     */
    var orgList: ArrayList<ApplyOrgListDataBean> = ArrayList()
    var manList: ArrayList<ApplyOrgManListDataBean> = ArrayList()
    var selectedOrg: ApplyOrgListDataBean? = null
    var selectedMan: ApplyOrgManListDataBean? = null

    lateinit var orgAdapter: CommonBaseAdapter<ApplyOrgListDataBean>
    lateinit var manAdapter: CommonBaseAdapter<ApplyOrgManListDataBean>
    lateinit var manTitle: TextView
    lateinit var manRecyclerView: RecyclerView

    override fun getViewByR(): Int {
        return R.layout.activity_notary_choose_style
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing users extra yields an empty ApplyUsers, which apply() later rejects with a
        // toast.
        users = intent.getSerializableExtra("users") as ApplyUsers? ?: ApplyUsers()
        desc = intent.getStringExtra("desc") ?: ""
        val city = PreferencesProcess.preGetCity()
        if (city is CityDataBean) {
            areaId = city.cityId.toString()
        }
        // initViews() must run before getOrgList(). The response callback uses the lateinit
        // orgAdapter, and the platform entry must already be first in orgList so that fetched
        // offices are appended after it.
        initViews()
        getOrgList()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_title_normal)!!.text = "选择办理方式"
        findViewById<View>(R.id.iv_left)!!.setOnClickListener { finish() }
        // Parties with orderClientCate 2 and a non-empty enterpriseName show that name; all others
        // show orderClientName. For example, parties X and Y give "当事人 2 人：X、Y".
        findViewById<TextView>(R.id.tv_choose_style_summary)!!.text = "当事人 ${users.users.size} 人：" +
                users.users.joinToString("、") { if (it.orderClientCate == 2 && it.enterpriseName.isNotEmpty()) it.enterpriseName else it.orderClientName }
        manTitle = findViewById<TextView>(R.id.tv_choose_style_man_title)!!
        manRecyclerView = findViewById<RecyclerView>(R.id.rv_choose_style_man)!!

        val platform = ApplyOrgListDataBean()
        platform.tenantName = "由平台分配"
        orgList.add(platform)
        // Starting with the platform entry selected means that submitting without a choice sends
        // no tenantId.
        selectedOrg = platform

        val orgRecyclerView = findViewById<RecyclerView>(R.id.rv_choose_style_org)!!
        orgRecyclerView.layoutManager = LinearLayoutManager(this)
        orgAdapter = object : CommonBaseAdapter<ApplyOrgListDataBean>(R.layout.item_recyclerview_choose_style, orgList) {
            override fun convert(helper: BaseViewHolder, item: ApplyOrgListDataBean) {
                // tenantDisplayName is preferred, with tenantName as fallback; the platform entry
                // only sets tenantName. The note switches on a null tenantId, so the platform row
                // shows the matching hint and offices show their order count.
                helper.setText(R.id.tv_item_choose_style_name, item.tenantDisplayName ?: item.tenantName ?: "")
                helper.setText(R.id.tv_item_choose_style_note,
                        if (item.tenantId == null) "提交后由平台为您匹配公证处" else "已办理${item.orderNum}件")
                // The check mark is decided by reference (===). A row shows as selected only if it
                // is the very object held in selectedOrg, not an equal copy.
                helper.getView<ImageView>(R.id.iv_item_choose_style_check).setImageResource(
                        if (item === selectedOrg) R.drawable.iv_apply_dachecked else R.drawable.iv_apply_diaunchecked)
                helper.getView<View>(R.id.ll_item_root).setOnClickListener { selectOrg(item) }
            }
        }
        orgRecyclerView.adapter = orgAdapter

        manRecyclerView.layoutManager = LinearLayoutManager(this)
        manAdapter = object : CommonBaseAdapter<ApplyOrgManListDataBean>(R.layout.item_recyclerview_choose_style, manList) {
            override fun convert(helper: BaseViewHolder, item: ApplyOrgManListDataBean) {
                helper.setText(R.id.tv_item_choose_style_name, item.userName ?: "")
                helper.setText(R.id.tv_item_choose_style_note, item.mobile ?: "")
                helper.getView<ImageView>(R.id.iv_item_choose_style_check).setImageResource(
                        if (item === selectedMan) R.drawable.iv_apply_dachecked else R.drawable.iv_apply_diaunchecked)
                helper.getView<View>(R.id.ll_item_root).setOnClickListener {
                    // 再点一次取消选择
                    selectedMan = if (selectedMan === item) null else item
                    manAdapter.notifyDataSetChanged()
                }
            }
        }
        manRecyclerView.adapter = manAdapter

        findViewById<View>(R.id.bt_choose_style_sub)!!.setOnClickListener { apply() }
    }

    /**
     * 当前城市可办理的公证处
     */
    private fun getOrgList() {
        val params = HashMap<String, String>()
        // The area is sent as a JSON string in a single data parameter; for example, areaId "12"
        // becomes data={"areaId":"12"}.
        params["data"] = JSONObject(mapOf("areaId" to areaId)).toString()
        OkGo.get<OKgoResponse<ArrayList<ApplyOrgListDataBean>>>(API.getInstance().APPLY_ORG_LIST)
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<ArrayList<ApplyOrgListDataBean>>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<ArrayList<ApplyOrgListDataBean>>>) {
                        // A null object returns early, leaving only the platform entry. Because
                        // each call appends, this runs only once, from onCreate.
                        val list = response.body().`object` ?: return
                        orgList.addAll(list)
                        orgAdapter.setList(orgList)
                    }
                })
    }

    private fun selectOrg(org: ApplyOrgListDataBean) {
        selectedOrg = org
        // The notary choice and list are cleared before the request. A notary from the previously
        // chosen office can therefore never be submitted with the new tenantId.
        selectedMan = null
        orgAdapter.notifyDataSetChanged()
        manList.clear()
        manAdapter.setList(manList)
        // The platform entry has no notaries to choose from, so the section is hidden and no
        // request is made.
        if (org.tenantId == null) {
            manTitle.visibility = View.GONE
            manRecyclerView.visibility = View.GONE
            return
        }
        val params = HashMap<String, String>()
        params["tenantId"] = org.tenantId
        OkGo.get<OKgoResponse<ArrayList<ApplyOrgManListDataBean>>>(API.getInstance().APPLY_ORG_MAN_LIST)
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<ArrayList<ApplyOrgManListDataBean>>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<ArrayList<ApplyOrgManListDataBean>>>) {
                        // 返回时已换了别的机构就不显示
                        if (selectedOrg !== org) return
                        // A null or empty list hides the notary section. For example, an office
                        // with no notaries leaves manTitle and manRecyclerView GONE.
                        val list = response.body().`object`
                        manList.clear()
                        if (list != null) manList.addAll(list)
                        manAdapter.setList(manList)
                        val visibility = if (manList.isEmpty()) View.GONE else View.VISIBLE
                        manTitle.visibility = visibility
                        manRecyclerView.visibility = visibility
                    }
                })
    }

    /**
     * 创建订单：当事人、描述，以及选中的公证处和公证员
     */
    private fun apply() {
        // At least one party is required; nothing else is checked here, and an empty desc is sent
        // as it is.
        if (users.users.isEmpty()) {
            toastShort("请添加当事人")
            return
        }
        val json = JSONObject()
        json.put("orderDesc", desc)
        json.put("orderType", 1)
        json.put("areaId", areaId)
        // The tenantId and userId keys appear only when chosen. With the platform entry and no
        // notary, the body holds just orderDesc, orderType, areaId and users.
        selectedOrg?.tenantId?.let { json.put("tenantId", it) }
        selectedMan?.userId?.let { json.put("userId", it) }
        // The parties are serialized with Gson and parsed back into a JSONArray, so that they nest
        // as an array rather than as a quoted string.
        json.put("users", JSONArray(Gson().toJson(users.users)))

        OkGo.post<OKgoResponse<Any>>(API.getInstance().CREATE_ORDER)
                .tag(this)
                .upJson(json)
                .execute(object : JsonCallback<OKgoResponse<Any>>(this) {
                    override fun onSuccess(response: Response<OKgoResponse<Any>>) {
                        // 先关闭申请页，首页（MainActivity）收到 OkGoErrorEvent 后弹出“申请成功！”，可打开我的办理
                        EventBus.getDefault().post(NotaryApplySuccessEvent())
                        // Events are posted and the page is closed only on success; this callback
                        // does nothing on a failed request.
                        EventBus.getDefault().post(OkGoErrorEvent())
                        finish()
                    }
                })
    }
}
