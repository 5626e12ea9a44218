/*
 * Collects both sides of an identity card, either through a live scan screen or by picking a
 * gallery image, and gathers the recognised fields into one shared IDCardInfoDataBean that is then
 * passed to the confirm screen. Tapping one of the two card panels records in idcardType which
 * side is being filled. An action sheet then goes through the permission dispatcher to takePhoto
 * or choosePhoto. Scans return through onActivityResult with the recognised fields already
 * attached. Gallery images are compressed and recognised by ocrImg on a worker thread, while the
 * handler shows and hides a loading dialog. goIndentify continues only once both image paths are
 * set.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.IDCardInfoDataBean;
import com.evlenia.convergeHandy.event.UserIdentifyResultEvent;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.GlideEngine;
import com.evlenia.convergeHandy.view.SSActionSheet;
import com.evlenia.convergeHandy.view.SSNoticeDialog;
import com.turui.bank.ocr.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.PermissionRequest;

public class UserIdentificationUpPicActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;
    @BindView(R.id.front_image)
    ImageView front_image;
    @BindView(R.id.iv_right_two)
    ImageView iv_right_two;

    @OnClick(R.id.iv_right_two)
    public void openCustomerService() {
        openKefu();
    }

    @OnClick(R.id.iv_left)//返回键
    public void close() {
       finish();
    }

    @BindView(R.id.back_image)
    ImageView back_image;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        initview();
    }

    private void initview() {
        tv_title.setText("认证");
        iv_right_two.setImageDrawable(getResources().getDrawable(R.drawable.iv_kf_black));
        iv_right_two.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bt_user_identification_result_go_identify)
    public void goIndentify() {
        // backImg is the slot that the portrait-side fields fill (name, sex, birthday and so on),
        // so when it is missing the prompt asks for the portrait page. frontImg holds the emblem
        // side with issuer and validity period, which explains the second prompt.
        if (idCardInfoDataBean.backImg == null) {
            SSNoticeDialog.show(this, "请先选择人像页");
            return;
        }

        if (idCardInfoDataBean.frontImg == null) {
            SSNoticeDialog.show(this, "请先选择国徽页");
            return;
        }

        // Turns the recognised birthday into slash form, for example "1990年1月2日" becomes
        // "1990/1/2". A missing birthday is left as it is.
        if (idCardInfoDataBean.birthday != null) {
            idCardInfoDataBean.birthday = idCardInfoDataBean.birthday.replaceAll("年", "/");
            idCardInfoDataBean.birthday = idCardInfoDataBean.birthday.replaceAll("月", "/");
            idCardInfoDataBean.birthday = idCardInfoDataBean.birthday.replaceAll("日", "");
        }

        // The dot is escaped because replaceAll takes a regex, and a bare dot would match every
        // character. For example "2015.01.02-2035.01.02" becomes "2015/01/02-2035/01/02".
        if (idCardInfoDataBean.period != null) {
            idCardInfoDataBean.period = idCardInfoDataBean.period.replaceAll("\\.", "/");
        }

        // Both conversions change the shared bean in place, so pressing the button again runs them
        // on text that is already converted. That text has no year, month, day or dot marks left,
        // so it stays unchanged.
        UserIdentificationSureInfoActivity.start(this, idCardInfoDataBean);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification_up_pic;
    }

    @BindView(R.id.ll_mine_identify_card_back)
    LinearLayout ll_mine_identify_card_back;
    @BindView(R.id.ll_mine_identify_card_front)
    LinearLayout ll_mine_identify_card_front;

    @OnClick({R.id.ll_mine_identify_card_back, R.id.ll_mine_identify_card_front})
    public void getPic(LinearLayout linearLayout) {

        // Only the side is recorded here. The image itself arrives later through showImage or
        // onActivityResult, and both read idcardType to decide which bean fields to fill.
        switch (linearLayout.getId()) {
            case R.id.ll_mine_identify_card_back:
                idcardType = IDCAD_TYPE.BACK;
                break;
            case R.id.ll_mine_identify_card_front:
                idcardType = IDCAD_TYPE.POSITIVE;
                break;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add("扫描识别");
        list.add("从相册选取");
        SSActionSheet.showSheets(this, list, new SSActionSheet.SSActionSheetCallback() {
            @Override
            public void onSelectItem(int index) {
                // Index 0 is the scan entry and any other index is the gallery entry, matching the
                // order in which the items were added above.
                if (index == 0) {
                    // Both entries go through the dispatcher. It runs takePhoto or choosePhoto at
                    // once if camera and storage permissions are already held, and otherwise only
                    // after the user grants them.
                    UserIdentificationUpPicActivityPermissionsDispatcher.takePhotoWithPermissionCheck(UserIdentificationUpPicActivity.this);
                } else {
                    UserIdentificationUpPicActivityPermissionsDispatcher.choosePhotoWithPermissionCheck(UserIdentificationUpPicActivity.this);
                }
            }
        });
    }


    /*扫描识别*/
    //----------------------
    public String TimeKey = "";
    /**
     * Engine type handed to the scan screen through its static field before launch.
     */
    private TengineID tengineID = TengineID.TIDCARD2;
    /**
     * Engine started in takePhoto and passed to the scan screen in the intent. onActivityResult
     * shuts it down once a result carrying data has been handled.
     */
    private TRECAPIImpl engineDemo = new TRECAPIImpl();
    /**
     * onActivityResult does not compare against this code. It tells a scan apart by the result
     * code alone.
     */
    private int OCR_REQUEST_CODE = 1024;

    public void takePhoto() {
        engineDemo.TR_GetEngineTimeKey();
        // Only an expired engine and a general failure stop the scan here. Any other startup
        // status lets the scan screen open.
        TStatus tstatus = engineDemo.TR_StartUP(this, engineDemo.TR_GetEngineTimeKey());
        if (tstatus == TStatus.TR_TIME_OUT) {
            toastShort("引擎过期");
            return;
        }

        if (tstatus == TStatus.TR_FAIL) {
            toastShort("引擎初始化失败");
            return;
        }
        // The scan screen reads its engine type from a static field, so the field must be set
        // before startActivityForResult.
        CaptureActivity.tengineID = tengineID;//赋值给扫描的界面
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("engine", this.engineDemo);
        startActivityForResult(intent, OCR_REQUEST_CODE);
    }

    public void choosePhoto() {
        // Opens a single-selection gallery limited to images. The chosen item reaches showImage
        // through the callback, and cancelling leaves the bean and both previews unchanged.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .maxSelectNum(1)
                .minSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        showImage(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The dispatcher matches the request code and then runs the photo action or shows a denial
        // notice.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        UserIdentificationUpPicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    /**
     * Stores the picked image as the current side, clears the fields recognised earlier for that
     * side and starts recognition off the main thread. Only the first item of the list is used.
     */
    public void showImage(List<LocalMedia> obj) {

        if (obj != null) {
            // Prefers the real file path and falls back to getPath when it is null.
            if (obj.get(0).getRealPath() != null) {
                path = obj.get(0).getRealPath();
            } else {
                path = obj.get(0).getPath();
            }


            switch (idcardType) {
                case POSITIVE:
                    idCardInfoDataBean.frontImg = path;
                    try {
                        Glide.with(this).load(path).into(front_image);
                    } catch (Exception e) {

                    }
                    // Clearing issuer and validity here means that if recognition of a new emblem
                    // image fails, no stale values from an earlier pick remain. ocrImg writes
                    // these fields only when it reads a non-blank issuer.
                    idCardInfoDataBean.issue = "";//签发机关
                    idCardInfoDataBean.period = "";//国徽页-有效期限
                    break;
                case BACK:
                    idCardInfoDataBean.backImg = path;
                    try {
                        Glide.with(mContext).load(path).into(back_image);
                    } catch (Exception e) {

                    }
                    // The portrait-side fields are cleared for the same reason. ocrImg refills
                    // them only when it reads a non-blank name.
                    idCardInfoDataBean.name = "";
                    idCardInfoDataBean.sex = "";
                    idCardInfoDataBean.folk = "";
                    idCardInfoDataBean.birthday = "";
                    idCardInfoDataBean.address = "";
                    idCardInfoDataBean.num = "";
                    break;
            }

            try {
                // The worker compresses the image through compressPic, decodes it and runs ocrImg,
                // which writes the bean fields from this thread. Any failure only logs the stack
                // trace.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = new File(path);
                            File compressed = compressPic(file);//压缩图片
                            ocrImg(BitmapFactory.decodeFile(compressed.getAbsolutePath()));
                            new FileInputStream(path);
                            new File(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Path of the last gallery image. The worker thread started by showImage reads it when it
     * runs.
     */
    String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent returns here and also skips the engine cleanup further down.
        if (data == null) return;
        try {
            CardInfo cardInfo = (CardInfo) data.getSerializableExtra("cardinfo");//扫描过来的信息
            // Only a successful scan updates anything. The captured frame comes from the scan
            // screen's static TakeBitmap and is saved to a file, and that file's path becomes the
            // side's image.
            if (resultCode == CaptureActivity.RESULT_SCAN_IDCAD_OK) {
                String imgurl = saveImageToGallery(CaptureActivity.TakeBitmap);
                switch (idcardType) {
                    /*判断根据什么内容来显示哪种隐藏*/
                    case BACK:
                        // For the portrait slot, a non-blank name means the portrait side was
                        // scanned, so its image and fields are stored. A non-blank issuer means
                        // the emblem side was scanned instead, which shows a prompt asking for the
                        // portrait page.
                        if (cardInfo.getFieldString(TFieldID.NAME) == null || cardInfo.getFieldString(TFieldID.NAME).trim().length() == 0) {
                        } else {
                            Glide.with(this).load(new File(imgurl)).into(back_image);
                            idCardInfoDataBean.name = cardInfo.getFieldString(TFieldID.NAME);
                            idCardInfoDataBean.sex = cardInfo.getFieldString(TFieldID.SEX);
                            idCardInfoDataBean.folk = cardInfo.getFieldString(TFieldID.FOLK);
                            idCardInfoDataBean.birthday = cardInfo.getFieldString(TFieldID.BIRTHDAY);
                            idCardInfoDataBean.address = cardInfo.getFieldString(TFieldID.ADDRESS);
                            idCardInfoDataBean.num = cardInfo.getFieldString(TFieldID.NUM);
                            idCardInfoDataBean.backImg = imgurl;
                        }

                        if (cardInfo.getFieldString(TFieldID.ISSUE) == null || cardInfo.getFieldString(TFieldID.ISSUE).trim().length() == 0) {
                        } else {
                            toastLong("请选择人像页");
                            return;
                        }
                        break;
                    case POSITIVE:
                        // The emblem slot mirrors this. A recognised name shows a prompt asking
                        // for the emblem page and returns, while a non-blank issuer stores the
                        // image, issuer and validity period.
                        if (cardInfo.getFieldString(TFieldID.NAME) == null || cardInfo.getFieldString(TFieldID.NAME).trim().length() == 0) {
                        } else {
                            toastLong("请选择国徽页");
                            return;
                        }

                        if (cardInfo.getFieldString(TFieldID.ISSUE) == null || cardInfo.getFieldString(TFieldID.ISSUE).trim().length() == 0) {
                        } else {
                            Glide.with(this).load(new File(imgurl)).into(front_image);
                            idCardInfoDataBean.issue = cardInfo.getFieldString(TFieldID.ISSUE);
                            idCardInfoDataBean.period = cardInfo.getFieldString(TFieldID.PERIOD);
                            idCardInfoDataBean.frontImg = imgurl;

                        }

                        break;
                }
            }
            // Reached only when no branch above returned. It releases the engine that takePhoto
            // started.
            if (engineDemo != null) {
                engineDemo.TR_ClearUP();//清除引擎
            }
        } catch (Exception e) {
        }

    }


    /*ocr识别*/
    //---------------------------------------------------------ocr

    public void ocrImg(Bitmap bitmap) {
        // Runs on the worker thread. Message 0 shows the loading dialog on the main thread, and
        // message 1 at the end dismisses it; message 1 is still sent when recognition throws,
        // because the catch swallows the exception.
        handler.sendEmptyMessage(0);
        try {
            Bitmap bitmap2 = bitmap;
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            // The bitmap is encoded to PNG bytes, passed through Base64 and decoded again, this
            // time as RGB_565 through the options below.
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            stream2.flush();
            stream2.close();
            String aa = Base64.encodeToString(stream2.toByteArray(), Base64.DEFAULT);
            byte[] rgba2 = Base64.decode(aa, android.util.Base64.DEFAULT);
            Bitmap ocr_bmp = BitmapFactory.decodeByteArray(rgba2, 0, rgba2.length, options);
            //===============================================================================
            TRECAPIImpl trecapi = new TRECAPIImpl();//实例化引擎部分，
            TStatus status = TStatus.TR_FAIL;
            // This is a separate engine instance from the one used by the scan screen, and it is
            // started without a context.
            if (trecapi.TR_StartUP(null, TimeKey) == TStatus.TR_TIME_OUT) {
                toastShort("引擎过期");
                return;
            }

            // Asks for the head image as extra output, then selects the same TIDCARD2 engine type
            // that the scan screen uses.
            trecapi.TR_SetParam(TParam.T_SET_HEADIMG, 1);//设置额外参数，设置人像
            TStatus tor = trecapi.TR_SetSupportEngine(TengineID.TIDCARD2);
            if (tor != TStatus.TR_OK) {
                toastShort("引擎不支持");
                return;
            }
            TStatus tr = trecapi.TR_LoadMemBitMap(ocr_bmp);//加载图片
            if (tr != TStatus.TR_OK) {
                toastShort("引擎加载图片失败");
                return;
            }
            // The image is freed straight after recognition. The field values are then read from
            // the engine's result buffers.
            trecapi.TR_RECOCR();//开始进行识别
            trecapi.TR_FreeImage();
            String ocr_Result = trecapi.TR_GetOCRStringBuf();//获取返回值
            // Name-based and issue-based fields are each applied only when non-blank.
            String ocr_xml = trecapi.TR_GetOCRStringBuf();
            if (trecapi.TR_GetOCRFieldStringBuf(TFieldID.NAME) == null || trecapi.TR_GetOCRFieldStringBuf(TFieldID.NAME).trim().length() == 0) {

            } else {
                idCardInfoDataBean.name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
                idCardInfoDataBean.sex = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SEX);
                idCardInfoDataBean.folk = trecapi.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
                idCardInfoDataBean.birthday = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
                idCardInfoDataBean.address = trecapi.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
                idCardInfoDataBean.num = trecapi.TR_GetOCRFieldStringBuf(TFieldID.NUM);
            }
            if (trecapi.TR_GetOCRFieldStringBuf(TFieldID.ISSUE) == null || trecapi.TR_GetOCRFieldStringBuf(TFieldID.ISSUE).trim().length() == 0) {
            } else {
                idCardInfoDataBean.issue = trecapi.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
                idCardInfoDataBean.period = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
            }
            trecapi.TR_ClearUP();
        } catch (Exception e) {
        }

        handler.sendEmptyMessage(1);
    }

    /**
     * The dispatcher shows this when the system reports that an explanation is due. Allow sends
     * the permission request again through proceed, and Deny goes to showDenied through cancel.
     */
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(mContext)
                .setMessage("允许使用你的相机和存储，为您提供服务")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .show();
    }

    void showDenied() {
// NOTE: Deal with a denied permission, e.g. by showing specific UI
        // or disabling certain functionality
        new XPopup.Builder(mContext)
                .asConfirm("权限设置提示", "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限",
                        "取消", "去设置",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Builds a package URI from this app's name so the settings screen
                                // opens on this app's own details page.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, null, false)
                .show();
    }

    /**
     * Shows the same prompt as showDenied. The dispatcher uses it when, after a denial, no
     * rationale is due, so permissions can then only be enabled from settings.
     */
    void showNeverAskAgain() {
// NOTE: Deal with a denied permission, e.g. by showing specific UI
        // or disabling certain functionality
        new XPopup.Builder(mContext)
                .asConfirm("权限设置提示", "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限",
                        "取消", "去设置",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, null, false)
                .show();
    }

    /*进行选正反面 哪个进行识别过*/
    private enum IDCAD_TYPE {
        /**
         * POSITIVE is the slot holding issuer and validity (frontImg). BACK holds name, sex, folk,
         * birthday, address and number (backImg).
         */
        POSITIVE, BACK
    }

    /**
     * Null until a panel is tapped. Both image paths begin from such a tap and switch on this
     * value.
     */
    private IDCAD_TYPE idcardType;


    /**
     * One bean shared by both sides and both image paths. It is changed in place and passed to the
     * confirm screen.
     */
    private IDCardInfoDataBean idCardInfoDataBean = new IDCardInfoDataBean();

    /**
     * The handler creates this lazily on its first message.
     */
    private Dialog mProgressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserIdentificationUpPicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created during field setup on the main thread, so it uses that thread's looper. Messages
     * sent from the OCR worker therefore run the dialog calls on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgressDialog == null) {
                mProgressDialog = DialogUtils.creatLoadingDialog(mContext);
            }
            switch (msg.what) {
                case 0://开始识别
                    mProgressDialog.show();
                    break;
                case 1://结束加载
                    mProgressDialog.dismiss();
                    break;
                default:
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
            }
        }
    };

    /**
     * Closes this screen when an identification result event is delivered on the event bus.
     */
    @Subscribe
    public void identifyDataChange(UserIdentifyResultEvent event) {
        finish();
    }

    //------------------------------------------------保存图到本地
    public String saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "ConvergeHandy");
        // Creates the folder on first use.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names each file by the current time in milliseconds, so successive scans get separate
        // files.
        String fileName = System.currentTimeMillis() + ".png";

        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 10 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, because the exceptions are only logged.
        return appDir + "/" + fileName;
    }
}
