/*
 * Shows one order material as a three-column grid of image tiles and lets the user add pictures to
 * it or delete them, keeping the shared OrderMaterial in step. The grid holds an optional sample
 * tile, the saved uploads, at most one pending upload and a trailing add tile while more pictures
 * are allowed. Picked or captured pictures go to updateAdapter, which uploads only the first one;
 * on success it records the returned file code, MD5 and timestamp, then posts the rest back
 * through the handler, so files go up one at a time. Deleting in the image viewer removes the same
 * three entries. After each change checkStatus and checkFinish recompute the status and the button
 * look, and a MaterialChangeEvent carries the material to subscribers.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.BaseFileDataBean
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.event.MaterialChangeEvent
import com.evlenia.convergeHandy.okgo.JsonCallback
import com.evlenia.convergeHandy.okgo.OKgoResponse
import com.evlenia.convergeHandy.utils.DataUtils
import com.evlenia.convergeHandy.utils.DialogUtils
import com.evlenia.convergeHandy.utils.GlideEngine
import com.evlenia.convergeHandy.utils.MyDialogcallback
import com.evlenia.convergeHandy.utils.WechatShareManager
import com.evlenia.convergeHandy.view.SSActionSheet
import com.evlenia.convergeHandy.view.SSNoticeDialog
import com.evlenia.convergeHandy.view.ShareActionSheet

import java.io.File

import org.greenrobot.eventbus.EventBus

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 公用较为标准的材料上传页面
 * 如果业务有特定UI需要，可新建子类继承，再实现抽象方法。
 */
@RuntimePermissions
abstract class MaterialCommonActivity : BaseActivity() {

    @BindView(R.id.tv_title_normal)
    lateinit var tvTitle: TextView

    @BindView(R.id.alert_view)
    lateinit var alertView: LinearLayout

    @BindView(R.id.tv_right)
    lateinit var tvRight: TextView

    @BindView(R.id.top_view)
    lateinit var topView: LinearLayout

    @BindView(R.id.btn_download)
    lateinit var downloadBtn: Button

    @BindView(R.id.template_view)
    lateinit var templateView: LinearLayout

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.button)
    lateinit var button: Button

    @BindView(R.id.alert_text)
    lateinit var alertText: TextView

    /**
     * Comes from the "data" intent extra; its fileCodes, fileMD5s and datetimes lists are edited
     * in place on upload and delete, and the same object is posted in every MaterialChangeEvent.
     */
    lateinit var data: OrderMaterial

    private var adapter: CommonBaseAdapter<MaterialImage>? = null
    /**
     * Tile order: the sample tile (type 3) first if there is one, then saved tiles (type 2), a
     * pending tile (type 1) inserted before the last item, and the add tile (type 0) last.
     */
    private var dataList: ArrayList<MaterialImage> = ArrayList<MaterialImage>()

    private lateinit var mShareManager: WechatShareManager

    /**
     * A copy of materialStatus taken once at start; checkStatus later changes only
     * data.materialStatus, so the viewer's delete-button rule keeps using this starting value.
     */
    private var mymaterialStatus = 0

    @OnClick(R.id.alert_close)
    fun closeAlert() {
        alertView.visibility = View.GONE
    }

    @OnClick(R.id.iv_left)
    fun onClose() {
        finish()
    }

    /**
     * 设置导航栏右边按钮的内容和点击方法
     */
    abstract fun setRightButton()

    /**
     * The orientation is requested before super.onCreate and any failure is ignored; initData runs
     * afterwards and writes to the bound views, so they must be bound by the time super.onCreate
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 强制为竖屏
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {

        }

        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        // The cast throws if the extra is missing or of another type, so the caller must always
        // pass an OrderMaterial under this key.
        data = getIntent().getSerializableExtra("data") as OrderMaterial
        mymaterialStatus = data.materialStatus
        // 获取微信share管理类
        mShareManager = WechatShareManager.getInstance(mContext)
        initViews()
    }

    /**
     * Builds the screen in order: title, template row, description rows, button state, grid
     * contents, adapter, then the audit alert. Subclasses may override it.
     */
    open fun initViews() {


        tvTitle.text = data.materialName


        // The template row shows only when a template file exists; of the two share options only
        // the friend option does anything.
        if (data.templateFile != null) {
            templateView.visibility = View.VISIBLE
            downloadBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    XPopup.Builder(mContext)
                            .asCustom(ShareActionSheet(mContext!!, object : ShareActionSheet.OnShareActionSheetClickListener {
                                override fun onShareTimelineClick() {

                                }

                                override fun onShareFriendClick() {
                                    shareToFriend()
                                }

                            }, false))
                            .show()
                }

            })
        }

        fillDesc()

        // Runs before the grid is built; it also calls setRightButton, so the subclass's right
        // button is set up here on first display.
        checkFinish()

        if (data.materialStatus == 1 || data.materialStatus == 2) {
            button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        if (!data.sampleFile.isNullOrEmpty()) {
            val image = MaterialImage()
            image.type = 3
            image.url = Constant.getOssFileUrl(data.sampleFile)
            dataList.add(image)
        }

        // fileCodes must not be null. Each saved code becomes a type 2 tile whose URL comes from
        // the code.
        for (filecode in data.fileCodes!!) {
            val image = MaterialImage()
            image.type = 2
            image.fileCode = filecode
            image.url = Constant.getOssFileUrl(filecode)
            dataList.add(image)
        }

        // A restrictMax of -1 means no limit. Example: restrictMax 3 with 2 saved codes gets an
        // add tile, with 3 codes it does not. Status 1 or 2 never gets one.
        if ((data.restrictMax == -1 || data.fileCodes!!.size < data.restrictMax!!) && data.materialStatus != 1 && data.materialStatus != 2) {
            val image = MaterialImage()
            image.type = 0
            dataList.add(image)
        }

        adapter = object : CommonBaseAdapter<MaterialImage>(R.layout.item_recyclerview_material_image, dataList) {
            override fun convert(holder: BaseViewHolder, item: MaterialImage) {
                // the activity's material, not the adapter's own data list
                val data = this@MaterialCommonActivity.data
                val imageView = holder.itemView.findViewById<ImageView>(R.id.image)
                val preogress = holder.itemView.findViewById<TextView>(R.id.tv_preogress)

                var iscurrentuploading = false
                val ll_preogress = holder.itemView.findViewById<LinearLayout>(R.id.ll_preogress)
                val loadview = holder.itemView.findViewById<View>(R.id.loadview)

                // the item being uploaded is the last one, or the one before the trailing "add" item
                if (dataList[dataList.size - 1].type == 0) {
                    // Example: with 5 tiles ending in the add tile, only the tile at index 3
                    // counts as uploading; indexOf finds the tile by equality, so each tile must
                    // be a separate object.
                    iscurrentuploading = dataList.indexOf(item) == dataList.size - 2
                } else {
                    iscurrentuploading = dataList.indexOf(item) == dataList.size - 1
                }
                preogress.setText("上传中0%")
                Log.e("itemtype=====", item.type.toString())

                // myprogress is non-null only while an upload is running, so the percentage shows
                // only during an upload; fraction times 100 gives the number shown.
                if (iscurrentuploading && myprogress != null) {
                    ll_preogress.visibility = View.VISIBLE
                    preogress.setText("上传中" + DataUtils.fmtMicrometer((myprogress!!.fraction * 100).toString()) + "%")
                } else {
                    ll_preogress.visibility = View.GONE
                }

                // The add tile opens a two-item sheet; index 0 takes a photo, any other index
                // opens the gallery, each through the permission check.
                if (item.type == 0) {
                    ll_preogress.visibility = View.GONE
                    imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color))
                    holder.setImageDrawable(R.id.image, ContextCompat.getDrawable(mContext, R.drawable.iv_material_add))
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            SSActionSheet.showSheets(mContext, arrayListOf("拍照", "相册"), object : SSActionSheet.SSActionSheetCallback {
                                override fun onSelectItem(index: Int) {
                                    // The dispatcher is generated by the permissions library from
                                    // this class's annotations; its WithPermissionCheck wrappers
                                    // run takePhoto or choosePhoto only once the permissions are
                                    // granted.
                                    with(MaterialCommonActivityPermissionsDispatcher) {
                                        if (index == 0) {
                                            takePhotoWithPermissionCheck()
                                        } else {
                                            choosePhotoWithPermissionCheck()
                                        }
                                    }
                                }
                            })

                        }

                    })
                } else if (item.type == 1) {
                    // A pending tile shows its local file; only when realPath is blank does it
                    // load from url with "/1" appended.
                    imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
                    if (item.realPath!!.trim().isEmpty()) {
                        GlideEngine.createGlideEngine().loadImage(mContext, item.url + "/1", imageView)
                    } else {
                        GlideEngine.createGlideEngine().loadImage(mContext, item.realPath, imageView)
                    }


                } else if (item.type == 2) {
                    // Saved tiles load the remote picture with loadview shown until the load ends,
                    // or load the local file when realPath is set, which is the case right after
                    // an upload in this session.
                    imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))

                    if (item.realPath!!.trim().isEmpty()) {

                        Glide.with(context).asBitmap()
                                .load(item.url + "/1")
                                .placeholder(R.color.background_color)
                                .into(object : ImageViewTarget<Bitmap>(imageView) {
                                    override fun onLoadStarted(placeholder: Drawable?) {
                                        super.onLoadStarted(placeholder)
                                        try {
                                            loadview.visibility = View.VISIBLE
                                        } catch (e: Exception) {

                                        }
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        try {
                                            loadview.visibility = View.GONE
                                        } catch (e: Exception) {

                                        }
                                    }

                                    override fun setResource(resource: Bitmap?) {
                                        try {
                                            loadview.visibility = View.GONE
                                        } catch (e: Exception) {

                                        }
                                        if (resource != null) {
                                            imageView.setImageBitmap(resource)
                                        }
                                    }
                                })


                    } else {
                        GlideEngine.createGlideEngine().loadImage(mContext, item.realPath, imageView)
                    }


                    // The URL list of all saved tiles is taken when the tile is bound, and the
                    // viewer opens on that list.
                    val array = dataList.filter { it.type == 2 }.map { it -> it.url }
                    val picArray = array as ArrayList<String>
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // the tapped picture's place among the saved pictures the viewer lists
                            val picPosition = dataList.filter { it.type == 2 }.indexOf(item)
                            // The title-bar layout is reused as an overlay on the viewer; the
                            // empty click listener keeps taps on it from reaching the viewer.
                            val customView = LayoutInflater.from(mContext).inflate(R.layout.layout_normal_title_bar, null)
                            customView.setOnClickListener { }

                            val customTvTitle = customView.findViewById<TextView>(R.id.tv_title_normal)
                            val customIvLeft = customView.findViewById<ImageView>(R.id.iv_left)
                            val customTvRight = customView.findViewById<TextView>(R.id.tv_right)
                            customIvLeft.setOnClickListener {
                                MNImageBrowser.finishImageBrowser()
                            }

                            customTvRight.text = "删除"
                            // Delete is hidden for a starting status of 1 or 2, and later also
                            // removed when the current status is 2.
                            if (mymaterialStatus == 1 || mymaterialStatus == 2) {
                                customTvRight.visibility = View.INVISIBLE
                            }

                            customTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))

                            customIvLeft.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    MNImageBrowser.finishImageBrowser()
                                }
                            })

                            // Example: tapping the third of five saved pictures gives the title
                            // "3/5".
                            customTvTitle.text = "${picPosition + 1}/${picArray.size}"

                            customTvRight.setOnClickListener {
                                // The dialog is shown over the viewer's own activity; only the
                                // right button deletes.
                                DialogUtils.creatDialg("提示", MNImageBrowser.getCurrentActivity(), "图片已上传，确认删除？", "我再想想", "删除", object : MyDialogcallback {
                                    override fun rightmethod(dialog: Dialog) {
                                        dialog.dismiss()
                                        // The position is read before the image is removed from
                                        // the viewer, so it still points at the image to delete.
                                        val position = MNImageBrowser.getCurrentPosition()
                                        MNImageBrowser.removeImage(position)
                                        // The viewer position indexes the saved images, as the
                                        // viewer lists them (a sample tile may sit before them).
                                        val materialImage = dataList.filter { it.type == 2 }.get(position)
                                        val fileCode = materialImage.fileCode
                                        // The code list, MD5 list and timestamp list are kept
                                        // parallel by file code, so the entries keyed by this code
                                        // are removed from all three together.
                                        val codeList = data.fileCodes as ArrayList<String>
                                        val index = codeList.indexOf(fileCode)
                                        codeList.removeAt(index)
                                        val md5List = data.fileMD5s as ArrayList<Map<String, String>>
                                        val index1 = md5List.indexOfFirst {
                                            it["key"] == fileCode
                                        }
                                        md5List.removeAt(index1)
                                        val dateList = data.datetimes as ArrayList<Map<String, Any>>
                                        val index2 = dateList.indexOfFirst {
                                            it["key"] == fileCode
                                        }
                                        dateList.removeAt(index2)
                                        dataList.remove(materialImage)


                                        // A delete can bring the count back under the limit, so
                                        // the add tile is put back if it is missing. Example:
                                        // restrictMax 3 with 3 codes, delete one, 2 is under 3, so
                                        // the add tile is appended.
                                        if ((data.restrictMax == -1 || codeList.size < data.restrictMax!!)) {
                                            if (dataList.find { it.type == 0 } == null) {
                                                val newimage = MaterialImage()
                                                newimage.type = 0
                                                dataList.add(newimage)
                                            }
                                        }

                                        adapter!!.notifyDataSetChanged()
                                        // The count in the title now comes from the remaining
                                        // codes; the viewer closes when none are left.
                                        customTvTitle.text = "${MNImageBrowser.getCurrentPosition() + 1}/${codeList.size}"
                                        if (codeList.size == 0) {
                                            MNImageBrowser.finishImageBrowser()
                                        }
                                        // checkStatus runs first so that checkFinish colors the
                                        // button for any status change it makes.
                                        checkStatus()
                                        checkFinish()

                                        val change = MaterialChangeEvent()
                                        change.material = data
                                        EventBus.getDefault().post(change)
                                    }

                                    override fun leftmethod(dialog: Dialog) {
                                        dialog.dismiss()
                                    }

                                }).show()
                            }

                            if (data.materialStatus == 2) {
                                customTvRight.visibility = View.GONE
                            }
                            // The viewer opens at the tapped picture's place among the saved
                            // pictures and animates from the tapped image view.
                            MNImageBrowser.with(mContext)
                                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                                    .setCustomShadeView(customView)
                                    .setCurrentPosition(picPosition)
                                    .setCustomProgressViewLayoutID(R.layout.dialog_loading)
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setImageList(picArray)
                                    .setOnPageChangeListener(object : OnPageChangeListener {
                                        override fun onPageSelected(position: Int) {
                                            customTvTitle.text = "${position + 1}/${MNImageBrowser.getImageList().size}"
                                        }

                                    })
                                    .show(holder.getView(R.id.image))
                        }

                    })
                } else if (item.type == 3) {
                    // The sample tile only previews; its viewer has no delete button and a fixed
                    // title.
                    imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color))
                    GlideEngine.createGlideEngine().loadImage(mContext, item.url, imageView)
                    val array = dataList.filter { it.type == 3 }.map { it -> it.url }
                    val picArray = array as ArrayList<String>
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val customView = LayoutInflater.from(mContext).inflate(R.layout.layout_normal_title_bar, null)
                            customView.setOnClickListener { }

                            val customTvTitle = customView.findViewById<TextView>(R.id.tv_title_normal)
                            val customIvLeft = customView.findViewById<ImageView>(R.id.iv_left)

                            customTvTitle.text = "样例"
                            customIvLeft.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    MNImageBrowser.finishImageBrowser()
                                }
                            })


                            // The sample tile is always added first, so its adapter position is 0,
                            // which matches the one-entry sample list.
                            MNImageBrowser.with(mContext)
                                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                                    .setCustomShadeView(customView)
                                    .setCurrentPosition(holder.adapterPosition)
                                    .setCustomProgressViewLayoutID(R.layout.dialog_loading)
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setImageList(picArray)
                                    .setOnPageChangeListener(object : OnPageChangeListener {
                                        override fun onPageSelected(position: Int) {
                                            customTvTitle.text = "${position + 1}/${MNImageBrowser.getImageList().size}"
                                        }

                                    })
                                    .show(holder.getView(R.id.image))
                            customIvLeft.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    MNImageBrowser.finishImageBrowser()
                                }
                            })
                        }

                    })
                }

                val recyclerView = imageView.findViewById<RecyclerView>(R.id.recyclerView)

            }

        }

        recyclerView.adapter = adapter

        // Status 3 shows the alert with auditDesc, which must then be non-null.
        if (data.materialStatus == 3) {
            alertView.visibility = View.VISIBLE
            alertText.text = data.auditDesc!!
        }


    }

    /**
     * Each "|"-separated piece of materialDesc becomes its own row in topView; "A|B" gives two
     * rows, and an empty string gives one empty row.
     */
    open fun fillDesc() {

        val splist = data.materialDesc?.split("|")
        if (splist != null && splist.isNotEmpty()) {
            for (desc in splist) {
                val view = LinearLayout.inflate(this, R.layout.layout_material_desc, null)
                val tvDesc = view.findViewById<TextView>(R.id.desc)
                tvDesc.text = desc
                topView.addView(view)
            }
        }
    }

    fun shareToFriend() {
        // Shares the template file's URL with its description through the share manager.
        mShareManager.shareByWebchat(mShareManager.getShareContentFile(Constant.getOssFileUrl(data.templateFile), data.templateFileDesc),
                0)
    }

    /**
     * Captures one photo and hands the result to updateAdapter, which starts the upload.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun takePhoto() {

        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia?>) {
                        updateAdapter(result)
                    }

                    override fun onCancel() {
                    }

                })
    }


    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun choosePhoto() {
        // Without a limit the gallery allows 9 picks; otherwise only the remaining room. Example:
        // restrictMax 5 with 2 saved codes allows 3.
        val limit = if (data.restrictMax == -1) {
            9
        } else {
            data.restrictMax!! - data.fileCodes!!.size
        }

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(limit)
                .minSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia?>) {
                        updateAdapter(result)
                    }

                    override fun onCancel() {

                    }

                })
    }

    /**
     * The button gets the primary color only when at least restrictMin codes are saved and the
     * status is 0. setRightButton runs on every call, so subclasses must allow it to be called
     * repeatedly.
     */
    fun checkFinish() {
        if (data.fileCodes!!.size >= data.restrictMin!! && data.materialStatus == 0) {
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
     * 每次change都要执行的文档状态检查
     */
    fun checkStatus() {
        // Status 3 turns into 0 once enough codes are saved; no other status changes here.
        // Example: restrictMin 2, status 3 and 2 codes gives status 0.
        if (data.materialStatus == 3) {
            if (data.fileCodes!!.size >= data.restrictMin!!) {
                data.materialStatus = 0
            }
        }
    }


    /**
     * Shared between the upload callbacks and the adapter; null means no progress text is shown.
     */
    var myprogress: Progress? = null
    /**
     * Handles one picture per call and chains the rest through the handler; an empty list ends the
     * chain in the else branch.
     */
    fun updateAdapter(result: List<LocalMedia?>) {
        // 增加一张图片
        if (result.size > 0) {
            // Only the first picture is uploaded now; the others wait until this upload succeeds.
            val media = result.get(0)
            val image = MaterialImage()
            image.type = 1
            image.url = media!!.path
            // The real path is used when present, else the picker's path; it is both the file
            // uploaded and the pending tile's local image.
            val pathUrl = if (media.realPath == null) media.path else media.realPath
            var fileCodes = pathUrl.split(".")
            image.fileCode = pathUrl
            image.realPath = pathUrl
            // The pending tile goes before the current last item, which keeps the add tile at the
            // end; an empty list takes it at index 0.
            if (dataList.size > 0) {
                dataList.add(dataList.size - 1, image)
            } else {
                dataList.add(0, image)
            }
            try {
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {

            }
            // Sends the compressed file as the "imgFiles" part, named with the current
            // milliseconds and ".jpeg".
            OkGo.post<OKgoResponse<List<BaseFileDataBean>>>(API.getInstance().UPLOAD_IMAGES)
                    .params("imgFiles", compressPic(File(pathUrl)), System.currentTimeMillis().toString() + ".jpeg")
                    .execute(object : JsonCallback<OKgoResponse<List<BaseFileDataBean>>>(this) {
                        override fun uploadProgress(progress: Progress) {
                            super.uploadProgress(progress)
                            myprogress = progress
                            Log.e("progress", progress.toString())

                            adapter?.notifyDataSetChanged()

                        }

                        // On failure the progress is cleared and the pending tile is removed from
                        // the last or second-to-last place. Any exception, such as a list of one
                        // tile, is swallowed. No message is sent here, so the remaining picks are
                        // never uploaded.
                        override fun onErrorDialog(response: Response<OKgoResponse<List<BaseFileDataBean>>>?, isShowDialog: Boolean, mContext: Context?) {
                            super.onErrorDialog(response, isShowDialog, mContext)
                            myprogress = null
                            try {
                                // The pending image is the type 1 item.
                                if (dataList[dataList.size - 1].type == 1) {
                                    dataList.remove(dataList[dataList.size - 1])
                                } else {
                                    if (dataList[dataList.size - 2].type == 1) {
                                        dataList.remove(dataList[dataList.size - 2])
                                    }
                                }
                                adapter?.notifyDataSetChanged()
                            } catch (e: Exception) {

                            }
                        }


                        // Only the first file the server returns is used; a null or empty list
                        // leaves the pending tile as it is and ends the chain.
                        override fun onSuccess(response: Response<OKgoResponse<List<BaseFileDataBean>>>) {

                            myprogress =null
                            val gsonResponse = response.body()
                            val obj = gsonResponse.`object`
                            if (obj != null) {
                                val filelist = obj as List<BaseFileDataBean>?
                                if (filelist != null && filelist.isNotEmpty()) {
                                    val fileDataBean = filelist[0] as BaseFileDataBean
                                    val newkey = fileDataBean.fileCode
                                    val codelist = data.fileCodes as ArrayList<String>
                                    val md5list = data.fileMD5s as ArrayList<Map<String, String>>
                                    val mdatelist = data.datetimes as ArrayList<Map<String, Any>>
                                    // One entry is appended to each of the three parallel lists,
                                    // keyed by the new code; the timestamp is in seconds.
                                    codelist.add(newkey)
                                    md5list.add(mapOf("key" to newkey, "value" to fileDataBean.md5))
                                    mdatelist.add(mapOf("key" to newkey, "value" to System.currentTimeMillis() / 1000))

                                    // The uploaded image itself becomes a saved type 2 item,
                                    // wherever it sits in the grid.
                                    image.type = 2
                                    image.fileCode = newkey
                                    try {
                                        adapter?.notifyDataSetChanged()
                                    } catch (e: Exception) {

                                    }
                                    Log.e("item_type111===", dataList.size.toString() + "")

                                    checkStatus()
                                    checkFinish()
                                    val change = MaterialChangeEvent()
                                    change.material = data
                                    EventBus.getDefault().post(change)

                                    // upload the remaining selected images one by one
                                    val msg = Message()
                                    msg.what = 97
                                    msg.obj = if (result.size > 1) result.subList(1, result.size) else emptyList<LocalMedia>()
                                    handler.sendMessage(msg)
                                }
                            }
                        }


                    })

        } else {
            // With a limit set, once saved codes plus waitUploadImages reach restrictMax, the last
            // tile is removed. Example: restrictMax 3, 3 codes and none waiting removes the add
            // tile. waitUploadImages must be non-null here.
            if (data.restrictMax!! > -1 && data.fileCodes!!.size + data.waitUploadImages!!.size >= data.restrictMax!!) {
                dataList.remove(dataList.last())
            }
            adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Tile types: 0 add, 1 pending upload, 2 saved, 3 sample. fileCode holds the local path until
     * the upload succeeds, then the server code.
     */
    class MaterialImage {

        var type: Int = 0
        var url: String = ""
        var fileCode: String = ""
        var realPath: String = ""

    }

    /**
     * Created with no looper argument while the activity is built, so it uses that thread's
     * looper; only what 97 is acted on.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //判断发送的消息
            if (msg.what == 97) {
                if (msg.obj != null) {
                    val localmedias = msg.obj as List<LocalMedia?>
                    updateAdapter(localmedias)
                }
            }
        }
    }


    /**
     * Asks before the permission request; proceed continues it and cancel leads to the denied
     * handler.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationaleForPhoto(request: PermissionRequest) {
        AlertDialog.Builder(this)
                .setMessage("允许使用你的相机和相册，以便上传资料")
                .setPositiveButton("允许") { dialog, button -> request.proceed() }
                .setNegativeButton("拒绝") { dialog, button -> request.cancel() }
                .show()
    }


    /**
     * Denial and never-ask both show the same notice; the picture action simply does not run.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showDeniedForFineLocation() {
        SSNoticeDialog.show(this, "相机或相册权限未开启", "提示", "知道了")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showNeverAskForFineLocation() {
        SSNoticeDialog.show(this, "相机或相册权限未开启", "提示", "知道了")
    }

    /**
     * Passes the result to the generated dispatcher, which runs takePhoto or choosePhoto when
     * every permission was granted, or calls the denied or never-ask handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        with(MaterialCommonActivityPermissionsDispatcher) { onRequestPermissionsResult(requestCode, grantResults) }
    }
}
