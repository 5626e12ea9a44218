/*
 * Drives the sign-in screen, which offers four modes in one layout: SMS code, account password, a
 * drawn gesture pattern and a biometric prompt. onCreate starts in SMS mode. initView then reads
 * per-user preference flags for the last signed-in user and may move to the pattern panel or
 * straight to the biometric prompt. switchLogType is the one place that toggles panel visibility
 * and sets loginType, and loginSub goes through an account-existence check before taking the
 * password or SMS path. Every successful login stores the returned user info, marks the user as
 * logged in, posts loginSucessEvent and finishes the activity.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.nestia.biometriclib.BiometricPromptManager;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.RegistSucessEvent;
import com.evlenia.convergeHandy.event.loginSucessEvent;
import com.evlenia.convergeHandy.fragment.FingerprintDialogFragment;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.SimpleResponse;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSInputView;
import com.evlenia.convergeHandy.view.SSNoticeDialog;
import com.evlenia.lib.ssgesturelockview.GestureLockView;
import com.evlenia.lib.ssgesturelockview.listener.OnGestureLockListener;
import com.evlenia.lib.ssgesturelockview.model.Point;
import com.evlenia.lib.ssgesturelockview.painter.AliPayPainter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    /**
     * Starts the screen with no "json" extra, so initView shows no notice dialog.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The JSON string travels under the "json" extra. initView shows its "msg" value in a notice
     * dialog, and malformed JSON is dropped without any message.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent();
        intent.putExtra("json", json);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.gs_user_login_pattern_lock)
    GestureLockView gs_user_login_pattern_lock;
    private FingerprintDialogFragment dialogFragment;
    private UserInfoDateBean userInfoDateBean;
    /**
     * True only when the last user has a gesture pattern that may still be used. It decides
     * whether the pattern-mode switch appears in the password and SMS panels.
     */
    private boolean has_gesture = false;
    /**
     * Kept true only when the stored flag is set and the biometric prompt is available.
     * switchLogType reads it to show or hide the biometric switch.
     */
    private boolean has_biometric = false;
    /**
     * Loaded from preferences only when gesture login is allowed, then compared as a string with
     * each completed pattern.
     */
    private String rightGesturePassword = "";
    /**
     * Counts wrong patterns for this activity instance only. It is never persisted and never
     * reset, so it starts again at zero only when the screen is created again.
     */
    private int gestureErrorTimes = 0;
    @BindView(R.id.ll_user_login_type_tips)
    LinearLayout ll_user_login_type_tips;
    @BindView(R.id.ss_input_name)
    SSInputView nameView;
    @BindView(R.id.ss_input_pwd)
    SSInputView pwdView;
    @BindView(R.id.bt_lgoin_pwd_sub)
    Button subBt;
    @BindView(R.id.ll_user_longin_pwd_code)
    LinearLayout ll_user_longin_pwd_code;
    @BindView(R.id.ll_user_longin_gesture)
    LinearLayout ll_user_longin_gesture;
    @BindView(R.id.tv_login_forget_pwd)
    TextView tv_login_forget_pwd;
    @BindView(R.id.ll_user_login_type_pwd)
    LinearLayout ll_user_login_type_pwd;
    @BindView(R.id.ll_user_login_type_sms)
    LinearLayout ll_user_login_type_sms;
    @BindView(R.id.ll_user_login_type_gesture)
    LinearLayout ll_user_login_type_gesture;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.tv_login_app_version)
    TextView tv_login_app_version;
    @BindView(R.id.tv_regist)
    TextView tv_regist;

    /**
     * In switchLogType, TIPS shows the pattern lock panel and GESTURE shows the biometric panel.
     */
    enum LoginType {
        PWD, CODE, GESTURE, TIPS
    }

    /**
     * checkExite reads this value when the existence check returns. Only PWD and CODE lead to a
     * login request.
     */
    LoginType loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        loginType = LoginType.CODE;
        // SMS mode is the default. initView runs afterwards and may replace it with the pattern or
        // biometric panel, so the two calls must stay in this order.
        switchLogType(ll_user_login_type_sms);
        initView();
        initversion();
        // This runs after initView has filled the name field from stored user info, so a stored
        // last-login account overrides that mobile number whenever both exist.
        if (PreferencesProcess.preGetLastLoginAccount() != null) {
            nameView.myContent.setText(PreferencesProcess.preGetLastLoginAccount());
        }
    }

    /**
     * The label is hidden first, so if the package lookup fails it stays hidden. A versionName of
     * X shows as "Release X", or "Debug X" when Constant.isDebug is set.
     */
    private void initversion() {
        tv_login_app_version.setVisibility(View.GONE);
        try {
            String version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String v = "Release " + version;
            if (Constant.isDebug) {
                v = "Debug " + version;
            }
            tv_login_app_version.setText(v);
            tv_login_app_version.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException ignored) {


        }

    }

    private void initView() {

        BiometricPromptManager manager;
        // If from() throws, mManager is left null. Every biometric check then fails, and the
        // biometric switch and prompt never appear.
        try {
            manager = BiometricPromptManager.from(this);
            mManager = manager;
        } catch (Exception e) {
            mManager = null;
        }
        // Only the "msg" key has a visible effect here. Any parse error skips the dialog.
        if (getIntent().getStringExtra("json") != null) {
            try {
                String json = getIntent().getStringExtra("json");

                JSONObject jsonObject = new JSONObject(json);
                String title = "";
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                }
                if (jsonObject.has("msg")) {
                    String msg = jsonObject.getString("msg");
                    SSNoticeDialog.show(mContext, msg);
                }
            } catch (Exception ignored) {
            }

        }

        // The gesture listener below captures this id and uses it to build the "_can_gesture" key
        // when it disables pattern login.
        String userId = PreferencesProcess.preGetLastLoginUserId();

        gs_user_login_pattern_lock.setPainter(new PatterLockView());
        gs_user_login_pattern_lock.setGestureLockListener(new OnGestureLockListener() {

            @Override
            public void onStarted() {


            }

            @Override
            public void onProgress(String password) {

            }

            @Override
            public void onComplete(String password) {

                // An empty pattern is ignored and is not counted as an error.
                if (TextUtils.isEmpty(password)) {

                    return;

                }

                // A pattern with fewer than 4 points shows an error but does not add to
                // gestureErrorTimes.
                if (password.length() < 4) {
                    errorText.setText("手势密码位数不足4位，请重新输入");
                    gs_user_login_pattern_lock.showErrorStatus(400L);
                } else {
                    // after 5 wrong attempts gesture login is disabled and the password form is shown
                    if (gestureErrorTimes == 5) {
                        // Trace: the counter starts at 0 and each mismatch adds 1. After five
                        // mismatches it reads 5, so the sixth completed pattern, whatever it is,
                        // lands here. Clearing "_can_gesture" also makes the next initView skip
                        // pattern mode.
                        PreferencesProcess.PutPreferencesBoolean(userId + "_can_gesture", false);
                        loginType = LoginType.PWD;
                        switchLogType(ll_user_login_type_pwd);
                        SSNoticeDialog.show(mContext, "连续5次输入错误，请使用账号密码登录");
                    } else {
                        // Each mismatch flashes the error state for 400 ms and counts toward the
                        // limit.
                        if (!password.equals(rightGesturePassword)) {
                            errorText.setText("手势密码错误，请重新输入");
                            gs_user_login_pattern_lock.showErrorStatus(400L);
                            gestureErrorTimes++;
                        } else {
                            // The drawn pattern is cleared before the token-based request starts.
                            gs_user_login_pattern_lock.clearView();
                            loginWithoutPwd();
                        }

                    }
                }

            }
        });
        // Masks the password field. The same view is hidden in SMS mode.
        pwdView.myContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (PreferencesProcess.preGetUserInfo() != null) {

            // Prefills the phone field with the stored user's mobile number. onCreate may
            // overwrite it afterwards.
            userInfoDateBean = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
            nameView.myContent.setText(userInfoDateBean.mobile);
        }

        // Quick login (pattern or biometric) is considered only when a last user id is stored.
        if (userId != null && userId.length() > 0) {
            Constant.TOKEN_CAN_EFFECT_FLAG = true;

            has_gesture = PreferencesProcess.GetPreferencesBoolean(userId + "_has_gesture", false);
            boolean can_gesture = PreferencesProcess.GetPreferencesBoolean(userId + "_can_gesture", false);

            String token = PreferencesProcess.preGetLastLoginToken();

            // Pattern login needs both the "_can_gesture" flag and a stored login token. If either
            // is missing, both flags are cleared and false is written back, so later launches
            // reach the same result.
            if (!can_gesture || token == null) {
                has_gesture = false;
                can_gesture = false;
                PreferencesProcess.PutPreferencesBoolean(userId + "_can_gesture", false);
            }
            // From here, "_gesture" holds the expected pattern and "_has_biometric" says whether
            // biometric login was enabled for this user.
            if (can_gesture) {
                rightGesturePassword = (String) PreferencesProcess.GetPreferencesObject(userId + "_gesture", String.class);
                has_biometric = PreferencesProcess.GetPreferencesBoolean(userId + "_has_biometric", false);
                // The biometric switch starts hidden here. switchLogType decides its final
                // visibility.
                ll_user_login_type_gesture.setVisibility(View.GONE);
                // Biometric login needs API 23 or higher, a working manager, an enabled prompt and
                // the user's flag. When all hold, the prompt opens at once and the method returns,
                // so the pattern panel below is never chosen.
                if (Build.VERSION.SDK_INT >= 23) {

                    FingerprintManager fm = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                    if (mManager != null) {
                        if (mManager.isBiometricPromptEnable() && has_biometric) {
                            loginType = LoginType.GESTURE;
                            switchLogType(ll_user_login_type_gesture);
                            openFinger();
                            return;
                        } else {
                            has_biometric = false;
                        }
                    } else {
                        has_biometric = false;
                    }

                }


            } else {
                has_gesture = false;
            }
            // Reached when biometric login was not taken. A usable gesture pattern then opens the
            // pattern panel instead of SMS mode.
            if (has_gesture) {
                loginType = LoginType.TIPS;
                switchLogType(ll_user_login_type_tips);
            }
        }

    }

    @OnClick(R.id.tv_regist)
    public void goRegist() {

        // While the pattern panel is showing, this link reads as switching account and returns to
        // SMS mode instead of opening registration.
        if (lock_isshow) {
            switchLogType(ll_user_login_type_sms);
        } else {
            RegistActivity.start(this);
        }

    }

    @OnClick({R.id.tv_login_close, R.id.iv_title_close})
    public void close() {

        finish();

    }

    @OnClick(R.id.tv_login_forget_pwd)
    public void forgetPwd() {
        // Sends whatever is in the phone field, possibly empty, to the password recovery screen.
        FindPwdActivity.start(this, nameView.myContent.getText().toString());
    }


    private BiometricPromptManager mManager;

    @OnClick(2131296985)
    public void openFinger() {
        // Assumes mManager is non-null. initView calls this only after checking that.
        mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {

            @Override
            public void onUsePassword() {
            }

            @Override
            public void onSucceeded() {
                // A successful prompt reuses the same stored-token login as a correct pattern.
                loginWithoutPwd();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onError(int error, String reason) {
                // Error code 10 is ignored without a message. Every other error shows the reason
                // the manager returns.
                if (error != 10) {
                    SSNoticeDialog.show(mContext, reason);

                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @OnClick({R.id.ll_user_login_type_gesture, R.id.ll_user_login_type_pwd, R.id.ll_user_login_type_sms, R.id.ll_user_login_type_tips})
    public void switchLogType(LinearLayout ll) {
        // Every switch first clears lock_isshow and restores the register link text. Only the TIPS
        // case sets them again. Each case hides its own switch and sets loginType to match.
        lock_isshow = false;
        tv_regist.setText("新用户注册");
        switch (ll.getId()) {
            case R.id.ll_user_login_type_gesture:
                errorText.setVisibility(View.GONE);
                lock_isshow = false;
                gs_user_login_pattern_lock.setVisibility(View.GONE);
                ll_user_longin_pwd_code.setVisibility(View.GONE);
                ll_user_longin_gesture.setVisibility(View.VISIBLE);
                ll_user_login_type_gesture.setVisibility(View.GONE);
                ll_user_login_type_tips.setVisibility(View.VISIBLE);
                ll_user_login_type_sms.setVisibility(View.VISIBLE);
                ll_user_login_type_pwd.setVisibility(View.VISIBLE);
                loginType = LoginType.GESTURE;
                break;
            case R.id.ll_user_login_type_pwd:
                errorText.setVisibility(View.GONE);
                gs_user_login_pattern_lock.setVisibility(View.GONE);
                ll_user_longin_pwd_code.setVisibility(View.VISIBLE);
                ll_user_longin_gesture.setVisibility(View.GONE);
                // The same submit button reads as login here and as requesting a code in SMS mode.
                // loginType, not the label, decides what happens on submit.
                subBt.setText("登录");
                pwdView.setVisibility(View.VISIBLE);
                tv_login_forget_pwd.setVisibility(View.VISIBLE);
                // The biometric switch appears only when the manager exists, the prompt is enabled
                // and has_biometric survived initView. The SMS and TIPS cases repeat this check.
                if (mManager != null && mManager.isBiometricPromptEnable() && has_biometric) {
                    ll_user_login_type_gesture.setVisibility(View.VISIBLE);
                } else {
                    ll_user_login_type_gesture.setVisibility(View.GONE);

                }
                ll_user_login_type_sms.setVisibility(View.VISIBLE);
                ll_user_login_type_pwd.setVisibility(View.GONE);
                // The pattern switch depends only on has_gesture, which initView clears when
                // pattern login is not allowed.
                ll_user_login_type_tips.setVisibility(has_gesture ? View.VISIBLE : View.GONE);
                loginType = LoginType.PWD;
                break;
            case R.id.ll_user_login_type_sms:
                errorText.setVisibility(View.GONE);
                lock_isshow = false;
                gs_user_login_pattern_lock.setVisibility(View.GONE);
                ll_user_longin_pwd_code.setVisibility(View.VISIBLE);
                ll_user_longin_gesture.setVisibility(View.GONE);
                subBt.setText("获取验证码");
                tv_login_forget_pwd.setVisibility(View.GONE);
                pwdView.setVisibility(View.GONE);

                if (mManager != null && mManager.isBiometricPromptEnable() && has_biometric) {
                    ll_user_login_type_gesture.setVisibility(View.VISIBLE);
                } else {
                    ll_user_login_type_gesture.setVisibility(View.GONE);

                }

                ll_user_login_type_sms.setVisibility(View.GONE);
                ll_user_login_type_pwd.setVisibility(View.VISIBLE);
                ll_user_login_type_tips.setVisibility(has_gesture ? View.VISIBLE : View.GONE);
                loginType = LoginType.CODE;
                break;
            case R.id.ll_user_login_type_tips:
                // The hint line is reused as the pattern prompt, and the gesture listener rewrites
                // it with error messages.
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("绘制解锁图案");
                lock_isshow = true;
                tv_regist.setText("切换其他账户");
                gs_user_login_pattern_lock.setVisibility(View.VISIBLE);
                ll_user_longin_pwd_code.setVisibility(View.GONE);
                ll_user_longin_gesture.setVisibility(View.GONE);
                if (mManager != null && mManager.isBiometricPromptEnable() && has_biometric) {
                    ll_user_login_type_gesture.setVisibility(View.VISIBLE);
                } else {
                    ll_user_login_type_gesture.setVisibility(View.GONE);

                }
                ll_user_login_type_tips.setVisibility(View.GONE);
                ll_user_login_type_sms.setVisibility(View.VISIBLE);
                ll_user_login_type_pwd.setVisibility(View.VISIBLE);
                loginType = LoginType.TIPS;
                break;

        }
    }

    @OnClick(R.id.bt_lgoin_pwd_sub)
    public void loginSub() {

        // The submit button always goes through the existence check first, whatever mode is
        // showing.
        checkExite();


    }

    private void checkExite() {

        // The phone is required in every mode. The password is checked only in PWD mode, because
        // SMS mode hides that field.
        if (nameView.myContent.getText().toString().trim().length() == 0) {
            SSNoticeDialog.show(LoginActivity.this, "请输入手机号");
            return;
        }
        if (loginType == LoginType.PWD && pwdView.myContent.getText().toString().trim().length() == 0) {
            SSNoticeDialog.show(LoginActivity.this, "请输入密码");
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", nameView.myContent.getText().toString());
        } catch (Exception ignored) {

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", nameView.myContent.getText().toString());
        // The mobile number goes both in the JSON body and as a form parameter. The request is
        // tagged with this activity.
        OkGo.<OKgoResponse<SimpleResponse>>post(API.getInstance().CHECK_EXIST).tag(this)
                .upJson(jsonObject)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<SimpleResponse>>(this) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<SimpleResponse>> response) {
                        if (response.body().succeed) {

                            // The branch uses loginType at the moment the response arrives. If the
                            // user switches mode while the request is pending, the new mode
                            // decides, and GESTURE or TIPS do nothing.
                            switch (loginType) {
                                case PWD:
                                    getLogByPwd();
                                    break;
                                case CODE:
                                    getLogByCode();
                                    break;
                            }


                        } else {
                            // A failed check shows the server's message and starts no login.
                            toastShort(response.body().msg);
                        }
                    }
                });


    }

    private void getLogByPwd() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The device id, push token, model and app version go with the credentials. If any
            // step throws, the rest of the keys are skipped and the request is still sent with the
            // partial body.
            String android_uniqueID =
                    (Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("mobile", nameView.myContent.getText().toString());
            jsonObject.put("pwd", pwdView.myContent.getText().toString());
            jsonObject.put("UmengToken", PreferencesProcess.preGetPushToken());
            jsonObject.put("deveiceUniqueId", android_uniqueID);
            jsonObject.put("deveiceName", Build.MODEL);
            // "env" and "platform" are fixed literals in this payload and in the token payload
            // below.
            jsonObject.put("env", "test");
            jsonObject.put("platform", "android");
            String version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            jsonObject.put("version", version);
            jsonObject.put("appVersion", version);
        } catch (Exception ignored) {
        }


        OkGo.<OKgoResponse<UserInfoDateBean>>post(API.getInstance().LOGIN_BY_PWD).tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<OKgoResponse<UserInfoDateBean>>(this) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserInfoDateBean>> response) {
                        // On success the returned user object and the logged-in flag are stored
                        // before the event is posted, so subscribers can read the new state.
                        if (response.body().succeed) {
                            PreferencesProcess.prePutUserInfo(response.body().object);
                            PreferencesProcess.prePutUserLoginData(true);
                            EventBus.getDefault().post(new loginSucessEvent());
                            finish();

                        } else {
                            // The failure toast joins errorMsg and msg with no separator.
                            toastShort(response.body().errorMsg + response.body().msg);
                        }
                    }
                });
    }

    private void getLogByCode() {


        // This repeats the phone check already made in checkExite.
        if (nameView.myContent.getText().toString().trim().length() == 0) {
            SSNoticeDialog.show(LoginActivity.this, "请输入手机号");
            return;
        }
        // SMS login continues on another screen. This one closes only when a login or registration
        // success event arrives.
        SendMsgActivity.start(LoginActivity.this, nameView.myContent.getText().toString(), SendMsgActivity.SendMsgType.LOGIN);


    }

    private void loginWithoutPwd() {

        // The user id and login token are read fresh from preferences. The login token goes under
        // "loginToken", and the push token under "token".
        String userId = PreferencesProcess.preGetLastLoginUserId();
        String token = PreferencesProcess.preGetLastLoginToken();
        JSONObject jsonObject = new JSONObject();
        try {
            String android_uniqueID =
                    (Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("userId", userId);
            jsonObject.put("loginToken", token);
            jsonObject.put("token", PreferencesProcess.preGetPushToken());
            jsonObject.put("deveiceUniqueId", android_uniqueID);
            jsonObject.put("deveiceName", Build.MODEL);
            jsonObject.put("env", "test");
            jsonObject.put("platform", "android");
            String version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            jsonObject.put("version", version);
            jsonObject.put("appVersion", version);
        } catch (Exception ignored) {
        }


        OkGo.<OKgoResponse<UserInfoDateBean>>post(API.getInstance().LOGIN_WITHOUT_PWD).tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<OKgoResponse<UserInfoDateBean>>(this) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserInfoDateBean>> response) {
                        // Same success handling as password login: store the user info, mark
                        // logged in, post the event, finish.
                        if (response.body().succeed) {
                            PreferencesProcess.prePutUserInfo(response.body().object);
                            PreferencesProcess.prePutUserLoginData(true);
                            EventBus.getDefault().post(new loginSucessEvent());
                            finish();

                        } else {
                            toastShort(response.body().errorMsg + response.body().msg);
                        }
                    }
                });
    }

    @Subscribe
    public void loginSucessed(loginSucessEvent event) {

        finish();


    }

    @Subscribe
    public void regidtsucess(RegistSucessEvent event) {
        finish();
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_longin;
    }

    /**
     * True only while the pattern panel is showing. goRegist reads it to choose between switching
     * account and registering.
     */
    private boolean lock_isshow = false;


    /**
     * Passes every drawing call straight to the parent painter, so the lock looks exactly like the
     * parent style. Override a method here to change one element.
     */
    class PatterLockView extends AliPayPainter {

        @Override
        public void drawNormalPoint(Point point, Canvas canvas, Paint paint) {
            super.drawNormalPoint(point, canvas, paint);
        }

        @Override
        public void drawErrorPoint(Point point, Canvas canvas, Paint paint) {
            super.drawErrorPoint(point, canvas, paint);
        }

        @Override
        public void drawLines(List<Point> points, float lastX, float lastY, int color, Canvas canvas) {
            super.drawLines(points, lastX, lastY, color, canvas);
        }

        @Override
        public void drawPressPoint(Point point, Canvas canvas, Paint paint) {
            super.drawPressPoint(point, canvas, paint);
        }
    }
}
