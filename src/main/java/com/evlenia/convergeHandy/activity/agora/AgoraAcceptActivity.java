/*
 * Shows an incoming video-call screen for an AgoraModel and either joins the call or closes. start
 * passes the model and adds a new-task flag. onCreate keeps the screen on and closes when the
 * model is missing; otherwise initview fills in the caller name and a readable remark. Answering
 * first checks camera and microphone permissions, requests both if either is missing, and only
 * after every grant opens VideoChatViewActivity and closes itself. An AgoraAcceptFinishEvent,
 * handled on the main thread, also closes the screen.
 */
package com.evlenia.convergeHandy.activity.agora;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraAcceptModel;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraModel;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraUser;
import com.evlenia.convergeHandy.event.AgoraAcceptFinishEvent;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频通话邀请：公证处发起通话时弹出，接听进入 VideoChatViewActivity，拒绝则关闭。
 * 对方取消或新的邀请到来（AgoraAcceptFinishEvent）时关闭。
 */
public class AgoraAcceptActivity extends BaseActivity {

    /**
     * Request code that identifies this screen's own permission reply in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PERMISSIONS = 21;
    private static final String[] CALL_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };

    private AgoraModel model;

    public static void start(Context context, AgoraModel model) {
        Intent intent = new Intent();
        intent.setClass(context, AgoraAcceptActivity.class);
        intent.putExtra("data", model);
        // 由 RTM 回调拉起，可能不在 Activity 里
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_agora_accept;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate, so it is in place when the
        // window is first shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        model = (AgoraModel) getIntent().getSerializableExtra("data");
        // Without a model there is nothing to show or join, so the screen closes at once.
        if (model == null) {
            finish();
            return;
        }
        initview();
    }

    private void initview() {
        TextView tv_agora_accept_name = findViewById(R.id.tv_agora_accept_name);
        TextView tv_agora_accept_remark = findViewById(R.id.tv_agora_accept_remark);

        // 发起人：通话成员里的主持人
        String inviter = "公证处";
        if (model.getUsers() != null) {
            for (AgoraUser user : model.getUsers()) {
                // Boolean.TRUE.equals treats a null host flag as false instead of failing on
                // unboxing.
                if (user != null && Boolean.TRUE.equals(user.getHost()) && user.getUserName() != null) {
                    inviter = user.getUserName();
                    break;
                }
            }
        }
        tv_agora_accept_name.setText(inviter);
        tv_agora_accept_remark.setText(remarkText(model.getRemark()));

        findViewById(R.id.tv_agora_accept_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_agora_accept_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
    }

    /**
     * remark 可能是面签信息的 JSON（发起人、面签原因），也可能就是一句备注
     */
    private String remarkText(String remark) {
        if (remark == null || remark.trim().length() == 0) {
            return "";
        }
        try {
            // Any parse failure is swallowed, and the raw remark is returned unchanged at the end;
            // plain text that is not a JSON object ends up there.
            AgoraAcceptModel accept = new Gson().fromJson(remark, AgoraAcceptModel.class);
            if (accept != null && accept.getFaceFlag() != null) {
                String reason;
                // faceFlag 1, 2 and 3 map to fixed reasons; any other value uses the inner remark,
                // or a fixed fallback when that is null. For example, faceFlag 2 yields "面签原因：代签".
                switch (accept.getFaceFlag()) {
                    case 1:
                        reason = "本人未到场签署";
                        break;
                    case 2:
                        reason = "代签";
                        break;
                    case 3:
                        reason = "笔迹鉴定无法辨别是否本人";
                        break;
                    default:
                        reason = accept.getRemark() == null ? "其它" : accept.getRemark();
                        break;
                }
                return "面签原因：" + reason;
            }
            // Without a faceFlag, the content of a nested remark model is shown; if neither is
            // present, the raw remark string is returned.
            if (accept != null && accept.getRemarkModel() != null && accept.getRemarkModel().getContent() != null) {
                return accept.getRemarkModel().getContent();
            }
        } catch (Exception ignored) {
        }
        return remark;
    }

    private void answer() {
        // A single missing permission is enough to request both together; the call then continues
        // in onRequestPermissionsResult.
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, REQUEST_CALL_PERMISSIONS);
                return;
            }
        }
        VideoChatViewActivity.start(this, model);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replies for other request codes are ignored.
        if (requestCode != REQUEST_CALL_PERMISSIONS) {
            return;
        }
        // Any denial stops at a notice and keeps this screen open, so the user can still refuse or
        // try again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                SSNoticeDialog.show(this, "相机或麦克风权限未开启");
                return;
            }
        }
        // Follows the same path as answer once every permission is granted: open the call, then
        // close the invitation.
        VideoChatViewActivity.start(this, model);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptFinish(AgoraAcceptFinishEvent event) {
        // Runs on the main thread because finish acts on the activity.
        finish();
    }
}
