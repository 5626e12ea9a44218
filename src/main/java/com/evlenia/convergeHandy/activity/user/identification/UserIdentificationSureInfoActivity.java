/*
 * Lets the user check and correct ID-card fields that were recognised earlier, then runs a chain
 * of steps: upload the portrait page, upload the emblem page, post the fields with both file codes
 * to obtain face-auth data, make sure the camera permission is granted, and start the face-auth
 * SDK. backImgCode, frontImgCode and userIdentificationRequest carry state between the steps, so a
 * repeated submit after a failed step resumes at the first step not yet done. When the SDK returns
 * the expected request and result codes, onActivityResult combines its output with the server's
 * ids and opens UserIdentificationAuthingActivity. The screen finishes when it receives a
 * UserIdentifyResultEvent.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalnemex.auth.sdk.AuthenFactory;
import com.zalnemex.auth.sdk.beans.AuthConf;
import com.zalnemex.auth.sdk.beans.AuthData;
import com.zalnemex.auth.sdk.beans.CardInfo;
import com.zalnemex.auth.sdk.utils.Common;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.BaseFileDataBean;
import com.evlenia.convergeHandy.dataBean.IDCardInfoDataBean;
import com.evlenia.convergeHandy.dataBean.UserIdentificationRequestDataBean;
import com.evlenia.convergeHandy.dataBean.UserIdentifyDataBean;
import com.evlenia.convergeHandy.event.UserIdentifyResultEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 核对身份证识别结果：可修改识别出的信息，确认后上传证件照、提交信息，再做人脸认证，
 * 认证结果交给 UserIdentificationAuthingActivity 提交。
 */
public class UserIdentificationSureInfoActivity extends BaseActivity {

    /**
     * 人脸认证的认证类型，与签署前的人脸核验一致
     */
    private static final int REC_TYPE_FACE = 14;
    /**
     * Request code for the camera permission, checked again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 31;

    private EditText et_sure_info_name;
    private EditText et_sure_info_sex;
    private EditText et_sure_info_folk;
    private EditText et_sure_info_birthday;
    private EditText et_sure_info_address;
    private EditText et_sure_info_num;
    private EditText et_sure_info_issue;
    private EditText et_sure_info_period;

    /**
     * Holds the card data; submit copies the edited fields back into it, so commitInfo sends what
     * the user last typed.
     */
    private IDCardInfoDataBean idCardInfo;
    /**
     * 上传后证件照的文件 code：人像页、国徽页
     */
    private String backImgCode;
    private String frontImgCode;
    /**
     * Set only from a successful commitInfo response; gotoAuthing and onActivityResult read its
     * fields, so they rely on that call having succeeded.
     */
    private UserIdentificationRequestDataBean userIdentificationRequest;

    public static void start(Context context, IDCardInfoDataBean idCardInfo) {
        Intent intent = new Intent();
        intent.setClass(context, UserIdentificationSureInfoActivity.class);
        intent.putExtra("idCardInfo", idCardInfo);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification_sure_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra, an empty bean is used: the fields start empty, and submit stops at its
        // checks because both image paths are null.
        idCardInfo = (IDCardInfoDataBean) getIntent().getSerializableExtra("idCardInfo");
        if (idCardInfo == null) {
            idCardInfo = new IDCardInfoDataBean();
        }
        initview();
    }

    private void initview() {
        ((TextView) findViewById(R.id.tv_title_normal)).setText("核对信息");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_sure_info_name = findViewById(R.id.et_sure_info_name);
        et_sure_info_sex = findViewById(R.id.et_sure_info_sex);
        et_sure_info_folk = findViewById(R.id.et_sure_info_folk);
        et_sure_info_birthday = findViewById(R.id.et_sure_info_birthday);
        et_sure_info_address = findViewById(R.id.et_sure_info_address);
        et_sure_info_num = findViewById(R.id.et_sure_info_num);
        et_sure_info_issue = findViewById(R.id.et_sure_info_issue);
        et_sure_info_period = findViewById(R.id.et_sure_info_period);

        et_sure_info_name.setText(idCardInfo.name);
        et_sure_info_sex.setText(idCardInfo.sex);
        et_sure_info_folk.setText(idCardInfo.folk);
        et_sure_info_birthday.setText(idCardInfo.birthday);
        et_sure_info_address.setText(idCardInfo.address);
        et_sure_info_num.setText(idCardInfo.num);
        et_sure_info_issue.setText(idCardInfo.issue);
        et_sure_info_period.setText(idCardInfo.period);

        // backImg 是人像页，frontImg 是国徽页
        if (idCardInfo.backImg != null) {
            // The images are loaded from local file paths, and each page is loaded only when its
            // path is set.
            Glide.with(this).load(new File(idCardInfo.backImg)).into((ImageView) findViewById(R.id.iv_sure_info_back));
        }
        if (idCardInfo.frontImg != null) {
            Glide.with(this).load(new File(idCardInfo.frontImg)).into((ImageView) findViewById(R.id.iv_sure_info_front));
        }

        findViewById(R.id.bt_sure_info_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void submit() {
        idCardInfo.name = text(et_sure_info_name);
        idCardInfo.sex = text(et_sure_info_sex);
        idCardInfo.folk = text(et_sure_info_folk);
        idCardInfo.birthday = text(et_sure_info_birthday);
        idCardInfo.address = text(et_sure_info_address);
        // Uppercased so that a final lowercase x passes the pattern check below.
        idCardInfo.num = text(et_sure_info_num).toUpperCase();
        idCardInfo.issue = text(et_sure_info_issue);
        idCardInfo.period = text(et_sure_info_period);

        if (idCardInfo.name.length() == 0) {
            SSNoticeDialog.show(this, "请填写姓名");
            return;
        }
        // Accepts 15 digits, or 17 digits followed by a digit or X; for example, 17 digits plus
        // "x" becomes "…X" above and passes, while 16 digits fail.
        if (!idCardInfo.num.matches("^(\\d{15}|\\d{17}[\\dX])$")) {
            SSNoticeDialog.show(this, "请填写正确的公民身份号码");
            return;
        }
        // Both image paths are required before any upload begins.
        if (idCardInfo.backImg == null || idCardInfo.frontImg == null) {
            SSNoticeDialog.show(this, "请先选择身份证人像页和国徽页");
            return;
        }
        // 已上传过就不再重复上传
        if (backImgCode == null) {
            uploadImage(idCardInfo.backImg, true);
        } else if (frontImgCode == null) {
            uploadImage(idCardInfo.frontImg, false);
        } else {
            commitInfo();
        }
    }

    /**
     * 先传人像页，再传国徽页，都传完后提交信息
     */
    private void uploadImage(String path, final boolean isBack) {
        File file = new File(path);
        try {
            // If compression throws, the original file is uploaded unchanged.
            file = compressPic(file);
        } catch (Exception ignored) {
        }
        // Sends the file as the multipart field "imgFiles"; the reply is a list of file beans, and
        // only the first entry's fileCode is kept.
        OkGo.<OKgoResponse<List<BaseFileDataBean>>>post(API.getInstance().UPLOAD_IMAGES).tag(this)
                .params("imgFiles", file)
                .execute(new JsonCallback<OKgoResponse<List<BaseFileDataBean>>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<List<BaseFileDataBean>>> response) {
                        List<BaseFileDataBean> files = response.body().object;
                        // An empty or null list stops the chain and leaves this page's code null,
                        // so the next submit retries this same upload.
                        if (files == null || files.size() == 0) {
                            SSNoticeDialog.show(mContext, "证件照上传失败，请重试");
                            return;
                        }
                        // A portrait-page upload chains straight into the emblem-page upload, and
                        // the emblem page then chains into commitInfo, so one press can run the
                        // whole sequence.
                        if (isBack) {
                            backImgCode = files.get(0).fileCode;
                            uploadImage(idCardInfo.frontImg, false);
                        } else {
                            frontImgCode = files.get(0).fileCode;
                            commitInfo();
                        }
                    }
                });
    }

    /**
     * 提交证件信息，取得人脸认证需要的流水
     */
    private void commitInfo() {
        // The card fields go out as JSON, with frontImg and backImg holding the uploaded file
        // codes rather than local paths.
        Map<String, Object> map = new HashMap<>();
        map.put("name", idCardInfo.name);
        map.put("idNum", idCardInfo.num);
        map.put("sex", idCardInfo.sex);
        map.put("nation", idCardInfo.folk);
        map.put("birthday", idCardInfo.birthday);
        map.put("address", idCardInfo.address);
        map.put("issue", idCardInfo.issue);
        map.put("period", idCardInfo.period);
        map.put("frontImg", frontImgCode);
        map.put("backImg", backImgCode);
        // The face recType and the SDK version are sent together with the card fields.
        map.put("recType", REC_TYPE_FACE);
        map.put("sdkVersion", AuthenFactory.getVersion());
        OkGo.<OKgoResponse<UserIdentificationRequestDataBean>>post(API.getInstance().IDENTIFY_FOR_BIND).tag(this)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<OKgoResponse<UserIdentificationRequestDataBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserIdentificationRequestDataBean>> response) {
                        userIdentificationRequest = response.body().object;
                        // With no object in the reply the chain stops here; both codes are already
                        // set, so the next submit goes straight back to commitInfo.
                        if (userIdentificationRequest == null) {
                            SSNoticeDialog.show(mContext, "认证信息获取失败，请重试");
                            return;
                        }
                        gotoAuthing();
                    }
                });
    }

    private void gotoAuthing() {
        // Without the camera permission, it asks for it and returns; onRequestPermissionsResult
        // calls this method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        Common.ajustPolicy();

        // The SDK's workflow, random data and stream data all come from the server response to
        // commitInfo.
        AuthData data = new AuthData();
        data.setWorkFlow(userIdentificationRequest.workFlow);
        data.setRandomData(userIdentificationRequest.randomData);
        data.setStreamData(userIdentificationRequest.streamData);

        AuthConf conf = new AuthConf();
        // Authentication uses the front camera.
        conf.setCameraPosition(Camera.CameraInfo.CAMERA_FACING_FRONT);

        CardInfo info = new CardInfo();
        // The name and card number returned by the server take precedence; the values the user
        // entered are used only when the server sends null.
        info.setUserName(userIdentificationRequest.userName != null ? userIdentificationRequest.userName : idCardInfo.name);
        info.setCardCode(userIdentificationRequest.userCard != null ? userIdentificationRequest.userCard : idCardInfo.num);

        // The SDK singleton is set up in this order: initial with config and data, then card info,
        // then startAuth with this activity, whose onActivityResult receives the outcome.
        AuthenFactory.getInstance().initial(conf, data);
        AuthenFactory.getInstance().setCardInfo(info, null, null);
        AuthenFactory.getInstance().startAuth(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other permission request are ignored here.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array is handled as a denial, the same as an explicit refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            gotoAuthing();
        } else {
            SSNoticeDialog.show(this, "相机权限未开启");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result code pair continues the flow; any other return leaves
        // the user on this screen with nothing sent.
        if (requestCode == 100 && resultCode == 200) {
            UserIdentifyDataBean userIdentification = new UserIdentifyDataBean();
            userIdentification.transId = userIdentificationRequest.transId;
            userIdentification.certifyRecId = userIdentificationRequest.certifyRecId;
            // recType matches the one sent in commitInfo, and the ids come from that same server
            // response.
            userIdentification.recType = REC_TYPE_FACE;
            userIdentification.isBind = 1;
            // The signed data, its hash and the extra data are read from the SDK singleton after
            // authentication finishes.
            userIdentification.reqData = AuthenFactory.getInstance().getAuthData();
            userIdentification.reqHash = AuthenFactory.getInstance().getAuthHash();
            userIdentification.reqExtra = AuthenFactory.getInstance().getAuthExtra();
            UserIdentificationAuthingActivity.start(this, userIdentification, true);
        }
    }

    /**
     * 认证结果页关闭后一起关闭
     */
    @Subscribe
    public void identifyDataChange(UserIdentifyResultEvent event) {
        finish();
    }
}
