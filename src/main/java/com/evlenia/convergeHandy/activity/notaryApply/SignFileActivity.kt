/*
 * Shows a document PDF for the current user to sign, then runs the BJCA AnySign flow that captures
 * the signature. onCreate reads the order extras in initData and then asks for storage permission.
 * Once permission is granted, initView downloads the file and renders it in the PDFView. Tapping
 * the sign button runs goSign, which finds the user's sign rule, checks the name, sets up a
 * SignatureAPI with one signature object at index 0 plus evidence hashes, and opens the signing
 * dialog. The result goes to SignResultListener, which reads this activity's data, orderDetail and
 * signObj fields, so goSign must set signObj before the signature completes.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import cn.org.bjca.anysign.android.api.core.OriginalContent
import cn.org.bjca.anysign.android.api.core.SignRule
import cn.org.bjca.anysign.android.api.core.SignatureAPI
import cn.org.bjca.anysign.android.api.core.SignatureObj
import cn.org.bjca.anysign.android.api.core.Signer
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild
import cn.org.bjca.anysign.android.api.core.domain.BioType
import cn.org.bjca.anysign.android.api.core.domain.DataType

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.event.FileReadEvent
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.view.SSNoticeDialog

import java.io.File
import java.util.ArrayList

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 用户签字页面
 */
@RuntimePermissions
class SignFileActivity : BaseActivity(), OnPageChangeListener,
    OnLoadCompleteListener, OnPageErrorListener {

    companion object {
        /**
         * Starts this screen with every extra that initData reads later. The beans are read back
         * with getSerializableExtra, and a missing one makes the non-null casts there throw.
         */
        fun start(
            context: Context, title: String,
            data: OrderBizFileDataBean.BizFile,
            orderBizFile: OrderBizFileDataBean,
            signStatus: Int,
            orderDetail: OrderDetailDataBean
        ) {
            context.startActivity<SignFileActivity>(
                "title" to title, "data" to data,
                "orderBizFile" to orderBizFile,
                "signStatus" to signStatus,
                "orderDetail" to orderDetail
            )
        }
    }


    @BindView(R.id.pdf)
    lateinit var pdf: PDFView

    @BindView(R.id.button)
    lateinit var button: Button

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title: TextView

    /**
     * Set in initData from the intent extras; SignResultListener later reads data and orderDetail
     * directly.
     */
    lateinit var data: OrderBizFileDataBean.BizFile
    lateinit var orderBizFile: OrderBizFileDataBean
    /**
     * Backed by Delegates.notNull, so reading it before initData assigns it throws.
     */
    var signStatus: Int by Delegates.notNull()
    lateinit var orderDetail: OrderDetailDataBean
    //A4纸屏幕宽 595
    val PAGE_WIDTH = 595.0
    /**
     * The signature box size is used both as the width and height of the signature area and to
     * derive the coordinate rectangle for type-1 rules.
     */
    val SIGN_WIDTH = 150.0
    val SIGN_HEIGHT = 90.0
    /**
     * The rule for the identified signer, chosen in goSign; it stays null when nothing matches,
     * and it must be non-null before the sign result arrives because SignResultListener
     * dereferences it with !!.
     */
    var signObj: OrderBizFileDataBean.SignObj? = null
    /**
     * Holds the last SignatureAPI return code; 0 is treated as success and anything else aborts.
     */
    var apiResult by Delegates.notNull<Int>()

    override fun getViewByR(): Int {
        return R.layout.activity_sign_file
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run first: initView dereferences data.signFileUrl, and initData writes to
        // tv_title and button, so the views must already be bound when super.onCreate returns.
        initData()
        // Runs initView directly if WRITE_EXTERNAL_STORAGE is already held; otherwise it requests
        // the permission and routes to the rationale, denied or never-ask-again handler below.
        initViewWithPermissionCheck()
    }

    fun initData() {
        val intent = intent
        // Sets the Activity's own title, then copies it into the custom title bar view.
        title = intent.getCharSequenceExtra("title")
        data = intent.getSerializableExtra("data") as OrderBizFileDataBean.BizFile
        orderBizFile = intent.getSerializableExtra("orderBizFile") as OrderBizFileDataBean
        signStatus = intent.getIntExtra("signStatus", 0)
        orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
        tv_title.text = title
        // Status -1 or 2 hides the button; any other value keeps it visible, including the default
        // 0 for a missing extra.
        if (signStatus == -1 || signStatus == 2) {
            button.visibility = View.GONE
        }

    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun initView() {
        // Downloads the file from the OSS URL built from signFileUrl; a null signFileUrl throws
        // here before any request is made.
        OkGo.get<File>(Constant.getOssFileUrl(data.signFileUrl!!)).execute(object : FileCallback(this) {
            override fun onSuccess(response: Response<File>) {
                // Renders the downloaded file; this activity receives the page-change, load and
                // page-error callbacks, and all three are empty.
                pdf.fromFile(response.body())
                    .onPageChange(this@SignFileActivity)
                    .enableSwipe(true)
                    .enableAnnotationRendering(true)
                    .onLoad(this@SignFileActivity)
                    .scrollHandle(DefaultScrollHandle(this@SignFileActivity))
                    .spacing(10)// in dp
                    .onPageError(this@SignFileActivity)
                    .load()
                //通知要开始签名了
                val event = FileReadEvent()
                // Posted right after load() is started, not from loadComplete, so subscribers
                // receive it whether or not rendering succeeds.
                EventBus.getDefault().post(event)
            }

            override fun onErrorDialog(
                response: Response<File>,
                isShowDialog: Boolean,
                context: Context
            ) {
                // Ignores the passed isShowDialog and context: the error dialog is always
                // requested, using this activity's mContext.
                super.onErrorDialog(response, true, this@SignFileActivity.mContext)
            }

            override fun onError(response: Response<File>) {
                super.onError(response)
            }
        })
    }

    override fun loadComplete(nbPages: Int) {}

    @OnClick(R.id.btnSign)
    fun goSign() {
        //构造签名原文hash 的图片列表，提交到BJCA 端哈希做存证。
        val evidenceHashs: ArrayList<String> = arrayListOf()
        // Collects every non-empty "value" entry from each material's fileMD5s; materials with
        // null or empty lists add nothing.
        if (!orderBizFile.materials.isNullOrEmpty()) {
            for (value in orderBizFile.materials!!) {
                val mutableList = value.fileMD5s
                    ?.mapNotNull { it["value"] }
                    ?.filter { it.isNotEmpty() }
                if (!mutableList.isNullOrEmpty()) {
                    evidenceHashs.addAll(mutableList)
                }
            }
        }
        // Video hashes come from videoMd5, skipping nulls and empty strings; the list itself is
        // null when videos is null.
        val mutableList = orderBizFile.videos
            ?.mapNotNull { it.videoMd5 }
            ?.filter { it.isNotEmpty() }
        //获取签字人身份
        val userIdentificationDateBean = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
        //查找当前认证的人签字，若找不到，则说明数据存在异常
        signObj = data.signObjs
            ?.firstOrNull { it.signTarget!! == 1 && it.signNum == userIdentificationDateBean.nidCarNum }
        // A match needs signTarget 1 and a signNum equal to the stored ID card number; firstOrNull
        // gives null when signObjs is null or nothing matches, and the flow ends here.
        if (signObj == null) {
            alert("错误", "获取不到签字人签字规则")
            return
        }
        //判断当前签字人姓名正确性
        if (!isJustIncludeChineseWord(signObj!!.signName!!)) {
            // Any character outside U+4E00..U+9FA5 fails the check, so a name with a middle dot or
            // a Latin letter is rejected.
            alert("错误", "签名人名字【${signObj!!.signName}】不合法，只能是中文。")
            return
        }
        //判断当前签字人姓名正确性
        if (signObj!!.signName!!.length == 1) {
            // Runs after the character check, so only a one-character Chinese name reaches this
            // branch; an empty name passes both checks.
            alert("错误", "签名人名字至少两个字。")
            return
        }
        // Static settings on AnySignBuild, assigned before the SignatureAPI is constructed.
        AnySignBuild.Default_Cert_EncAlg = "SM2"
        AnySignBuild.privacyTold = false
        val api = SignatureAPI(this)
        //设置签名渠道
        apiResult = api.setChannel(Constant.signChannelId)
        // Each SignatureAPI setup call returns 0 on success; any other code stops goSign with an
        // alert, and the signing dialog is never opened.
        if (apiResult != 0) {
            alert("错误", "api.setChannel失败")
            return
        }
        //设置签名原文信息
        apiResult = api.setOrigialContent(OriginalContent(12, "123".toByteArray(), orderDetail.orderSummary.bizNo!!))
        if (apiResult != 0) {
            alert("错误", "api.setOrigialContent失败")
            return
        }
        //设置签名人信息
        val signer = Signer(
            signObj!!.signName,
            signObj!!.signNum,
            Signer.SignerCardType.TYPE_IDENTITY_CARD
        )
        //构造签名规则对象
        val signRule: SignatureObj = when (signObj!!.signType) {
            //签字类型为1，则此处会进入坐标签字方式
            1 -> {
                // loc is a JSON object with left, top and bottom. The box is 150 wide starting at
                // floor(left), and its bottom edge sits at the midpoint of top and bottom plus a
                // sixth of the box height.
                val json = JSONObject(signObj!!.loc)
                val left = Math.floor(json.getDouble("left")).toFloat()
                val right = Math.floor(json.getDouble("left")).toFloat() + SIGN_WIDTH
                val boundary = Math.floor(json.getDouble("top")) + Math.floor(json.getDouble("bottom"))
                // Example: left 100.7, top 200.2 and bottom 300.9 give left 100, right 250,
                // boundary 500, bottom 250 + 15 = 265 and top 265 - 90 = 175.
                val bottom = (boundary / 2 + SIGN_HEIGHT / 6).toFloat()
                var top = bottom - SIGN_HEIGHT
                // Near the top of the page the box is clamped: top 10 and bottom 20 give bottom 30
                // and top -60, which becomes 0, so the box is only 30 tall.
                if (top < 0) {
                    top = 0.0
                }
                //坐标签字规则
                val signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ)
                // Passed in the order left, bottom, right, top, in dp, on page pageNo; pageNo
                // defaults to 0 when missing.
                signRule.setXYZRule(
                    SignRule.XYZRule(
                        left,
                        bottom,
                        right.toFloat(),
                        top.toFloat(),
                        signObj!!.pageNo ?: 0,
                        "dp"
                    )
                )
                // Index 0 here must match the index used by addEvidenceHash and
                // showSignatureDialog below.
                SignatureObj(0, signRule, signer)
            }
            //签字类型为2，则此处会进入关键字签字方式
            2 -> {
                // The keyword rule places the signature to the right of signObj.kw in the
                // document.
                val signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD)
                signRule
                    .setKWRule(
                        SignRule.KWRule(
                            signObj!!.kw,
                            SignRule.KWRule.SigAlignMethod.to_right_of_keyword,
                            50,
                            0,
                            -1
                        )
                    )
                SignatureObj(0, signRule, signer)
            }
            else -> {
                alert("错误", "数据错误，签字类型异常：${signObj!!.signType}")
                // This return leaves goSign itself, so for an unknown signType nothing is added to
                // the API and no dialog opens.
                return
            }
        }
        // Both rule types share the same box size and the same prompt, which asks the signer to
        // write their name in landscape.
        with(signRule) {
            //设置签名区域宽度
            single_width = SIGN_WIDTH.toFloat()
            //设置签名区域高度
            single_height = SIGN_HEIGHT.toFloat()
            title = "请${signObj!!.signName!!}将手机屏幕置于横屏，从左至右书写名字"
            //设置是否必要（红色）的签名区域
            nessesary = true
        }
        // Registers the configured object with the API; this must succeed before evidence hashes
        // are attached to object 0.
        apiResult = api.addSignatureObj(signRule)
        if (apiResult != 0) {
            alert("错误", "api.addSignatureObj失败")
            return
        }
        // One running index numbers all the evidence: three photo hashes take 0, 1 and 2, and two
        // video hashes then take 3 and 4.
        var index = 0
        //添加图片与视频的存证哈希值
        evidenceHashs.forEach { value ->
            api.addEvidenceHash(0, index, value, BioType.OTHER_PHOTO, DataType.IMAGE_JPEG)
            index++
        }
        mutableList?.forEach { value ->
            api.addEvidenceHash(0, index, value, BioType.VIDEO_SIGNER_ACTIVE_OTHER, DataType.MEDIA_MP4)
            index++
        }
        //监听签字事件
        api.setOnSignatureResultListener(SignResultListener(this, api))
        // Opens the signing dialog for object 0; the outcome arrives later through
        // SignResultListener.onSignResult.
        apiResult = api.showSignatureDialog(0)
        if (apiResult != 0) {
            alert("错误", "api.addSignatureObj失败")
        }
    }

    /**
     * 验证是否为中文字
     */
    private fun isJustIncludeChineseWord(string: String): Boolean {
        var perChar: Char
        for (i in 0 until string.length) {
            perChar = string[i]
            // Compares each char against the CJK range U+4E00..U+9FA5; an empty string never
            // enters the loop and returns true.
            if ('\u4e00' > perChar || perChar > '\u9fa5') {//如果某一个字符不是汉字，则直接返回false
                return false
            }
        }
        return true
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
    }

    override fun onPageError(page: Int, t: Throwable?) {
    }

    fun alert(title: String, msg: String) {
        // Only msg is shown; title is not passed to SSNoticeDialog.
        SSNoticeDialog.show(this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionsDispatcher so the matching WRITE_EXTERNAL_STORAGE
        // handler runs.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationaleForStorage(request: PermissionRequest) {
        // RationaleDialogCallback ties the dialog's left and right actions to cancelling or
        // proceeding with the pending request.
        val dialog = DialogUtils.creatDialg(
            null, mContext, "允许使用你的手机储存，以便为您提供服务",
            "拒绝", "允许",
            RationaleDialogCallback(request)
        )
        dialog.show()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showDenied() {
        // Without storage permission initView never runs, so no PDF is downloaded.
        toastShort("缺失关键权限无法展示pdf文件")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showNeverAskAgain() {
        val builder = XPopup.Builder(mContext)
        builder.asConfirm(
            "权限设置提示",
            "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限",
            "取消", "去设置",
            object : OnConfirmListener {
                override fun onConfirm() {
                    // Opens this app's system details page, built from a package: URI, where the
                    // user can grant the permission by hand.
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.setData(uri)
                    startActivity(intent)

                }
            }, null,
            false
        ).show()
    }

    @OnClick(R.id.iv_close)
    fun close() {
        finish()
    }
}
