/*
 * Shows the materials the signed-in user must upload for one order, tracks which are complete, and
 * submits their file references to the server. start() packs the order item, order detail and
 * business name into the intent; onCreate runs initView and then initData, which reads those
 * extras, decides readonly, sets up the header and calls getMaterial. The success callback fills
 * orderMaterial and files, renders the list, builds the progress summary of the other clients and
 * calls checkFinish. Tapping a row records currentMaterialPosition and opens an editor; a
 * MaterialChangeEvent later replaces that entry and checkFinish runs again. commit posts every
 * file reference, then broadcasts ReloadOrderEvent and closes.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OperationProgressDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterialFile
import com.evlenia.convergeHandy.event.MaterialChangeEvent
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.utils.PreferencesProcess

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class OrderMaterialListActivity : BaseActivity() {

    /**
     * Filled only in getMaterial's success callback; holds every material of the order, including
     * other clients' materials, plus the order's client list.
     */
    lateinit var orderMaterial: OrderMaterialDataBean
    /**
     * Subset of orderMaterial.materials whose belongNum equals the stored nidCarNum. The adapter
     * is built on this same list object, so replacing an entry here changes what the list shows.
     */
    var files: List<OrderMaterial>? = null

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    private var adapter: CommonBaseAdapter<OrderMaterial>? = null
    @BindView(R.id.finish_button)
    lateinit var finishButton: Button
    @BindView(R.id.tv_right)
    lateinit var tv_right: TextView
    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView
    @BindView(R.id.empty_view)
    lateinit var emptyView: LinearLayout

    @BindView(R.id.progress_view)
    lateinit var progressView: LinearLayout
    @BindView(R.id.progress_text)
    lateinit var progressText: TextView

    override fun getViewByR(): Int {
        return R.layout.activity_material_list
    }

    lateinit var data: OrderListDataBean.OrderListItem

    lateinit var orderDetail: OrderDetailDataBean

    /**
     * Starts true and is recomputed by initData; getMaterial also forces it true when the user has
     * no materials. While true, the finish button is hidden and back closes without asking.
     */
    var readonly = true

    /**
     * Delegates.notNull throws IllegalStateException if read before it is set, so a row must be
     * tapped before onPaySuccess reads it.
     */
    var currentMaterialPosition: Int by Delegates.notNull()

    companion object {
        /**
         * @param context
         * @param data 传递 订单 item
         */
        fun start(context: Context, data: OrderListDataBean.OrderListItem, orderDetail: OrderDetailDataBean, orderBizName: String) {

            // Anko puts each pair into the intent extras; initData reads data and orderDetail back
            // with getSerializableExtra, so both beans must be Serializable.
            context.startActivity<OrderMaterialListActivity>(
                    "data" to data,
                    "orderDetail" to orderDetail,
                    "orderBizName" to orderBizName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData();
    }

    /**
     * System back goes through the same confirmation as the on-screen back button.
     */
    override fun onBackPressedSupport() {
        close()
    }

    fun initView() {
        tv_title.setText("资料信息")
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    lateinit var progress: OperationProgressDataBean

    /**
     * Also rerun by clear(): it rereads the original intent extras and fetches the materials
     * again, so any edits not yet submitted are replaced by the server's copy.
     */
    fun initData() {
        data = intent.getSerializableExtra("data") as OrderListDataBean.OrderListItem
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        orderBizName = intent.getStringExtra("orderBizName")
        // The screen is read-only when materialStatus is 2 or 3, or when the order node is ABORT
        // or CANCEL.
        readonly = data.materialStatus == 2 || data.materialStatus == 3 || data.nodeKey == "ABORT" || data.nodeKey == "CANCEL"
        initViews()
        getMaterial()
    }

    /**
     * Loads the order's materials by orderId; data.orderId must be non-null, or the !! throws
     * before any request is sent.
     */
    private fun getMaterial() {
        val map = HashMap<String, String>()
        map.put("orderId", data.orderId!!)
        OkGo.get<OKgoResponse<OrderMaterialDataBean>>(API.getInstance().QUERY_MATERIAL_BY_ORDERID).params(map)
                .execute(object : JsonCallback<OKgoResponse<OrderMaterialDataBean>>(mContext) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: Response<OKgoResponse<OrderMaterialDataBean>>) {
                        orderMaterial = response.body().`object`
                        // The stored identification info may be absent; then bean?.nidCarNum is
                        // null and the filter keeps only materials whose belongNum is also null.
                        val bean = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
                        files = orderMaterial.materials?.filter { it.belongNum == bean?.nidCarNum }
                        // All three views are hidden first and shown again further down only if
                        // one of the user's own materials is still pending.
                        progressView.visibility = View.GONE
                        finishButton.visibility = View.GONE
                        topView.visibility = View.GONE
                        // An empty list makes the screen read-only and shows the empty view; a
                        // null files (no materials list at all) skips this branch.
                        if (files?.size == 0) {
                            readonly = true
                            recyclerView.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                            // Called again because readonly just changed, so that initViews hides
                            // the finish button.
                            initViews()
                        }
                        // files holds the same objects as this list, so the user's own materials
                        // are parsed here before renderMaterialList and checkFinish read them.
                        for (o in orderMaterial.materials!!) {
                            o.parse()
                        }
                        val clients = orderMaterial.clients?.filter { it.clientType != 101 }
                        if (files != null && files!!.isNotEmpty()) {
                            renderMaterialList()
                            // Pending means at least one of the user's materials has status 0 or
                            // 3.
                            val pending = files!!.any { it.materialStatus == 0 || it.materialStatus == 3 }
                            if (pending) {
                                progressView.visibility = View.VISIBLE
                                finishButton.visibility = View.VISIBLE
                                topView.visibility = View.VISIBLE
                            }
                            // The progress summary covers every client except clientType 101 and
                            // is built only while the user still has pending materials.
                            if (clients!!.isNotEmpty() && pending) {
                                progress = OperationProgressDataBean()
                                progress.label1 = "已完成状态代表已经完成文件上传操作"
                                progress.label2 = "未完成状态代表暂未完成文件上传操作"
                                progress.users = ArrayList()
                                var i=0
                                // A client counts as done if all of their materials have status 1
                                // or 2, or if they have no materials. With three clients, one
                                // fully at status 1/2, one with no materials and one with a status
                                // 0 item, i ends at 2.
                                clients.forEach {
                                    val user = OperationProgressDataBean.OperationUser()
                                    user.userName = it.clientName!!
                                    val list = orderMaterial.materials?.filter { s -> s.belongNum == it.certNum }
                                    if (list != null && list.isNotEmpty()) {
                                        val done = list.all { t -> t.materialStatus == 1 || t.materialStatus == 2 }
                                        if (done){
                                            i ++
                                        }
                                        user.isDone = done
                                    } else {
                                        i ++
                                        user.isDone = true
                                    }
                                    progress.users.add(user)
                                    // Rewritten on every pass; after the loop it reads done/total,
                                    // e.g. "2/3".
                                    progressText.text = "$i/${clients.size}"
                                }
                                // Reorders users into the order of orderDetail.clients, matching
                                // by name.
                                progress.tempusers = ArrayList()
                                orderDetail.clients?.takeIf { it.isNotEmpty() }?.forEach {
                                    val filter = progress.users.filter { s -> s.userName == it.clientName }
                                    progress.tempusers.addAll(filter)
                                }
                                // The new order is used only if it has exactly as many entries; a
                                // duplicated or unmatched name changes the size, and the original
                                // order is kept.
                                if (progress.tempusers.size == progress.users.size) {
                                    progress.users = progress.tempusers
                                }
                            }
                            // Runs only when the user has materials, which matters because
                            // checkFinish dereferences files.
                            checkFinish()
                        }
                    }
                })
    }

    /**
     * Header and button state that depends only on the order item and readonly; checkFinish may
     * later overwrite tv_right's text and visibility.
     */
    fun initViews() {
        bizName.text = orderBizName
        if (readonly) {
            finishButton.visibility = View.GONE
        }
        if (data.nodeType != null && data.nodeType == 2) {
            hintView.visibility = View.VISIBLE
        }
        if (data.nodeKey == "WAIT_MATERIAL_ADJUST" || data.materialStatus == 4 || data.materialStatus == 5) {
            tv_right.text = "清空"
            tv_right.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
        // INVISIBLE keeps tv_right's space in the title bar while hiding it.
        if (data.materialStatus == 4) {
            tv_right.visibility = View.INVISIBLE
        }

        // progress is set only when a client is pending. Tapping before then does nothing.
        progressView.setOnClickListener {
            if (::progress.isInitialized) {
                OperationProgressActivity.start(mContext, progress, "上传进度")
            }
        }
    }

    @BindView(R.id.top_view)
    lateinit var topView: LinearLayout
    @BindView(R.id.biz_name)
    lateinit var bizName: TextView
    lateinit var orderBizName: String
    @BindView(R.id.hint_view)
    lateinit var hintView: LinearLayout

    /**
     * Builds a new adapter over files on each call. For status 0, rows with fewer files than
     * restrictMin show the waiting icon and "待上传", and rows with enough files show the time icon
     * with no text. Status 1 shows the time icon, 2 the uploaded icon, and 3 the alert icon with
     * "待调整". With restrictMin 2 and one fileCode, the row waits.
     */
    fun renderMaterialList() {
        adapter = object : CommonBaseAdapter<OrderMaterial>(R.layout.item_recyclerview_order_material, files!! as ArrayList<OrderMaterial>) {
            override fun convert(holder: BaseViewHolder, item: OrderMaterial) {
                if (item.materialStatus == 0) {
                    // fileCodes and restrictMin must be non-null for status-0 rows, or the !!
                    // throws during binding.
                    if (item.fileCodes!!.size < item.restrictMin!!) {
                        holder.setImageDrawable(R.id.material_status_img, ContextCompat.getDrawable(mContext, R.drawable.iv_waiting))
                    } else {
                        holder.setImageDrawable(R.id.material_status_img, ContextCompat.getDrawable(mContext, R.drawable.iv_time))
                    }
                } else if (item.materialStatus == 1) {
                    holder.setImageDrawable(R.id.material_status_img, ContextCompat.getDrawable(mContext, R.drawable.iv_time))
                } else if (item.materialStatus == 2) {
                    holder.setImageDrawable(R.id.material_status_img, ContextCompat.getDrawable(mContext, R.drawable.iv_uploaded))
                } else if (item.materialStatus == 3) {
                    holder.setImageDrawable(R.id.material_status_img, ContextCompat.getDrawable(mContext, R.drawable.iv_alert))
                }
                holder.setText(R.id.material_name, item.materialName)
                // Rows are recycled, so the status text is made visible first and hidden again
                // below only where it does not apply.
                holder.setGone(R.id.material_status_text, false)
                if (item.materialStatus == 3) {
                    holder.setText(R.id.material_status_text, "待调整")
                } else if (item.materialStatus == 0) {
                    if (item.fileCodes!!.size < item.restrictMin!!) {
                        holder.setText(R.id.material_status_text, "待上传")
                    } else {
                        holder.setGone(R.id.material_status_text, true)
                    }
                } else {
                    holder.setGone(R.id.material_status_text, true)
                }
                holder.itemView.setOnClickListener {
                    // The position is stored so that onPaySuccess can put the edited material back
                    // at the same index. materialTargetType 2 opens the ID-card editor, 1 the
                    // universal editor, and anything else the type chooser.
                    currentMaterialPosition = holder.adapterPosition
                    if (item.materialTargetType != null && item.materialTargetType == 2) {
                        MaterialIDCardActivity.start(mContext, item)
                    } else if (item.materialTargetType != null && item.materialTargetType == 1) {
                        MaterialUniversalActivity.start(mContext, item)
                    } else {
                        MaterialTypeChooseActivity.start(mContext, item)
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    /**
     * For nodeType 2, passes a fresh detail bean carrying only orderId; otherwise passes the
     * user's materials. Any exception, such as files still being null before loading, is swallowed
     * and the tap does nothing.
     */
    @OnClick(R.id.top_view)
    fun goRequirement() {
        try {
            if (data.nodeType != null && data.nodeType == 2) {
                DeliveryRequirementActivity.start(this, OrderDetailDataBean().apply {
                    orderId = data.orderId!!
                })
            } else {
                OrderMaterialRequirementActivity.start(this, files!!)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Read-only screens close at once. Otherwise a dialog asks first: the right button ("返回")
     * closes, and the left one ("再想想") only dismisses the dialog.
     */
    @OnClick(R.id.back_btn)
    fun close() {
        if (readonly) {
            finish()
            return
        }
        DialogUtils.creatDialg("提示", this, "是否返回？返回后操作将不被保留", "再想想", "返回", object : MyDialogcallback {
            override fun rightmethod(dialog: Dialog?) {
                dialog!!.dismiss()
                finish()
            }

            override fun leftmethod(dialog: Dialog?) {
                dialog!!.dismiss()
            }
        }).show()
    }

    /**
     * Swaps the material at currentMaterialPosition for the edited copy without changing the list
     * size, then refreshes the rows and the submit state. The cast requires files to be an
     * ArrayList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: MaterialChangeEvent) {
        (files as ArrayList<OrderMaterial>).also { list ->
            list.removeAt(currentMaterialPosition)
            list.add(currentMaterialPosition, event.material)
        }
        adapter!!.notifyDataSetChanged()
        checkFinish()
    }

    // 校验是否完成上传
    var isFinish = false
    /**
     * count is the number of materials with fewer files than restrictMin, or with status 3;
     * contain records whether any material has at least one file. Materials with 2/1, 0/1 and
     * status 3 give count 2, the label "提交（1/3）", a grey button and isFinish false.
     */
    fun checkFinish() {
        var count = 0
        var contain = false
        files!!.forEach {
            if ((it.fileCodes?.size ?: 0) < it.restrictMin!! || it.materialStatus == 3) {
                count++
            }
            if ((it.fileCodes?.size ?: 0) > 0) {
                contain = true
            }
        }
        isFinish = count == 0
        finishButton.text = "提交（${files!!.size - count}/${files!!.size}）"
        finishButton.setBackgroundColor(ContextCompat.getColor(mContext,
                if (isFinish) R.color.colorPrimary else R.color.ssContentNoteColor))
        // Clearing is offered only while some material has status 0 and at least one file exists
        // anywhere.
        if (files!!.firstOrNull { it.materialStatus == 0 } != null && contain) {
            tv_right.visibility = View.VISIBLE
            tv_right.text = "清空"
            tv_right.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            tv_right.setOnClickListener {
                clear()
            }
        } else {
            tv_right.text = ""
            // An empty listener replaces the clear handler so that the blank label no longer
            // triggers clear().
            tv_right.setOnClickListener {

            }
        }

    }

    /**
     * On confirmation, reloads everything through initData instead of editing files locally.
     */
    fun clear() {
        DialogUtils.creatDialg("提示", mContext, "确定清空？清空后所有资料内容将会删除",
                "再想想", "清空", object : MyDialogcallback {
            override fun rightmethod(dialog: Dialog?) {
                dialog!!.dismiss()
                initData()
            }

            override fun leftmethod(dialog: Dialog?) {
                dialog!!.dismiss()
            }
        }).show()
    }

    /**
     * Does nothing until checkFinish has set isFinish. It builds one entry per material with its
     * file list, then posts the whole set as JSON.
     */
    @OnClick(R.id.finish_button)
    fun commit() {
        if (isFinish) {
            val bean = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
            val temp = files!!.map {
                val m = OrderMaterial()
                m.materialId = it.materialId
                val list = ArrayList<OrderMaterialFile>()
                // ID-card materials always send two files: back as "0.jpg", then front as "1.jpg",
                // both with index 0.
                if (it.materialTargetType != null && it.materialTargetType == 2) {
                    OrderMaterialFile().also { f ->
                        f.fileName = "0.jpg"
                        f.fileCode = it.back
                        // md5 and datetime are looked up in lists of key/value maps keyed by
                        // fileCode; first throws NoSuchElementException if a code has no entry,
                        // and the datetime value must be a Long.
                        f.md5 = it.fileMD5s!!.first { s -> s["key"] == f.fileCode }["value"]
                        f.datetime = it.datetimes!!.first { s -> s["key"] == f.fileCode }["value"] as Long
                        f.index = 0
                        list += f
                    }

                    OrderMaterialFile().also { f ->
                        f.fileName = "1.jpg"
                        f.fileCode = it.front
                        f.md5 = it.fileMD5s!!.first { s -> s["key"] == f.fileCode }["value"]
                        f.datetime = it.datetimes!!.first { s -> s["key"] == f.fileCode }["value"] as Long
                        f.index = 0
                        list += f
                    }
                } else {
                    var i = 0
                    // Other materials send each fileCode in order, named "i.jpg" with index i,
                    // e.g. "0.jpg", "1.jpg".
                    it.fileCodes!!.forEach { code ->
                        val f = OrderMaterialFile()
                        f.fileName = "${i}.jpg"
                        f.fileCode = code
                        f.md5 = it.fileMD5s!!.first { s -> s["key"] == f.fileCode }["value"]
                        f.datetime = it.datetimes!!.first { s -> s["key"] == f.fileCode }["value"] as Long
                        f.index = i
                        list += f
                        i++
                    }
                }
                m.values = list
                // Only type-3 materials carry materialTypeName, so the payload adds that key only
                // for them.
                if (it.materialTargetType == 3) {
                    m.materialTypeName = it.materialTypeName
                }
                return@map m
            }
            // Payload shape: orderId plus materials, a list of {materialId, values:[{fileName,
            // fileCode, md5, datetime, index}], optional materialTypeName}; JSONObject turns the
            // nested maps and lists into JSON objects and arrays.
            val map = HashMap<String, Any>()
            map["orderId"] = data.orderId!!
            val list = ArrayList<HashMap<String, *>>()
            temp.forEach {
                list += HashMap<String, Any>().also { m ->
                    m["materialId"] = it.materialId!!
                    m["values"] = it.values!!.map { v ->
                        HashMap<String, Any>().also { s ->
                            s["fileName"] = v.fileName!!
                            s["fileCode"] = v.fileCode!!
                            s["md5"] = v.md5!!
                            s["datetime"] = v.datetime!!
                            s["index"] = v.index!!
                        }
                    }
                    if (it.materialTypeName != null)
                        m["materialTypeName"] = it.materialTypeName!!
                }
            }
            map["materials"] = list
            // The request is tagged with this activity.
            OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().ADD_PIC)
                    .tag(this)
                    .upJson(JSONObject(map))
                    .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                        override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                            // Only a response with succeed set broadcasts ReloadOrderEvent and
                            // closes the screen; otherwise the user stays here with their edits.
                            if (response.body().succeed) {
                                EventBus.getDefault().post(ReloadOrderEvent())
                                finish()
                            }
                        }
                    })
        }

    }
}
