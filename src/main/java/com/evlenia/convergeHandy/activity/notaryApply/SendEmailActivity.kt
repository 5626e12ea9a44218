/*
 * Collects up to three recipient addresses and emails the order's signed files to them, with a
 * list of past addresses that can be tapped to fill an input. The caller passes the files and
 * order detail through start(), initData reads them back with the saved history, and initView
 * wires the history list, the add and remove buttons and a live format check on each input. send()
 * relies on the error labels that those checks show or hide. It then posts one JSON request, and
 * on success merges the used addresses into the stored history and closes the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.okgo.SimpleResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSNoticeDialog

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONObject

/**
 * Screen for sending signed documents by email; views are bound by annotation, so they are usable
 * only once the base class has bound the layout from getViewByR.
 */
class SendEmailActivity : BaseActivity() {

    override fun getViewByR(): Int {
        return R.layout.activity_send_email
    }

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    @BindView(R.id.input1)
    lateinit var input1: EditText

    @BindView(R.id.input2)
    lateinit var input2: EditText

    @BindView(R.id.input3)
    lateinit var input3: EditText

    @BindView(R.id.add)
    lateinit var add: ImageView

    @BindView(R.id.del2)
    lateinit var del2: ImageView

    @BindView(R.id.del3)
    lateinit var del3: ImageView

    @BindView(R.id.button)
    lateinit var button: Button

    @BindView(R.id.error1)
    lateinit var error1: TextView

    @BindView(R.id.error2)
    lateinit var error2: TextView

    @BindView(R.id.error3)
    lateinit var error3: TextView

    @BindView(R.id.container2)
    lateinit var container2: LinearLayout

    @BindView(R.id.container3)
    lateinit var container3: LinearLayout

    @BindView(R.id.history_list)
    lateinit var historyList: RecyclerView

    @BindView(R.id.clear)
    lateinit var clear: ImageView

    /**
     * Backing list for the history adapter; the adapter holds this same instance, so clearing it
     * and calling notifyDataSetChanged empties the list on screen.
     */
    private val arrayList = ArrayList<String>()

    private var adapter: CommonBaseAdapter<String>? = null

    /**
     * Set only in initData from the launching intent; send() throws if it runs before that.
     */
    lateinit var files: ArrayList<OrderBizFileDataBean.BizFile>

    lateinit var orderDetail: OrderDetailDataBean

    companion object {
        /**
         * Both extras travel as Serializable under the keys "files" and "orderDetail", which
         * initData reads back with unchecked casts.
         */
        fun start(context: Context, files: ArrayList<OrderBizFileDataBean.BizFile>, orderDetail: OrderDetailDataBean) {
            context.startActivity<SendEmailActivity>("files" to files, "orderDetail" to orderDetail)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyList.layoutManager = LinearLayoutManager(this)
        initData()
        initView()
    }

    fun initData() {
        files = intent.getSerializableExtra("files") as ArrayList<OrderBizFileDataBean.BizFile>
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean

        // Loads past addresses once; this list is not refreshed when a send succeeds, because the
        // screen finishes right after.
        val list = PreferencesProcess.preGetEmailHistory()
        arrayList.addAll(list)
    }

    fun initView() {
        tv_title.text = "发送邮箱"
        adapter = object : CommonBaseAdapter<String>(R.layout.item_recyclerview_email_history, arrayList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.text, item)
                // put the picked history address into the first empty visible input
                holder.itemView.setOnClickListener {
                    // Fill order is input1, then input2, then input3. A hidden or non-empty input
                    // is skipped, and when all are taken the tap does nothing. Setting the text
                    // fires that input's TextWatcher, so the format check runs on the picked
                    // address.
                    val i1 = input1.text
                    if (i1.isEmpty()) {
                        input1.text = Editable.Factory.getInstance().newEditable(item)
                    } else if (container2.visibility == View.VISIBLE && input2.text.isEmpty()) {
                        input2.text = Editable.Factory.getInstance().newEditable(item)
                    } else if (container3.visibility == View.VISIBLE && input3.text.isEmpty()) {
                        input3.text = Editable.Factory.getInstance().newEditable(item)
                    }
                }
            }
        }
        historyList.adapter = adapter

        add.setOnClickListener { addInput() }
        del2.setOnClickListener { delInput2() }
        del3.setOnClickListener { delInput3() }
        // Each watcher shows its error label while the text fails isEmail, including when the text
        // is empty; send() reads these labels and does not re-run the check.
        input1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!isEmail(s.toString())) {
                    error1.visibility = View.VISIBLE
                } else {
                    error1.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        input2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!isEmail(s.toString())) {
                    error2.visibility = View.VISIBLE
                } else {
                    error2.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        input3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!isEmail(s.toString())) {
                    error3.visibility = View.VISIBLE
                } else {
                    error3.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Reveals the second row first, then the third; once both are visible further taps have no
     * effect.
     */
    fun addInput() {
        if (container2.visibility == View.GONE) {
            container2.visibility = View.VISIBLE
        } else if (container3.visibility == View.GONE) {
            container3.visibility = View.VISIBLE
        }
    }

    /**
     * Clearing the text and hiding the error matter: send() still checks error2 and adds input2's
     * text even when the row is hidden, so a removed row must leave no text and no visible error.
     */
    fun delInput2() {
        input2.text = Editable.Factory.getInstance().newEditable("")
        error2.visibility = View.GONE
        container2.visibility = View.GONE
    }

    fun delInput3() {
        input3.text = Editable.Factory.getInstance().newEditable("")
        error3.visibility = View.GONE
        container3.visibility = View.GONE
    }

    @OnClick(R.id.button)
    fun send() {
        val confirmInput = ArrayList<String>()
        // Checks run in row order and stop at the first problem. An empty first input and a
        // visible error get different notices.
        if (input1.text?.length == 0) {
            alert("请填写邮箱")
            return
        }
        if (error1.visibility == View.VISIBLE) {
            alert("邮箱格式错误")
            return
        }
        confirmInput.add(input1.text.toString())
        // An empty second input blocks sending only while its row is visible; a hidden row adds an
        // empty string that the filter below drops.
        if (container2.visibility == View.VISIBLE && input2.text?.length == 0) {
            alert("请填写邮箱")
            return
        }
        if (error2.visibility == View.VISIBLE) {
            alert("邮箱格式错误")
            return
        }
        confirmInput.add(input2.text.toString())
        if (container3.visibility == View.VISIBLE && input3.text?.length == 0) {
            alert("请填写邮箱")
            return
        }
        if (error3.visibility == View.VISIBLE) {
            alert("邮箱格式错误")
            return
        }
        confirmInput.add(input3.text.toString())
        val emailList = confirmInput.filter { it.isNotEmpty() }

        // Builds one map per file, and every map repeats the organisation of the order's first
        // issue. This needs orderIssues to have at least one entry and each field marked with !!
        // to be non-null, or it throws.
        val bizFile = ArrayList<Map<String, String>>()
        files.forEach {
            val map = HashMap<String, String>()
            map.put("orgId", orderDetail.orderIssues[0].orgId!!)
            map.put("orgName", orderDetail.orderIssues[0].orgName!!)
            map.put("bizNo", it.bizNo!!)
            map.put("fileCode", it.signFileUrl!!)
            map.put("certName", it.bizFileName!!)
            // certCode falls back to the file name when there is no file code; fileName appends
            // ".pdf", so "contract" becomes "contract.pdf".
            map.put("certCode", it.bizFileCode ?: it.bizFileName!!)
            map.put("fileName", it.bizFileName!! + ".pdf")
            bizFile.add(map)
        }
        // The request body is {"bizFile": [ ...maps ], "email": [ ...addresses ]}.
        val params = mapOf("bizFile" to bizFile, "email" to emailList)
        OkGo.post<OKgoResponse<SimpleResponse>>(API.getInstance().SEND_EMAIL)
                .tag(mContext)
                .upJson(JSONObject(params as Map<*, *>))
                .execute(object : JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                    // New addresses are appended to the stored history in send order and already
                    // stored ones are skipped, so the history keeps each address once.
                    override fun onSuccess(response: Response<OKgoResponse<SimpleResponse>>) {
                        val list = PreferencesProcess.preGetEmailHistory()
                        emailList.forEach {
                            if (!list.contains(it)) {
                                list.add(it)
                            }
                        }
                        PreferencesProcess.prePutEmailHistory(list)
                        finish()
                        toast("发送成功")
                    }
                })
    }

    fun isEmail(email: String): Boolean {
        val reg = "^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}\$"
        return Regex(reg).matches(email)
    }

    fun alert(error: String) {
        SSNoticeDialog.show(this, error)
    }

    /**
     * Clears both the stored history and the list on screen; the adapter exists here because
     * initView ran during onCreate.
     */
    @OnClick(R.id.clear)
    fun clearHistory() {
        val list = PreferencesProcess.preGetEmailHistory()
        list.clear()
        PreferencesProcess.prePutEmailHistory(list)
        arrayList.clear()
        adapter!!.notifyDataSetChanged()
    }

    @OnClick(R.id.close)
    fun close() {
        finish()
    }
}
