/*
 * Submits a face-verification result to the server and waits for its verdict, in one of two modes
 * chosen by the isIdentify extra. commit turns the UserIdentifyDataBean into JSON with Gson and
 * posts it. A success or a server rejection ends the page through success or fail, while any other
 * error shows a retry button that calls commit again. In real-name mode the outcome opens
 * UserIdentificationResultActivity, and success also posts IdentificationChangedEvent. In
 * verification mode the outcome goes back to the caller as UserIdentificationAuthingEvent, and
 * reported keeps cancel from posting a second result once success or fail has reported.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserIdentifyDataBean;
import com.evlenia.convergeHandy.event.IdentificationChangedEvent;
import com.evlenia.convergeHandy.event.UserIdentificationAuthingEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.ResponseErrorException;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提交人脸认证结果并等待服务器核验。
 * isIdentify 为 true 是实名认证（绑定身份），结果进入认证结果页；
 * 为 false 是签署前的核验，结果通过 UserIdentificationAuthingEvent 交回发起的页面。
 */
public class UserIdentificationAuthingActivity extends BaseActivity {

    private TextView tv_user_identification_authing;
    private View pb_user_identification_authing;
    private View bt_user_identification_authing_retry;

    /**
     * Null when the extra is missing; commit checks for that before sending anything.
     */
    private UserIdentifyDataBean userIdentify;
    private boolean isIdentify;
    /**
     * 已把结果交出去，避免返回时再报一次
     */
    private boolean reported = false;

    public static void start(Context context, UserIdentifyDataBean userIdentify, boolean isIdentify) {
        Intent intent = new Intent();
        intent.setClass(context, UserIdentificationAuthingActivity.class);
        intent.putExtra("userIdentify", userIdentify);
        intent.putExtra("isIdentify", isIdentify);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification_authing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userIdentify = (UserIdentifyDataBean) getIntent().getSerializableExtra("userIdentify");
        // Defaults to verification mode when the extra is absent.
        isIdentify = getIntent().getBooleanExtra("isIdentify", false);

        ((TextView) findViewById(R.id.tv_title_normal)).setText(isIdentify ? "实名认证" : "身份核验");
        tv_user_identification_authing = findViewById(R.id.tv_user_identification_authing);
        pb_user_identification_authing = findViewById(R.id.pb_user_identification_authing);
        bt_user_identification_authing_retry = findViewById(R.id.bt_user_identification_authing_retry);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        bt_user_identification_authing_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // Submits as soon as the page opens; the retry button only reruns this same call.
        commit();
    }

    private void commit() {
        // Missing data goes straight to fail, which in real-name mode opens the failure result
        // page instead of sending a request.
        if (userIdentify == null) {
            fail("认证数据缺失，请重新认证");
            return;
        }
        pb_user_identification_authing.setVisibility(View.VISIBLE);
        bt_user_identification_authing_retry.setVisibility(View.GONE);
        tv_user_identification_authing.setText("正在认证，请稍候...");
        JSONObject body;
        try {
            // If Gson's output cannot be parsed back into a JSONObject, an empty JSON object is
            // posted instead.
            body = new JSONObject(new Gson().toJson(userIdentify));
        } catch (Exception e) {
            body = new JSONObject();
        }
        OkGo.<OKgoResponse<Object>>post(API.getInstance().IDENTIFY_RESULT).tag(this)
                .upJson(body)
                .execute(new JsonCallback<OKgoResponse<Object>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<Object>> response) {
                        // 服务器可能带回公安出具的流水号，签署时要用
                        Object object = response.body().object;
                        // Stores the value only when the reply object is a Map with a non-null
                        // policeCertStreamNo, and it is converted with String.valueOf.
                        if (object instanceof Map && ((Map) object).get("policeCertStreamNo") != null) {
                            PreferencesProcess.prePutPoliceCertStreamNo(String.valueOf(((Map) object).get("policeCertStreamNo")));
                        }
                        success();
                    }

                    @Override
                    public void onError(Response<OKgoResponse<Object>> response) {
                        String msg = "认证失败，请重试";
                        // Only a ResponseErrorException with a message ends the page through fail,
                        // using the server's message. Every other error, including that exception
                        // with a null message, goes to the retry branch, and the default message
                        // is not shown there.
                        if (response.getException() instanceof ResponseErrorException && response.getException().getMessage() != null) {
                            msg = response.getException().getMessage();
                            fail(msg);
                        } else {
                            // 网络问题可以重新提交
                            pb_user_identification_authing.setVisibility(View.GONE);
                            tv_user_identification_authing.setText("网络异常，认证结果未提交");
                            bt_user_identification_authing_retry.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void success() {
        // Set before anything is posted, so a later cancel cannot report again.
        reported = true;
        if (isIdentify) {
            EventBus.getDefault().post(new IdentificationChangedEvent());
            UserIdentificationResultActivity.start(mContext, true, "您已完成实名认证");
        } else {
            EventBus.getDefault().post(new UserIdentificationAuthingEvent(true));
        }
        finish();
    }

    private void fail(String msg) {
        reported = true;
        if (isIdentify) {
            UserIdentificationResultActivity.start(mContext, false, msg);
        } else {
            toastShort(msg);
            EventBus.getDefault().post(new UserIdentificationAuthingEvent(false));
        }
        finish();
    }

    /**
     * 用户中途离开算作核验未通过
     */
    private void cancel() {
        // Real-name mode posts nothing on leaving. Verification mode reports false once, unless
        // success or fail already reported.
        if (!reported && !isIdentify) {
            reported = true;
            EventBus.getDefault().post(new UserIdentificationAuthingEvent(false));
        }
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // The back key goes through cancel as well, so both ways of leaving report the same way.
        cancel();
    }
}
