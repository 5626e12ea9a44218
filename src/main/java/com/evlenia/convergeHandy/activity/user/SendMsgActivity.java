/*
 * Sends an SMS code to one mobile number for login, registration or password reset, runs a
 * 60-second resend countdown, and submits the code the user types. onCreate reads the mobile
 * number and purpose from the intent, then either resumes a countdown still running for the same
 * number and purpose or sends a new code right away. On submit, login posts the code with device
 * details and logs in directly, while the other two purposes check the code first and then open
 * ReSetPwdActivity. The static lastCodeKey and the stored expiry time together carry the countdown
 * across reopenings of the page. The page closes after a successful login or when ResetPwdEvent or
 * RegistSucessEvent arrives.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.RegistSucessEvent;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.event.loginSucessEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.SimpleResponse;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 短信验证码：为登录、注册、找回密码发送并校验验证码，再进入各自的下一步。
 * 登录直接用验证码登录；注册和找回密码校验通过后进入 ReSetPwdActivity 设置密码。
 */
public class SendMsgActivity extends BaseActivity {

    /**
     * name() is sent as the type field when sending and checking codes, and it is part of
     * lastCodeKey, so renaming a constant changes what the server receives.
     */
    public enum SendMsgType {
        RESET_PWD, LOGIN, REGIST
    }

    /**
     * 两次发送之间至少等待的时间
     */
    private static final long RESEND_INTERVAL = 60 * 1000L;

    /**
     * 最近一次发送的验证码的手机号和用途；与 PreferencesProcess 里的 codeExpiredAt 一起决定重进页面时是否接着倒计时
     */
    private static String lastCodeKey;

    private TextView tv_title;
    private TextView tv_send_msg_phone;
    private EditText et_send_msg_code;
    private TextView tv_send_msg_resend;
    private Button bt_send_msg_sub;

    private String mobile;
    private SendMsgType type;
    private CountDownTimer timer;

    public static void start(Context context, String mobile, SendMsgType type) {
        Intent starter = new Intent();
        starter.setClass(context, SendMsgActivity.class);
        starter.putExtra("mobile", mobile);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_send_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing number becomes the empty string and is trimmed, so the key comparison and
        // every request body use the same value.
        mobile = getIntent().getStringExtra("mobile");
        if (mobile == null) {
            mobile = "";
        }
        mobile = mobile.trim();
        // A missing purpose falls back to LOGIN.
        type = (SendMsgType) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = SendMsgType.LOGIN;
        }
        // Must run before the countdown logic below, which writes to the views that initview looks
        // up.
        initview();

        // 同一手机号、同一用途的倒计时未结束时接着倒计时，否则立即发送
        Long expiredAt = null;
        // Any failure reading the stored expiry is treated as no expiry, which leads to a new
        // send.
        try {
            expiredAt = PreferencesProcess.preGetCodeExpiredAt();
        } catch (Exception ignored) {
        }
        // For example, an expiry 30 s ahead gives left = 30000, while a past or missing expiry
        // gives 0 or less.
        long left = expiredAt == null ? 0 : expiredAt - System.currentTimeMillis();
        // Both conditions must hold: the key built the same way as in sendCode (mobile followed by
        // the purpose name) must match, and time must be left. Otherwise a new code is sent.
        if ((mobile + type.name()).equals(lastCodeKey) && left > 0) {
            tv_send_msg_phone.setText("验证码已发送至 " + hideMobile(mobile));
            startCountDown(left);
        } else {
            sendCode();
        }
    }

    private void initview() {
        tv_title = findViewById(R.id.tv_title_normal);
        tv_send_msg_phone = findViewById(R.id.tv_send_msg_phone);
        et_send_msg_code = findViewById(R.id.et_send_msg_code);
        tv_send_msg_resend = findViewById(R.id.tv_send_msg_resend);
        bt_send_msg_sub = findViewById(R.id.bt_send_msg_sub);

        // Only the title and button text differ by purpose; submit chooses the request.
        switch (type) {
            case LOGIN:
                tv_title.setText("验证码登录");
                bt_send_msg_sub.setText("登录");
                break;
            case REGIST:
                tv_title.setText("注册");
                bt_send_msg_sub.setText("下一步");
                break;
            case RESET_PWD:
                tv_title.setText("找回密码");
                bt_send_msg_sub.setText("下一步");
                break;
        }
        tv_send_msg_phone.setText("将向 " + hideMobile(mobile) + " 发送验证码");

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_send_msg_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        bt_send_msg_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 13812345678 显示为 138****5678
     */
    private String hideMobile(String phone) {
        // Numbers shorter than 11 characters, including the empty string, are shown unchanged.
        if (phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and the last four characters and masks the middle.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private void sendCode() {
        // Disabled before the request so it cannot be tapped twice while the request is pending.
        // Only an error or the end of the countdown enables it again.
        tv_send_msg_resend.setEnabled(false);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type.name());
        OkGo.<OKgoResponse<SimpleResponse>>post(API.getInstance().SEND_SMS_CODE).tag(this)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<SimpleResponse>> response) {
                        // The key and expiry are recorded only after a successful send, so a
                        // failed send never makes a reopened page resume a countdown.
                        lastCodeKey = mobile + type.name();
                        // The preferences hold a single expiry for all numbers; lastCodeKey is
                        // what ties it to one number and purpose.
                        PreferencesProcess.prePutCodeExpiredAt(System.currentTimeMillis() + RESEND_INTERVAL);
                        tv_send_msg_phone.setText("验证码已发送至 " + hideMobile(mobile));
                        toastShort("验证码已发送");
                        startCountDown(RESEND_INTERVAL);
                    }

                    @Override
                    public void onError(Response<OKgoResponse<SimpleResponse>> response) {
                        super.onError(response);
                        tv_send_msg_resend.setEnabled(true);
                        tv_send_msg_resend.setText("重新发送");
                    }
                });
    }

    private void startCountDown(long millis) {
        // Cancels any earlier timer so two timers never both write the resend label.
        if (timer != null) {
            timer.cancel();
        }
        tv_send_msg_resend.setEnabled(false);
        // Ticks every second. Integer division shows whole seconds, so 59999 ms left displays 59.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_send_msg_resend.setText((millisUntilFinished / 1000) + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                tv_send_msg_resend.setEnabled(true);
                tv_send_msg_resend.setText("重新发送");
            }
        };
        timer.start();
    }

    private void submit() {
        String code = et_send_msg_code.getText().toString().trim();
        // An empty or whitespace-only code shows a dialog and sends nothing.
        if (code.length() == 0) {
            SSNoticeDialog.show(this, "请输入验证码");
            return;
        }
        // LOGIN signs in with the code directly; REGIST and RESET_PWD go through checkCode first.
        if (type == SendMsgType.LOGIN) {
            loginByCode(code);
        } else {
            checkCode(code);
        }
    }

    /**
     * 注册和找回密码：先校验验证码，通过后去设置密码
     */
    private void checkCode(final String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type.name());
        map.put("code", code);
        OkGo.<OKgoResponse<SimpleResponse>>post(API.getInstance().CHECK_SMS_CODE).tag(this)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<SimpleResponse>> response) {
                        // Only REGIST and RESET_PWD reach checkCode, so the else branch is the
                        // password-reset case. The entered code is passed on to ReSetPwdActivity
                        // in both cases.
                        if (type == SendMsgType.REGIST) {
                            // 注册：REGISTER_USER 只带手机号和密码，验证码已在这里校验
                            ReSetPwdActivity.start(mContext, mobile, code, false, true);
                        } else {
                            // 找回密码：SET_PWD 带着验证码再由服务器核对
                            ReSetPwdActivity.start(mContext, mobile, code, true, false);
                        }
                    }
                });
    }

    private void loginByCode(String code) {
        JSONObject jsonObject = new JSONObject();
        // Any exception stops filling the body at that point, and the request below is still sent
        // with whatever fields were already put.
        try {
            String android_uniqueID =
                    (Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("mobile", mobile);
            jsonObject.put("code", code);
            jsonObject.put("UmengToken", PreferencesProcess.preGetPushToken());
            jsonObject.put("deveiceUniqueId", android_uniqueID);
            jsonObject.put("deveiceName", Build.MODEL);
            // The env field follows Constant.isDebug, so debug builds log in against "test".
            jsonObject.put("env", Constant.isDebug ? "test" : "release");
            jsonObject.put("platform", "android");
            String version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            jsonObject.put("version", version);
            jsonObject.put("appVersion", version);
        } catch (Exception ignored) {
        }

        OkGo.<OKgoResponse<UserInfoDateBean>>post(API.getInstance().LOGIN_BY_CODE).tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<OKgoResponse<UserInfoDateBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserInfoDateBean>> response) {
                        // A reply can arrive with succeed false; that case shows the server's
                        // message and keeps the page open.
                        if (response.body().succeed) {
                            // The user info and login flag are saved before the event is posted,
                            // so subscribers that read preferences already see the logged-in
                            // state.
                            PreferencesProcess.prePutUserInfo(response.body().object);
                            PreferencesProcess.prePutUserLoginData(true);
                            // LoginActivity 收到后关闭
                            EventBus.getDefault().post(new loginSucessEvent());
                            finish();
                        } else {
                            toastShort(response.body().errorMsg + response.body().msg);
                        }
                    }
                });
    }

    /**
     * 设置密码的结果页关闭时一起关闭
     */
    @Subscribe
    public void resetpwdFinishpage(ResetPwdEvent event) {
        finish();
    }

    @Subscribe
    public void regidtsucess(RegistSucessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick no longer touches this page's views after it is destroyed. The
        // stored expiry stays, so reopening the page for the same number and purpose resumes the
        // countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
