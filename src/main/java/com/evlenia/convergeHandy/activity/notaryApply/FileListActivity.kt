/*
 * Shows the current user the files of one order that they must read or sign, and lets them confirm
 * once they are done. initData takes the order and the read-only and encryption flags from the
 * intent and calls getFiles. When the fetch succeeds, the visible files whose sign objects match
 * the user's identity number are split into a read list and a sign list. Each file's status goes
 * into readStatus or signStatus, and initViews then rebuilds the rows. Tapping a row opens the PDF
 * viewer or SignFileActivity, and the FileReadEvent or FileSignEvent that follows triggers a fresh
 * fetch. The confirm button posts the order id, broadcasts reload events and finishes.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.PdfShowActivity
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OperationProgressDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean.BizFile
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.event.FileReadEvent
import com.evlenia.convergeHandy.event.FileSignEvent
import com.evlenia.convergeHandy.event.ReloadOrderEvent
import com.evlenia.convergeHandy.event.UserIdentifyResultEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 *  阅读签字文件列表
 * */
class FileListActivity : BaseActivity() {

    override fun getViewByR(): Int = R.layout.activity_file_list

    /**
     * Back presses go through close, so leaving this way posts the same UserIdentifyResultEvent as
     * the title-bar back button.
     */
    override fun onBackPressedSupport() {
        close()
    }

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.read_container)
    lateinit var readContainer: LinearLayout

    @BindView(R.id.sign_container)
    lateinit var signContainer: LinearLayout

    @BindView(R.id.read_file_container)
    lateinit var readFileContainer: LinearLayout

    @BindView(R.id.sign_file_container)
    lateinit var signFileContainer: LinearLayout

    @BindView(R.id.sign_desc)
    lateinit var signDesc: TextView

    @BindView(R.id.read_desc)
    lateinit var readDesc: TextView

    @BindView(R.id.right_button)
    lateinit var rightButton: Button

    @BindView(R.id.hint_view)
    lateinit var hintView: ConstraintLayout

    @BindView(R.id.progress_button)
    lateinit var progressButton: LinearLayout

    @BindView(R.id.close_button)
    lateinit var closeButton: ImageView

    lateinit var orderDetail: OrderDetailDataBean

    lateinit var data: OrderBizFileDataBean

    /**
     * Reading this before initData assigns it throws IllegalStateException, because of the notNull
     * delegate.
     */
    var readOnly: Boolean by Delegates.notNull()

    var encryption: Boolean by Delegates.notNull()

    /**
     * getFiles reassigns this only when at least one visible file matches the user; otherwise the
     * list from the previous fetch is kept.
     */
    var userReadFiles: ArrayList<BizFile> = arrayListOf()

    var userSignFiles: ArrayList<BizFile> = arrayListOf()

    /**
     * Keyed by bizFileId, with the user's signStatus as the value (1 when there is none).
     * initViews shows 1 as pending, 2 as done and any other value as failed.
     */
    var signStatus: HashMap<String, Int> = hashMapOf()

    var readStatus: HashMap<String, Int> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        tv_title.text = "阅读/签字文件"
    }

    fun initData() {
        val intent = intent
        // The unchecked cast throws if the extra is missing or of another type.
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        readOnly = intent.getBooleanExtra("readOnly", false)
        encryption = intent.getBooleanExtra("encryption", false)
        // initData runs again after every read or sign event, so it rereads the intent and fetches
        // the file list again each time.
        getFiles()
    }

    fun getFiles() {
        val map = HashMap<String, String>()
        map.put("orderId", orderDetail.orderId!!)

        OkGo.get<String>(API.getInstance().GET_BIZ_FILE_BY_ORDER_ID)
            .params(map)
            .execute(object : JsonCallback<OKgoResponse<OrderBizFileDataBean>>(this) {
                override fun onSuccess(response: Response<OKgoResponse<OrderBizFileDataBean>>) {
                    data = response.body().`object`
                    data.materials?.forEach {
                        it.parse()
                    }
                    // The stored identification may be null; then nidCarNum is null, and only sign
                    // objects with a null signNum would match.
                    val user: UserIdentificationDateBean? =
                        PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
                    val signFiles = data.bizFiles?.mapNotNull {
                        // The !! throws if any file in the response has no sign objects.
                        val signObj = it.signObjs!!.mapNotNull {
                            when {
                                // Only sign objects with signTarget 1 and the user's identity
                                // number count as the user's.
                                it.signTarget == 1 && it.signNum == user?.nidCarNum -> it
                                else -> null
                            }
                        }
                        when {
                            // A file is kept when it is visible (1) and has at least one of the
                            // user's sign objects. For example, a visible file whose only match
                            // has signTarget 2 is dropped.
                            signObj.isNotEmpty() && it.visible == 1 -> it
                            else -> null
                        }
                    }

                    if (signFiles != null && signFiles.isNotEmpty()) {
                        // fileType 2 means the file is to be read and fileType 1 that it is to be
                        // signed; files of any other type show in neither list.
                        userReadFiles = ArrayList(signFiles.filter {
                            it.fileType == 2
                        })
                        userSignFiles = ArrayList(signFiles.filter {
                            it.fileType == 1
                        })
                        userReadFiles.forEach {
                            // The filter above guarantees a matching sign object, so first does
                            // not throw here. If several match, the first one's status is used.
                            val signObj = it.signObjs?.first {
                                it.signTarget == 1 && it.signNum == user?.nidCarNum
                            }
                            readStatus[it.bizFileId!!] = signObj?.signStatus ?: 1
                        }
                        userSignFiles.forEach {
                            val signObj = it.signObjs?.first {
                                it.signTarget == 1 && it.signNum == user?.nidCarNum
                            }
                            signStatus[it.bizFileId!!] = signObj?.signStatus ?: 1
                        }
                    }


                    // initViews runs after every successful fetch, so it clears both containers
                    // before adding rows.
                    initViews()

                    //单人无进度
                    if (data.clients!!.size == 1) {
                        // This runs after initViews, so it overrides the VISIBLE state that
                        // initViews sets when the screen is not read-only.
                        progressButton.visibility = View.GONE
                    }
                }
            })
    }

    fun initViews() {
        // When not read-only, the progress button is shown; read-only mode hides the confirm
        // button and the hint.
        if (!readOnly) {
            progressButton.visibility = View.VISIBLE
            progressButton.setOnClickListener {
                goProgress()
            }
        } else {
            rightButton.visibility = View.GONE
            hintView.visibility = View.GONE
        }

        when {
            encryption -> {
            }
        }
        when {
            userReadFiles.size == 0 -> {
                readContainer.visibility = View.GONE
            }

            else -> {
                readContainer.visibility = View.VISIBLE
                if (readOnly) {
                    readDesc.visibility = View.GONE
                }
                // Clearing first keeps rows from piling up when a reload calls initViews again.
                readFileContainer.removeAllViews()
                userReadFiles.forEach {
                    // The row is inflated without a parent, so it has no layout params until
                    // addView attaches it.
                    val itemView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_file_item,
                        null
                    )
                    itemView.findViewById<TextView>(R.id.title).text = it.bizFileName
                    when (readStatus[it.bizFileId!!]) {
                        1 -> {
                            itemView.findViewById<TextView>(R.id.status).text = "待阅读"
                            itemView.findViewById<TextView>(R.id.status)
                                .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                        }

                        2 -> {
                            itemView.findViewById<TextView>(R.id.status).text = "已阅读"
                            itemView.findViewById<TextView>(R.id.status)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.ssContentNoteColor
                                    )
                                )
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.status).text = "阅读失败，请重阅"
                            itemView.findViewById<TextView>(R.id.status)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.ssContentNoteColor
                                    )
                                )
                        }
                    }
                    readFileContainer.addView(itemView)
                    // addView gives the row LinearLayout params, which is why this cast works only
                    // after the add. The margin of 20 is in pixels.
                    val lp = itemView.layoutParams as LinearLayout.LayoutParams
                    lp.bottomMargin = 20
                    itemView.layoutParams = lp
                    // Inside the listener, it still refers to the BizFile from forEach, because
                    // the click parameter is named _.
                    itemView.setOnClickListener { _ ->
                        goReadFile(it)
                    }
                }
            }
        }
        when {
            // With nothing to sign, the hint about signing is hidden along with the section.
            userSignFiles.size == 0 -> {
                signContainer.visibility = View.GONE
                hintView.visibility = View.GONE
            }

            else -> {
                signContainer.visibility = View.VISIBLE
                if (readOnly) {
                    signDesc.visibility = View.GONE
                }
                signFileContainer.removeAllViews()
                userSignFiles.forEach {
                    val itemView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_file_item,
                        null
                    )
                    itemView.findViewById<TextView>(R.id.title).text = it.bizFileName
                    when (signStatus[it.bizFileId!!]) {
                        1 -> {
                            itemView.findViewById<TextView>(R.id.status).text = "待签字"
                            itemView.findViewById<TextView>(R.id.status)
                                .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                        }

                        2 -> {
                            itemView.findViewById<TextView>(R.id.status).text = "已签字"
                            itemView.findViewById<TextView>(R.id.status)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.ssContentNoteColor
                                    )
                                )
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.status).text = "签字失败，请重签"
                            itemView.findViewById<TextView>(R.id.status)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.ssContentNoteColor
                                    )
                                )
                        }
                    }
                    signFileContainer.addView(itemView)
                    val lp = itemView.layoutParams as LinearLayout.LayoutParams
                    lp.bottomMargin = 20
                    itemView.layoutParams = lp
                    itemView.setOnClickListener { _ ->
                        goSignFile(it)
                    }
                }
            }
        }

        // The listener is set even in read-only mode, where the button itself is hidden.
        rightButton.setOnClickListener {
            signFinish()
        }
    }

    /**
     * Builds one progress entry per client. A client whose certNum equals the order record's
     * signCertNum is always marked not done. Any other client is done only when no visible file
     * has a type-1 sign object for them with a status other than 2. For example, one pending file
     * with status 1 gives isDone false.
     */
    fun goProgress() {
        val users = data.clients!!.map {
            val user = OperationProgressDataBean.OperationUser()
            user.userName = it.clientName
            user.isDone = when {
                orderDetail.orderRecord.signCertNum != it.certNum -> {
                    val file = data.bizFiles?.firstOrNull { bizFile ->
                        val obj = bizFile.signObjs!!.firstOrNull { signObj ->
                            when {
                                signObj.signNum == it.certNum &&
                                        signObj.signStatus != 2 &&
                                        signObj.signTarget == 1 -> {
                                    true
                                }
                                else -> {
                                    false
                                }
                            }
                        }
                        when {
                            bizFile.visible == 1 && obj != null -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    } != null
                    // file is true when an unfinished file was found, so negating it gives isDone.
                    !file
                }

                else -> {
                    false
                }
            }
            user
        }

        val data = OperationProgressDataBean()
        data.label1 = "已完成状态代表已经完成文件的阅读/签字等相关操作"
        data.label2 = "未完成状态代表暂未完成对文件的相关操作"
        data.users = users as ArrayList<OperationProgressDataBean.OperationUser>
        data.tempusers = arrayListOf()
        // Reorders the entries to follow orderDetail.clients by matching names. For example,
        // clients [B, A] and users [A, B] give tempusers [B, A].
        if (orderDetail.clients != null && orderDetail.clients!!.isNotEmpty()) {
            orderDetail.clients?.forEach { certUser ->
                data.users.filter { opUser ->
                    opUser.userName == certUser.clientName
                }.forEach {
                    data.tempusers.add(it)
                }
            }
        }
        // The reordering is used only when every user was matched exactly once by count. Duplicate
        // or missing names change the size, and the list order from data.clients is kept.
        if (data.tempusers.size == data.users.size) {
            data.users = data.tempusers
        }
        OperationProgressActivity.start(mContext, data, "文件进度")
    }

    /**
     * Remembers the file opened in the viewer so that onReadFile knows which file to confirm as
     * read.
     */
    var currentFile: BizFile? = null
    fun goReadFile(file: BizFile) {
        currentFile = file
        PdfShowActivity.start(this, file.signFileUrl, file.bizFileName!!)
    }

    fun goSignFile(file: BizFile) {
        SignFileActivity.start(
            this,
            file.bizFileName!!,
            file,
            data,
            signStatus[file.bizFileId!!]!!,
            orderDetail
        )
    }

    /**
     * Posts the order id to the confirm endpoint as JSON. Only on success are the reload and
     * identification events broadcast and the screen closed; on failure it stays open.
     */
    fun signFinish() {
        val map = HashMap<String, String>()
        map.put("orderId", orderDetail.orderId!!)
        OkGo.post<String>(API.getInstance().CONFIRM_SIGN)
            .tag(mContext)
            .upJson(JSONObject(map))
            .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                    val event = ReloadOrderEvent()
                    EventBus.getDefault().post(event)
                    EventBus.getDefault().post(UserIdentifyResultEvent(true))
                    finish()
                }
            })
    }

    @OnClick(R.id.close_button)
    fun closeHint() {
        hintView.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadFile(event: FileReadEvent) {
        // Nothing happens unless a file was opened from this list; a file already marked read (2)
        // is not reported again.
        currentFile ?: return
        val status = readStatus[currentFile!!.bizFileId!!]
        if (status != null && status == 2) {
            return
        }

        // Unlike getFiles, this cast is non-null and throws when no identification info is stored.
        val user: UserIdentificationDateBean =
            PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
        val signObj = currentFile!!.signObjs?.first {
            it.signTarget == 1 && it.signNum == user.nidCarNum
        }


        val map = HashMap<String, String>()
        map.put("bizFileId", currentFile!!.bizFileId!!)
        // Sends the record id of the user's sign object on this file together with the file id.
        map.put("bizFileSignId", signObj!!.signRecordId!!)
        OkGo.post<String>(API.getInstance().READ_FILE)
            .tag(this)
            .upJson(JSONObject(map))
            .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(this) {
                override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                    // Reloads the statuses and clears currentFile only on success, so a later
                    // FileReadEvent retries the same file after a failure.
                    initData()
                    currentFile = null
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignFile(event: FileSignEvent) {
        // Refetches the whole list rather than updating one row, because the event carries no
        // file.
        initData()
    }

    @OnClick(R.id.iv_left)
    fun close() {
        // Posts UserIdentifyResultEvent(true) before finishing, the same as a successful
        // confirmation.
        EventBus.getDefault().post(UserIdentifyResultEvent(true))
        finish()
    }

    companion object {
        /**
         * Passes extras under the keys initData reads. orderDetail is read back with
         * getSerializableExtra, and the flags default to false.
         */
        fun start(
            context: Context,
            orderDetail: OrderDetailDataBean,
            readOnly: Boolean = false,
            encryption: Boolean = false
        ) {
            context.startActivity<FileListActivity>(
                "orderDetail" to orderDetail,
                "readOnly" to readOnly,
                "encryption" to encryption
            )
        }
    }


}
