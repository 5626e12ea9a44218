/*
 * Lets the user supply both sides of an ID card for one order material, by camera or gallery, and
 * keeps the shared OrderMaterial in step with each upload or deletion. start() passes the material
 * in the intent, and onCreate then reads it and draws the description rows, any existing images,
 * the status label and the button state. Tapping an empty slot opens an action sheet that sets
 * `type` and goes through a permission-checked picker into showImage. showImage uploads the file
 * and, on success, appends to fileCodes, fileMD5s and datetimes, then runs checkStatus and
 * checkFinish and posts a MaterialChangeEvent. Tapping a filled slot opens a full-screen browser
 * whose delete action removes those same entries, so `type` must be set before a picker returns
 * and the three lists must stay keyed by the same file code.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.BaseFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.event.MaterialChangeEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.GlideEngine
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.view.SSActionSheet
import com.evlenia.convergeHandy.view.SSNoticeDialog

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates the takePhotoWithPermissionCheck and
 * choosePhotoWithPermissionCheck wrappers and the two-argument onRequestPermissionsResult helper
 * from the annotated methods below.
 */
@RuntimePermissions
class MaterialIDCardActivity : BaseActivity() {
    /**
     * The material being edited; this same object is mutated in place and posted in change events,
     * so listeners see every update.
     */
    lateinit var data: OrderMaterial
    /**
     * Slot for the next picked image: 1 means the back views, 0 the front views. It is set by the
     * action sheet and read again in the asynchronous upload callback.
     */
    var type = 0
    /**
     * Status captured once at open. checkStatus can later change data.materialStatus to 0, but
     * this copy keeps the delete action hidden for statuses 1 and 2 for the life of the screen.
     */
    private var mymaterialStatus : Int =0

    override fun getViewByR(): Int {
        return R.layout.activity_material_idcard
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        // Throws if the "data" extra is missing or not an OrderMaterial; start() is the entry
        // point that supplies it.
        data = intent.getSerializableExtra("data") as OrderMaterial
        mymaterialStatus = data.materialStatus
        initViews()
    }

    @BindView(R.id.back_image)
    lateinit var backImage: ImageView

    @BindView(R.id.front_image)
    lateinit var frontImage: ImageView

    @BindView(R.id.back_image_select_button)
    lateinit var backImageSelectButton: LinearLayout

    @BindView(R.id.front_image_select_button)
    lateinit var frontImageSelectButton: LinearLayout

    @BindView(R.id.top_view)
    lateinit var topView: LinearLayout

    @BindView(R.id.alert_view)
    lateinit var alertView: LinearLayout

    @BindView(R.id.alert_text)
    lateinit var alertText: TextView

    @BindView(R.id.button)
    lateinit var button: Button

    @BindView(R.id.tv_title_normal)
    lateinit var tvTitle: TextView

    @BindView(R.id.tv_right)
    lateinit var tvRight: TextView

    @BindView(R.id.ll_matraial_idcard_note)
    lateinit var ll_matraial_idcard_note :LinearLayout





    @OnClick(R.id.alert_close)
    fun closeAlert() {
        alertView.visibility = View.GONE
    }

    private fun initViews() {
        tvTitle.text = data.materialName
        // Each "|"-separated segment becomes one inflated row appended to topView; "A|B" gives two
        // rows, and a null description gives none.
        data.materialDesc?.split("|")?.listIterator()?.let {
            while (it.hasNext()) {
                val descView = LayoutInflater.from(this).inflate(R.layout.layout_material_desc, topView, false)
                topView.addView(descView)
                val nextTextView = descView.findViewById<TextView>(R.id.desc)
                val it_ = it.next()
                nextTextView.text = it_
            }
        }

        if (data.back != null) {
            // A stored code is shown through its OSS URL with a "/1" suffix, and the placeholder
            // button is hidden the same way showImage hides it after a pick.
            GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl("${data.back}/1"), backImage)
            backImageSelectButton.visibility = View.GONE
            backImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
        }

        if (data.front != null) {
            GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl("${data.front}/1"), frontImage)
            frontImageSelectButton.visibility = View.GONE
            frontImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
        }
        // Sets the button colour and the right-hand status label from the current codes and
        // status.
        checkFinish()

        if (data.materialStatus == 1 || data.materialStatus == 2) {
            button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }

        //待审核和已审核状态下隐藏按钮和提示
        if (data.materialStatus == 2 || data.materialStatus == 1) {
            button.visibility = View.GONE
            ll_matraial_idcard_note.visibility =View.GONE
        }

        //待调整
        if (data.materialStatus == 3) {
            alertView.visibility = View.VISIBLE
            // Status 3 shows the audit text in the alert bar; the `!!` throws if auditDesc is null
            // in that state.
            alertText.text = data.auditDesc!!
        }

    }




    @OnClick(R.id.back_image_select_button)
    fun selectBackImage() { //正面
        SSActionSheet.showSheets(this, arrayListOf("拍照", "相册"), object : SSActionSheet.SSActionSheetCallback {
            override fun onSelectItem(which: Int) {
                // The slot is set before the permission check, so a later result from either
                // picker lands in the back views.
                type = 1
                // Index 0 is the camera entry; any other index opens the gallery.
                when (which) {
                    0 -> {
                        takePhotoWithPermissionCheck()
                    }
                    else -> {
                        choosePhotoWithPermissionCheck()
                    }
                }
            }
        })
    }

    @NeedsPermission(value = [permission.CAMERA])
    @SuppressLint("NeedOnRequestPermissionsResult")
    fun takePhoto() {
        // Captures one photo and hands it to showImage; on cancel the slot stays as it was.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>) {
                        showImage(result)
                    }

                    override fun onCancel() {}
                })
    }

    @NeedsPermission(value = [permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE])
    @SuppressLint("NeedOnRequestPermissionsResult")
    fun choosePhoto() {
        // The gallery requires exactly one image and asks for camera plus storage permissions.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>) {
                        showImage(result)
                    }

                    override fun onCancel() {}
                })
    }

    @OnShowRationale(permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    fun showRationaleForPhoto(request: PermissionRequest) {
        // proceed() continues the pending permission request; cancel() ends it and routes to the
        // denied handler.
        AlertDialog.Builder(this)
                .setMessage("允许使用你的相机和相册，以便上传资料")
                .setPositiveButton("允许") { _, _ -> request.proceed() }
                .setNegativeButton("拒绝") { _, _ -> request.cancel() }
                .show()
    }

    @OnPermissionDenied(permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    fun showDeniedForFineLocation() {
        SSNoticeDialog.show(this, "相机或相册权限未开启", "提示", "知道了")
    }

    @OnNeverAskAgain(permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    fun showNeverAskForFineLocation() {
        SSNoticeDialog.show(this, "相机或相册权限未开启", "提示", "知道了")
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    fun showImage(result: List<LocalMedia>?) {
        if (!result.isNullOrEmpty()) {
            // Prefers realPath and falls back to path when realPath is null.
            var realPath = if (result[0].realPath != null) result[0].realPath else result[0].path
            // Shows the local file at once, before the upload finishes; the slot is chosen by
            // `type`.
            GlideEngine.createGlideEngine().loadImage(mContext, realPath, if (type == 1) backImage else frontImage)

            if (type == 1) {
                backImageSelectButton.visibility = View.GONE
                backImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
            } else {
                frontImageSelectButton.visibility = View.GONE
                frontImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
            }

            // The upload name's extension comes from the text after the last dot: "img.jpeg" gives
            // "jpeg", and a path with no dot gives "png". The name becomes "<current
            // millis>.<ext>".
            var fileName = "png"
            val split = realPath.split(".")
            if (split.size > 1) {
                fileName = split[split.size - 1]
            }

            OkGo.post<OKgoResponse<List<BaseFileDataBean>>>(API.getInstance().UPLOAD_IMAGES)
                    .params("imgFiles", compressPic(File(realPath)), "${System.currentTimeMillis()}.$fileName")
                    .execute(object : JsonCallback<OKgoResponse<List<BaseFileDataBean>>>(this) {
                        override fun onSuccess(response: Response<OKgoResponse<List<BaseFileDataBean>>>) {
                            val body = response.body()
                            // Only the first returned file is used; an empty or null list leaves
                            // the data unchanged.
                            val dataList = body.`object` as List<BaseFileDataBean>?
                            if (!dataList.isNullOrEmpty()) {
                                val fileDataBean = dataList[0]
                                val fileCode = fileDataBean.fileCode
                                // Front codes are inserted at index 0 and back codes appended, so
                                // the front code precedes the back one whichever is uploaded
                                // first.
                                if (type == 0) {
                                    val fileCodes = data.fileCodes as ArrayList<String>
                                    fileCodes.add(0,fileCode)
                                    data.front = fileCode
                                    // Replaces the local preview with the uploaded copy loaded
                                    // from OSS.
                                    GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl("$fileCode/1"), frontImage)
                                } else {
                                    val fileCodes = data.fileCodes as ArrayList<String>
                                    fileCodes.add(fileCode)
                                    data.back = fileCode
                                    GlideEngine.createGlideEngine().loadImage(mContext, Constant.getOssFileUrl("$fileCode/1"), backImage)
                                }

                                // The MD5 and the upload time are each stored as a key/value map
                                // keyed by fileCode, which is what delImage searches on; the time
                                // is in seconds (millis / 1000).
                                val fileMD5s = data.fileMD5s as ArrayList<Map<String, String>>
                                val datetimes = data.datetimes as ArrayList<Map<String, Any>>
                                fileMD5s.add(mapOf("key" to fileCode, "value" to fileDataBean.md5))
                                datetimes.add(mapOf("key" to fileCode, "value" to System.currentTimeMillis()/1000))
                                // checkStatus runs before checkFinish so that a status 3 material
                                // now holding two codes turns 0 and the button shows as ready; the
                                // event is posted after both so listeners get the updated status.
                                checkStatus()
                                checkFinish()
                                val changeEvent = MaterialChangeEvent()
                                changeEvent.material = data
                                EventBus.getDefault().post(changeEvent)
                            }
                        }

                    })
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @OnClick(R.id.front_image_select_button)
    fun selectFrontImage() { //反面
        SSActionSheet.showSheets(this, arrayListOf("拍照", "相册"), object : SSActionSheet.SSActionSheetCallback {
            override fun onSelectItem(which: Int) {
                type = 0
                when (which) {
                    0 -> {
                        takePhotoWithPermissionCheck()
                    }
                    else -> {
                        choosePhotoWithPermissionCheck()
                    }
                }
            }
        })
    }


    /**
     * The primary colour applies only with exactly two codes and status 0; one code, or any other
     * status, gives the note colour. Also refreshes the label and hides the button for statuses 1
     * and 2.
     */
    fun checkFinish() {
        if (data.fileCodes != null && data.fileCodes!!.size == 2 && data.materialStatus == 0) {
            button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ssContentNoteColor))
        }

        setRightButton()
        if (data.materialStatus == 1 || data.materialStatus == 2) {
            button.visibility = View.GONE
        }


    }

    /**
     * The only status change made here: status 3 becomes 0 once two codes are present. Other
     * statuses are left as they are.
     */
    fun checkStatus() {
        if (data.materialStatus == 3) {
            if (data.fileCodes != null && data.fileCodes!!.size == 2) {
                data.materialStatus = 0
            }
        }
    }

    fun setRightButton() {
        // Maps status 1, 2 and 3 to their labels; 0 and any other value show the to-upload label.
        val text = when (data.materialStatus) {
            1 -> {
                "待审核"
            }
            2 -> {
                "已审核"
            }
            3 -> {
                "待调整"
            }
            else -> {
                "待上传"
            }
        }


        tvRight.text = text
    }


    /**
     * Pairs each browser image URL with its file code so that a browser position can be mapped
     * back to the code to delete.
     */
    class MaterialImage {
        var isBack: Boolean = false
        var url: String = ""
        var fileCode: String = ""
    }

    @OnClick(R.id.back_image)  //点击拍照按钮
    fun onClickBackImage() { //身份证正面
        // An empty back slot opens the picker. Otherwise the browser opens with back at index 0,
        // followed by front if present.
        if (data.back == null) {
            selectBackImage()
        } else {
            val images = ArrayList<MaterialImage>()
            val backImage = MaterialImage()
            backImage.isBack = true
            backImage.url = Constant.getOssFileUrl(data.back)
            backImage.fileCode = data.back!!
            images.add(backImage)

            if (!data.front.isNullOrEmpty()) {
                val frontImage = MaterialImage()
                frontImage.isBack = false
                frontImage.url = Constant.getOssFileUrl(data.front)
                frontImage.fileCode = data.front!!
                images.add(frontImage)
            }

            // Overlay title bar for the browser; the empty click listener makes the bar consume
            // taps on itself.
            val topBarView = LayoutInflater.from(mContext).inflate(R.layout.layout_normal_title_bar, null)
            topBarView.setOnClickListener { }
            val tvTitle = topBarView.findViewById<TextView>(R.id.tv_title_normal)
            val tvRight = topBarView.findViewById<TextView>(R.id.tv_right)
            // The counter starts at "1/n" because the back image is always first here.
            tvTitle.text = "1/${images.size}"
            tvRight.text = "删除"
            // Delete is hidden for the status captured at open, not the live one.
            if (mymaterialStatus == 2 || mymaterialStatus == 1) {
                tvRight.visibility = View.INVISIBLE
            }
            tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            tvRight.setOnClickListener {
                delImage(images, tvTitle)
            }
            topBarView.findViewById<ImageView>(R.id.iv_left).setOnClickListener { MNImageBrowser.finishImageBrowser() }
            MNImageBrowser.with(mContext)
                    .setCustomShadeView(topBarView)
                    .setCurrentPosition(0)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setImageList(images.mapTo(ArrayList(images.size)) { it.url })
                    .setOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageSelected(currentIndex: Int) {
                            // The total is read from the browser's current list, so the counter
                            // stays right after a removal.
                            tvTitle.text = "${currentIndex + 1}/${MNImageBrowser.getImageList().size}"
                        }
                    })
                    .show(this.backImage)
        }
    }


    @OnClick(R.id.front_image)
    fun onClickFrontImage() { //身份证背面
        if (data.front == null) {
            selectFrontImage()
        } else {
            val images = ArrayList<MaterialImage>()
            // With a back image at index 0, the front sits at 1, so the browser opens on the front
            // image: two images give "2/2".
            var currentPosition = 0
            if (!data.back.isNullOrEmpty()) {
                val backImage = MaterialImage()
                backImage.isBack = true
                backImage.url = Constant.getOssFileUrl(data.back)
                backImage.fileCode = data.back!!
                images.add(backImage)
                currentPosition = 1
            }
            val frontImage = MaterialImage()
            frontImage.isBack = false
            frontImage.url = Constant.getOssFileUrl(data.front)
            frontImage.fileCode = data.front!!
            images.add(frontImage)

            val topBarView = LayoutInflater.from(mContext).inflate(R.layout.layout_normal_title_bar, null)
            topBarView.setOnClickListener { }
            val tvTitle = topBarView.findViewById<TextView>(R.id.tv_title_normal)
            val tvRight = topBarView.findViewById<TextView>(R.id.tv_right)
            tvTitle.text = "${currentPosition + 1}/${images.size}"
            tvRight.text = "删除"
            if (mymaterialStatus == 2 || mymaterialStatus == 1) {
                tvRight.visibility = View.INVISIBLE
            }

            tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            tvRight.setOnClickListener {
                delImage(images, tvTitle)
            }
            // Also removes the delete action when the live status is 2.
            if (data.materialStatus == 2) {
                tvRight.visibility = View.GONE
            }
            MNImageBrowser.with(mContext)
                    .setCustomShadeView(topBarView)
                    .setCurrentPosition(currentPosition)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setImageList(images.mapTo(ArrayList(images.size)) { it.url })
                    .setOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageSelected(currentIndex: Int) {
                            tvTitle.text = "${currentIndex + 1}/${MNImageBrowser.getImageList().size}"
                        }
                    })
                    .show(this.backImage)
        }
    }

    fun delImage(images: ArrayList<MaterialImage>, tvTitle: TextView) {
        // The confirm dialog is attached to the browser's activity so it appears above the
        // full-screen viewer.
        DialogUtils.creatDialg("提示", MNImageBrowser.getCurrentActivity(), "图片已上传，确认删除？", "我再想想", "删除", object : MyDialogcallback {
            override fun leftmethod(dialog: Dialog) { dialog.dismiss() }

            override fun rightmethod(dialog: Dialog) {
                dialog.dismiss()
                // Position is read before removeImage, and images is trimmed only after its code
                // is read, so both indices still refer to the same picture.
                val currentPosition = MNImageBrowser.getCurrentPosition()
                MNImageBrowser.removeImage(currentPosition)
                val removeFileCode = images[currentPosition].fileCode

                val fileCodes = data.fileCodes as ArrayList<String>
                // The code is dropped from fileCodes, fileMD5s and datetimes by matching the same
                // key that showImage stored.
                fileCodes.removeAt(fileCodes.indexOf(removeFileCode))

                val fileMD5s = data.fileMD5s as ArrayList<Map<String, String>>
                var removeIndex = -1
                for ((index, item) in fileMD5s.withIndex()) {
                    if (item["key"] == removeFileCode) {
                        removeIndex = index
                        break
                    }
                }
                fileMD5s.removeAt(removeIndex)

                val datetimes = data.datetimes as ArrayList<Map<String, Any>>
                removeIndex = -1
                for ((index, item) in datetimes.withIndex()) {
                    if (item["key"] == removeFileCode) {
                        removeIndex = index
                        break
                    }
                }
                datetimes.removeAt(removeIndex)

                // The removed code decides which slot goes back to its placeholder drawable,
                // background colour and visible select button.
                if (removeFileCode == data.back) {
                    data.back = null
                    backImage.setImageResource(R.drawable.iv_card_back)
                    backImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color))
                    backImageSelectButton.visibility = View.VISIBLE
                } else if (removeFileCode == data.front) {
                    data.front = null
                    frontImage.setImageResource(R.drawable.iv_card_front)
                    frontImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color))
                    frontImageSelectButton.visibility = View.VISIBLE
                }

                // Counter after removal: the browser's new position plus one, over the remaining
                // code count.
                tvTitle.text = "${MNImageBrowser.getCurrentPosition() + 1}/${fileCodes.size}"
                images.removeAt(currentPosition)

                // With no codes left there is nothing to browse, so the viewer closes.
                if (fileCodes.size == 0) {
                    MNImageBrowser.finishImageBrowser()
                }
                // Same order as after an upload: status, then button state, then the change event
                // carrying the edited material.
                checkStatus()
                checkFinish()

                val changeEvent = MaterialChangeEvent()
                changeEvent.material = data
                EventBus.getDefault().post(changeEvent)
            }
        }).show()
    }




    @OnClick(R.id.button)
    fun onFinish() {
        // Closes only when at least two codes exist and the status is not 3; otherwise a tap does
        // nothing.
        if (data.fileCodes!!.size >= 2) {
            if (data.materialStatus != 3) {
                finish()
            }
        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated helper, which then calls the NeedsPermission method or
        // the denied or never-ask handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @OnClick(R.id.iv_left)
    fun close() {
        finish()
    }

    companion object {
        fun start(context: Context, data: OrderMaterial) {
            // Puts the material under "data", the key initData reads back with
            // getSerializableExtra.
            context.startActivity<MaterialIDCardActivity>("data" to data)
        }
    }

}
