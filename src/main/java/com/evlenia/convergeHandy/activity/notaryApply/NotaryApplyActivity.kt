/*
 * Runs a notary application screen with two panels. The online panel collects applicants into a
 * list, and they are submitted together with a description. The on-site panel lists organizations
 * fetched for the city stored in preferences. Applicants are added or edited through
 * NotaryUserActivity under request code 0, and result code 9 merges the returned ApplyUser into
 * users by id number. After any change, checkFinish recolors the apply button. The two top buttons
 * trade size, weight, margin and text color to mark the active mode, onResume re-queries
 * organizations each time, and a NotaryApplySuccessEvent closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.WebViewActivity
import com.evlenia.convergeHandy.activity.city.CityActivity
import com.evlenia.convergeHandy.adapter.ApplyUserAdapter
import com.evlenia.convergeHandy.adapter.ApplyUserAdapterCallback
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.CityDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyUser
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyUsers
import com.evlenia.convergeHandy.dataBean.notaryApply.TenantInfoDataBean
import com.evlenia.convergeHandy.event.NotaryApplySuccessEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSNoticeDialog

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivityForResult

class NotaryApplyActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen with no extras, because the city comes from preferences rather than
         * from the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, NotaryApplyActivity::class.java)
            context.startActivity(intent)
        }
    }

    @BindView(R.id.btn_apply_online)
    lateinit var onlineButton: Button
    @BindView(R.id.btn_apply_site)
    lateinit var siteButton: Button
    @BindView(R.id.desc_edit_text)
    lateinit var desc: EditText

    @BindView(R.id.notary_root_net)
    lateinit var notary_root_net : ConstraintLayout
    @BindView(R.id.notary_root_sence)
    lateinit var notary_root_sence : ConstraintLayout
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.rv_notary_sence)
    lateinit var rv_notary_sence: RecyclerView

    lateinit var adapter: ApplyUserAdapter
    lateinit var tenanadapter : CommonBaseAdapter<TenantInfoDataBean.TenantInfoItemDataBean>
    @BindView(R.id.tv_home_service_city_name)
    lateinit var tv_home_service_city_name : TextView

    /**
     * Holds 1 while the online panel shows and 2 while the on-site panel shows. It starts at 1, so
     * tapping the online button first does nothing.
     */
    var mode = 1
    /**
     * Backing list for tenanadapter, refilled in place by getAreaTenanInfo on each query.
     */
    var tenanList : ArrayList<TenantInfoDataBean.TenantInfoItemDataBean> = ArrayList()
    var currentusedAreaId = ""
    override fun getViewByR(): Int {
        return R.layout.activity_notary_apply
    }

    @BindView(R.id.apply_button)
    lateinit var button: Button
    //选择城市
    @OnClick(R.id.tv_home_service_city_name)
    fun openchoosecity() {
        // The city label is refreshed only in getAreaTenanInfo, which runs from onResume when this
        // screen comes back to the front.
        CityActivity.start(mContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    @OnClick(R.id.close)
    fun closepage() {
        finish()
    }

    private fun initViews() {

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // On delete, the row is removed by adapter position and the apply button is recolored. On
        // edit, the user screen opens prefilled with that applicant.
        adapter = ApplyUserAdapter(this, users, object : ApplyUserAdapterCallback {
            override fun onDel(position: Int) {
                // Removing before notifyDataSetChanged makes the adapter redraw from the updated
                // list.
                users.removeAt(position)
                adapter.notifyDataSetChanged()

                checkFinish()
            }

            override fun onEdit(position: Int) {
                onEditUser(position)
            }
        })

        recyclerView.adapter = adapter


        //公证区域信息
        rv_notary_sence.layoutManager = LinearLayoutManager(this)
        tenanadapter = object : CommonBaseAdapter<TenantInfoDataBean.TenantInfoItemDataBean>(
            R.layout.item_recyclerview_notary_org, tenanList) {
            override fun convert(helper: BaseViewHolder, item: TenantInfoDataBean.TenantInfoItemDataBean) {
                // Passes the logo path through Constant.getOssFileUrl and shows the default image
                // if loading fails.
                Glide.with(mContext).load(Constant.getOssFileUrl(item.logoUrl))
                        .error(R.drawable.iv_photo_default_b)
                        .into(helper.getView<ImageView>(R.id.iv_org_icon))
                helper.setText(R.id.tv_item_recyclerview_notary_org_name,item.tenantName)
                // Pads a one-character score, so "4" is shown as "4.0" while "4.5" is shown
                // unchanged.
                if (item.score.length == 1){
                    helper.setText(R.id.tv_item_recyclerview_notary_org_score,item.score+".0")
                } else {
                    helper.setText(R.id.tv_item_recyclerview_notary_org_score,item.score)
                }
                helper.setText(R.id.tv_item_recyclerview_notary_org_man_num,""+item.workerCnt+"位工作人员提供服务")
                helper.setText(R.id.tv_item_recyclerview_notary_org_work_address,""+item.workSpaceCnt+"个办公场所可选")
                helper.setText(R.id.tv_item_recyclerview_notary_org_work_time,getWorkTime(item))
                helper.getView<View>(R.id.ll_root).setOnClickListener( object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Tapping a card opens the booking web page for that tenant, for example
                        // tenantId 12 gives bookUrl + "#/first-step?tenantId=12".
                        WebViewActivity.start(mContext, Constant.bookUrl + "#/first-step?tenantId=" + item.tenantId,"预约")
                    }
                })
            }
        }
        rv_notary_sence.adapter = tenanadapter


    }

    fun getWorkTime(data : TenantInfoDataBean.TenantInfoItemDataBean): String{
        // Joins the start of the morning range with the end of the afternoon range, so
        // "08:30-12:00" and "13:30-17:00" give "08:30-17:00".
        var worktimetext = data.workDayMorning?.split("-")?.get(0) + "-" + data.workDayAfternoon?.split("-")?.get(1)
        // The holiday note is appended whenever morning hours are present.
        if (data.workDayMorning != null){
            worktimetext += " 节假日无休"
        }
        return worktimetext
    }


    @OnClick(R.id.btn_apply_online)
    fun onClickOnline() {
        // Guards against rerunning while already online, which would swap the two buttons' styles
        // back.
        if (mode == 1) return

        val onlineLP = onlineButton.layoutParams as ConstraintLayout.LayoutParams
        val siteLP = siteButton.layoutParams as ConstraintLayout.LayoutParams

        // Saves the site height and both text colors before anything is overwritten, so the
        // buttons trade values instead of copying one.
        val siteHeight = siteLP.height
        val onlineColor = onlineButton.textColors
        val siteColor = siteButton.textColors

        siteLP.horizontalWeight = 1f
        siteLP.topMargin = onlineLP.topMargin
        siteLP.height = onlineLP.height
        // Reassigning layoutParams makes the button lay out again with the changed weight, margin
        // and height.
        siteButton.layoutParams = siteLP

        siteButton.setBackgroundResource(R.drawable.bt_apply_notary_small)
        siteButton.setTextSize(14f)
        siteButton.setTextColor(onlineColor)

        onlineLP.horizontalWeight = 2f
        onlineLP.topMargin = 0
        onlineLP.height = siteHeight
        onlineButton.layoutParams = onlineLP

        onlineButton.setBackgroundResource(R.drawable.bt_apply_notary)
        onlineButton.setTextSize(18f)
        onlineButton.setTextColor(siteColor)


        mode = 1
        //显示区域
        notary_root_net.visibility = View.VISIBLE
        notary_root_sence.visibility = View.GONE

    }


    @OnClick(R.id.btn_apply_site)
    fun onClickSite() {
        // Same guard for mode 2, because a second swap would undo the first.
        if (mode == 2) return

        val onlineLP = onlineButton.layoutParams as ConstraintLayout.LayoutParams
        val siteLP = siteButton.layoutParams as ConstraintLayout.LayoutParams

        // Saves the online height first, for the same reason as in onClickOnline.
        val onlineHeight = onlineLP.height
        val onlineColor = onlineButton.textColors
        val siteColor = siteButton.textColors


        onlineLP.horizontalWeight = 1f
        onlineLP.topMargin = siteLP.topMargin
        onlineLP.height = siteLP.height
        onlineButton.layoutParams = onlineLP

        onlineButton.setBackgroundResource(R.drawable.bt_apply_notary_small)
        onlineButton.setTextSize(14f)
        onlineButton.setTextColor(siteColor)

        siteLP.horizontalWeight = 2f
        siteLP.topMargin = 0
        siteLP.height = onlineHeight
        siteButton.layoutParams = siteLP

        siteButton.setBackgroundResource(R.drawable.bt_apply_notary)
        siteButton.setTextSize(18f)
        siteButton.setTextColor(onlineColor)



        mode = 2
        notary_root_net.visibility = View.GONE
        notary_root_sence.visibility = View.VISIBLE
    }

    @OnClick(R.id.btn_add_user)
    fun onAddUser() {
        // Extras hold the current users' mobiles and id numbers, plus enterprise numbers for users
        // whose orderClientCate is 2, passed as string arrays through Anko.
        val params = arrayOf(
            "mobiles" to users.map { it.orderClientMobile }.toTypedArray(),
            "nums" to users.map { it.orderClientIdNum }.toTypedArray(),
            "companyNums" to users.filter { it.orderClientCate == 2 }.map { it.enterpriseNum }.toTypedArray()
        )
        // Uses request code 0, the same as editing. onActivityResult tells the two apart by
        // looking up the returned id number.
        startActivityForResult<NotaryUserActivity>(0, *params)
    }

    var users = ArrayList<ApplyUser>()

    fun onEditUser(position: Int) {
        val user = users[position]

        // Builds the same three lists but leaves out the user being edited, matched by id number,
        // and adds that user under "user".
        val params = arrayOf(
            "mobiles" to users.filter { it.orderClientIdNum != user.orderClientIdNum }.map { it.orderClientMobile }.toTypedArray(),
            "nums" to users.filter { it.orderClientIdNum != user.orderClientIdNum }.map { it.orderClientIdNum }.toTypedArray(),
            "companyNums" to users.filter {
                it.orderClientCate == 2 && it.orderClientIdNum != user.orderClientIdNum
            }.map { it.enterpriseNum }.toTypedArray(),
            "user" to user
        )
        startActivityForResult<NotaryUserActivity>(0, *params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> when (resultCode) {
                // Only result code 9 is handled. Any other result, including a cancel, leaves
                // users unchanged.
                9 -> {
                    val user = data!!.extras!!.getSerializable("user") as ApplyUser
                    // Matches by id number: an unknown id is appended and a known one is replaced
                    // in place, so [A, B] with a returned B' becomes [A, B'].
                    val index = users.indexOfFirst { it.orderClientIdNum == user.orderClientIdNum }
                    if (index == -1) {
                        users.add(user)
                    } else {
                        users.removeAt(index)
                        users.add(index, user)
                    }


                    // Recolors the button, then refreshes the list from the updated users.
                    checkFinish()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Changes only the color, since apply() checks for an empty list on its own.
     */
    fun checkFinish() {
        if (users.size > 0) {
            button.setBackgroundResource(R.color.colorPrimary)
        } else {
            button.setBackgroundResource(R.color.ssContentNoteColor)
        }
    }

    @OnClick(R.id.apply_button)
    fun apply() {
        // With no applicants, the tap is ignored without any message.
        if (users.size == 0) return

        // A whitespace-only description counts as empty and brings up a prompt dialog.
        if (desc.text.trim().isEmpty()) {
            SSNoticeDialog.show(this@NotaryApplyActivity, "请输入描述")
        } else {
            // Wraps the list in ApplyUsers and passes it on with the untrimmed description text.
            val data = ApplyUsers()
            data.users = users
            NotaryChooseStyleActivity.start(this@NotaryApplyActivity, data, desc.text.toString())
        }

    }


    //打开我的预约
    @OnClick(R.id.tv_order_notary_button)
    fun openmySenceNotary() {
        // Opens the user's booking list in the web view.
        WebViewActivity.start(this, Constant.bookUrl + "#/my-book", "我的预约");
    }

    override fun onResume() {
        super.onResume()
        //查询网点
        getAreaTenanInfo()

    }

    //打开客服
    @OnClick(R.id.iv_ser_outhouse)
    fun openkf(){
        openKefu()
    }
    fun getAreaTenanInfo(){

        // With no stored city, this returns before any request is made, and the label and list
        // keep their previous contents.
        val bean = PreferencesProcess.preGetCity() as CityDataBean? ?: return

        var json : HashMap<String ,String?> = HashMap()
        if (bean != null){
            tv_home_service_city_name.text = bean.cityName
            // Sends the city id as the areaId string, with lat and lon fixed at "0".
            json["areaId"] = bean.cityId.toString()
        }
        json["lat"] = "0"
        json["lon"] = "0"

        var params: HashMap<String, String> = HashMap()
        // Serializes the whole map to JSON and sends it as the single query parameter "data", for
        // example {"areaId":"5","lat":"0","lon":"0"}.
        params.put("data", Gson().toJson(json).toString())

        OkGo.get<OKgoResponse<TenantInfoDataBean>>(API.getInstance().QUERY_TENANT)
                .params(params)
                .execute(object : JsonCallback<OKgoResponse<TenantInfoDataBean>>(this) {

                    override fun onSuccess(response: Response<OKgoResponse<TenantInfoDataBean>>?) {
                        super.onSuccess(response)
                        // Clears the previous city's organizations before the new rows are added.
                        tenanList.removeAll(tenanList)
                        if (response!!.body().data != null){
                            tenanList.addAll(response!!.body().data!!.rows!!)
                            // setList receives the same list instance that was just refilled.
                            tenanadapter.setList(tenanList)
                        }



                    }
                })

    }

    @OnClick(R.id.tv_notray_my_order_list)
    fun openmyorderList(){
        OrderListActivity.start(this)
    }

    /**
     * Closes this screen when a NotaryApplySuccessEvent is delivered, so going back after a
     * completed application skips this form.
     */
    @Subscribe
    fun onNotaryApplySuccess(event: NotaryApplySuccessEvent) {
        finish()
    }
}
