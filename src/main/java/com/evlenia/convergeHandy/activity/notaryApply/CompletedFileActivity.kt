/*
 * Shows the files of a notary order that concern the current user, split into a read-only list and
 * a to-sign list, and lets the user open them, pick several to email, or pick one to share to
 * WeChat. initData reads the order and watermark flag from the intent, then getFiles fetches the
 * order's business files, keeps only the user's visible ones and hands them to initViews, which
 * rebuilds both lists. Selection lives in selectMode, sigleSelect, sendMailMode and selectedFiles.
 * The chooser methods set these fields, initViews draws checkmarks from them, doAction acts on
 * them when the right button is pressed, and cancelSelect resets them.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.PdfShowActivity
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean.BizFile
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.utils.WechatShareManager
import com.evlenia.convergeHandy.view.SSNoticeDialog
import com.evlenia.convergeHandy.view.ShareActionSheet
import kotlin.properties.Delegates
import org.jetbrains.anko.startActivity

class CompletedFileActivity : BaseActivity() {


  @BindView(R.id.tv_title_normal)
  lateinit var tv_title: TextView

  @BindView(R.id.sign_container)
  lateinit var signContainer: LinearLayout

  @BindView(R.id.left_button)
  lateinit var leftButton: TextView

  @BindView(R.id.right_button)
  lateinit var rightButton: Button

  @BindView(R.id.sign_box)
  lateinit var signBox: FrameLayout

  @BindView(R.id.water_image)
  lateinit var waterImage: ImageView

  @BindView(R.id.sign_file_container)
  lateinit var signFileContainer: LinearLayout

  @BindView(R.id.read_file_container)
  lateinit var readFileContainer: LinearLayout

  @BindView(R.id.read_container)
  lateinit var readContainer: LinearLayout

  @BindView(R.id.split_button_container)
  lateinit var splitButtonContainer: LinearLayout

  private lateinit var mShareManager: WechatShareManager
  //是否在签署文件上显示水印
  var encryption by Delegates.notNull<Boolean>()

  lateinit var orderDetail: OrderDetailDataBean
  /**
   * Assigned only in the success callback of getFiles; the rows that lead to goSignFile exist only
   * after that callback has run.
   */
  lateinit var data: OrderBizFileDataBean

  override fun getViewByR() = R.layout.activity_completed_file

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
    initData()
  }

  fun initView() {
    tv_title.text = "阅读/签字文件"
  }

  fun initData() {
    mShareManager = WechatShareManager.getInstance(mContext)
    // A missing extra is null, and casting it to this non-null type throws, so the activity must
    // be launched with an order, as start does.
    orderDetail = intent.getSerializableExtra("orderDetail") as OrderDetailDataBean
    encryption = intent.getBooleanExtra("encryption", false)
    getFiles()
  }

  /**
   * These lists stay empty when nothing passes the filter in getFiles, and initViews then hides
   * both sections.
   */
  var userReadFiles = arrayListOf<BizFile>()
  var userSignFiles = arrayListOf<BizFile>()

  fun getFiles() {
    val map = HashMap<String, String>()
    // Throws if the order has no id, so no request is sent.
    map["orderId"] = orderDetail.orderId!!
    OkGo.get<OKgoResponse<OrderBizFileDataBean>>(API.getInstance().GET_BIZ_FILE_BY_ORDER_ID)
        .params(map)
        .execute(object : JsonCallback<OKgoResponse<OrderBizFileDataBean>>(this) {
          override fun onSuccess(response: Response<OKgoResponse<OrderBizFileDataBean>>) {
            data = response.body().`object`
            data.materials?.forEach { it.parse() }
            //此处可以拿到证件号码
            val userInfo = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean?
            //筛选出与当前用户相关且可见的文件
            data.bizFiles?.filter {
              (it.signObjs!!.filter { it.signTarget == 1 && it.signNum == userInfo?.nidCarNum }).isNotEmpty() &&
                  it.visible == 1
            }
                .apply {
                  // An empty result leaves both lists as they were, so an empty response never
                  // clears earlier results.
                  if (!this.isNullOrEmpty()) {
                    // fileType 2 is listed for reading and fileType 1 for signing; any other type
                    // appears in neither list.
                    userReadFiles = this.filter { it.fileType == 2 } as ArrayList<BizFile>
                    userSignFiles = this.filter { it.fileType == 1 } as ArrayList<BizFile>
                  }
                }
            initViews()
          }
        })
  }


  /**
   * Called on every selection click, so each container is cleared before its rows are re-inflated;
   * otherwise rows would pile up.
   */
  fun initViews() {
    //1.阅读文件
    if (userReadFiles.size == 0) {
      readContainer.visibility = View.GONE
    } else {
      readContainer.visibility = View.VISIBLE
      readFileContainer.removeAllViews()
      for (item in userReadFiles) {
        val mViewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_file_item, null)

        // The check icons are only set in select mode; outside it the row keeps the layout's
        // default icon visibility.
        if (selectMode) {
          val file_checked = mViewItem.findViewById<ImageView>(R.id.file_checked)
          val file_uncheck = mViewItem.findViewById<View>(R.id.file_uncheck)
          if (selectedFiles.contains(item)) {
            file_checked.visibility = View.VISIBLE
            file_uncheck.visibility = View.GONE
          } else {
            file_checked.visibility = View.GONE
            file_uncheck.visibility = View.VISIBLE
          }
        }

        val title = mViewItem.findViewById<TextView>(R.id.title)
        title.text = item.bizFileName

        readFileContainer.addView(mViewItem)
        // addView without params gives the row LinearLayout default params, which is why this cast
        // holds; the 30 margin is in pixels.
        val layoutParams = mViewItem.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = 30
        mViewItem.layoutParams = layoutParams
        mViewItem.setOnClickListener {
          // In multi-select, a click toggles the file: {A} clicking A gives {}, and clicking B
          // gives {A, B}. In single-select, a selected file cannot be deselected, and a new pick
          // replaces the old one: {A} clicking B gives {B}.
          if (selectMode) {
            if (selectedFiles.contains(item)) {
              if (!sigleSelect) {
                selectedFiles.remove(item)
              }
            } else {
              if (sigleSelect) {
                selectedFiles.clear()
              }
              selectedFiles.add(item)
            }
            initViews()
          } else {
            goReadFile(item)
          }
        }
      }
    }
    //2.签署文件
    if (userSignFiles.size == 0) {
      signBox.visibility = View.GONE
      // In select mode the right button confirms the selection, so it stays visible even when
      // there is nothing to sign.
      if (!selectMode) {
        rightButton.visibility = View.GONE
      }
    } else {
      signBox.visibility = View.VISIBLE
      signFileContainer.removeAllViews()
      for (item in userSignFiles) {
        val mViewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_file_item, null)
        if (selectMode) {
          val file_checked = mViewItem.findViewById<ImageView>(R.id.file_checked)
          val file_uncheck = mViewItem.findViewById<View>(R.id.file_uncheck)
          if (selectedFiles.contains(item)) {
            file_checked.visibility = View.VISIBLE
            file_uncheck.visibility = View.GONE
          } else {
            file_checked.visibility = View.GONE
            file_uncheck.visibility = View.VISIBLE
          }
        }

        val title = mViewItem.findViewById<TextView>(R.id.title)
        title.text = item.bizFileName
        signFileContainer.addView(mViewItem)
        val layoutParams = mViewItem.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = 30
        mViewItem.layoutParams = layoutParams
        mViewItem.setOnClickListener {
          if (selectMode) {
            if (selectedFiles.contains(item)) {
              if (!sigleSelect) {
                selectedFiles.remove(item)
              }
            } else {
              if (sigleSelect) {
                selectedFiles.clear()
              }
              selectedFiles.add(item)
            }
            initViews()
          } else {
            goSignFile(item)
          }
        }
        // Under the watermark mode, each sign row gets a translucent background, so the watermark
        // image behind the rows shows through.
        if (encryption) {
          mViewItem.setBackgroundColor(0x99c3c3c3.toInt())
        }
      }
    }
    if (encryption) {
      //设置水印的高度
      signContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
      val lp1 = waterImage.layoutParams
      lp1.height = signContainer.measuredHeight
      signContainer.setBackgroundColor(0x30ffffff)
    }
    // Set again on every rebuild, which replaces the previous listener, so the button always calls
    // doAction.
    rightButton
        .setOnClickListener { _ ->
          doAction()
        }
  }

  fun goReadFile(item: BizFile) {
    PdfShowActivity.start(this, item.signFileUrl, item.bizFileName)
  }

  /**
   * Passes the whole file response and the order along, so the signing screen gets the full
   * context of the file.
   */
  fun goSignFile(item: BizFile) {
    FileCAInfoActivity.start(this, item.bizFileName!!, item, data, orderDetail)
  }

  //发送邮件 选中文件
  var selectMode = false
  var sigleSelect = false
  var sendMailMode = false
  var selectedFiles = arrayListOf<BizFile>()
  @OnClick(R.id.chooseFileTOSend)
  fun chooseFileTOSend() {
    // Multi-select for email: any number of files from both lists can be chosen.
    selectMode = true
    sigleSelect = false
    sendMailMode = true
    leftButton.text = "取消"
    leftButton.visibility = View.VISIBLE
    leftButton.setOnClickListener { _ ->
      cancelSelect()
    }
    splitButtonContainer.visibility = View.GONE
    rightButton.visibility = View.VISIBLE
    rightButton.text = "确定发送邮箱"
    initViews()
  }

  @OnClick(R.id.chooseFileTOShare)
  fun chooseFileTOShare() {
    // Single-select for sharing, because WeChat sharing sends one file.
    selectMode = true
    sigleSelect = true
    sendMailMode = false
    initViews()
    leftButton.text = "取消"
    leftButton.visibility = View.VISIBLE
    leftButton.setOnClickListener { _ ->
      cancelSelect()
    }
    splitButtonContainer.visibility = View.GONE
    rightButton.visibility = View.VISIBLE
    rightButton.text = "确定分享文件"
  }

  @OnClick(R.id.close)
  fun close() {
    finish()
  }

  fun doAction() {
    // Only email mode checks for an empty selection. In share mode, an empty selection reaches
    // onShareFriendClick, which returns without sharing.
    if (selectMode && sendMailMode) {
      if (selectedFiles.size == 0) {
        //提示
        SSNoticeDialog.show(mContext, "请选择需要分享的文件")
        return
      } else {
        //进入填写邮箱页
        SendEmailActivity.start(mContext, selectedFiles, orderDetail)
      }
    } else {
      //分享微信(仅分享一个)
      XPopup.Builder(mContext)
          .asCustom(
              ShareActionSheet(
                  mContext,
                  object : ShareActionSheet.OnShareActionSheetClickListener {
                    override fun onShareFriendClick() {
                      // Single-select keeps at most one entry, so the first is the chosen file.
                      val file = selectedFiles.firstOrNull() ?: return
                      // The share link is the OSS URL of the signed file, and the name has ".pdf"
                      // appended for the shared attachment.
                      val oneFile = mShareManager.getShareContentFile(
                          Constant.getOssFileUrl(file.signFileUrl), file.bizFileName + ".pdf"
                      )
                      mShareManager.shareByWebchat(oneFile, 0)
                    }

                    override fun onShareTimelineClick() {
                    }
                  },
                  false
              )
          )
          .show()
    }
  }

  /**
   * Clearing selectedFiles here means that entering either select mode again starts with nothing
   * checked.
   */
  fun cancelSelect() {
    selectMode = false
    selectedFiles.clear()
    splitButtonContainer.visibility = View.VISIBLE
    rightButton.visibility = View.GONE
    leftButton.text = ""
    rightButton.visibility = View.GONE
    initViews()
  }

  companion object {
    fun start(
        context: Context,
        orderDetail: OrderDetailDataBean,
        encryption: Boolean = false
    ) {
      // The extra keys must match those read in initData; encryption defaults to false, which
      // shows no watermark.
      context.startActivity<CompletedFileActivity>(
          "orderDetail" to orderDetail
          , "encryption" to encryption)
    }
  }
}
