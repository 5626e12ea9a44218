/*
 * Runs a biometric prompt and, on success, flips the stored user's "_has_biometric" preference,
 * closes the screen and posts FingerPasswordSetSuccessEvent so listeners such as the safe center
 * refresh. initView shows the prompt as soon as the screen opens, and tapping the fingerprint icon
 * shows it again. Both the back key and the left icon finish the screen.
 */
package com.evlenia.convergeHandy.activity.user.safeCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nestia.biometriclib.BiometricPromptManager;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.FingerPasswordSetSuccessEvent;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述  设置指纹
 */
public class UserSafeCenterFingeprintActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    private BiometricPromptManager mManager;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserSafeCenterFingeprintActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化view
        initView();
        // 初始化数据
        initData();
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        close();
    }

    private void initView() {

        tv_title.setText("设置指纹密码");

        // The prompt starts as soon as the view is set up, with no tap needed.
        mManager = BiometricPromptManager.from(this);
        showFinger();
    }

    @OnClick(R.id.im_item_safe_center_finger)
    public void showFinger() {

        // If the prompt is not usable, nothing happens and the screen stays open with no message.
        if (!mManager.isBiometricPromptEnable()) {
            return;
        }

        mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                                  @Override
                                  public void onUsePassword() {
                                      Toast.makeText(UserSafeCenterFingeprintActivity.this, "onUsePassword", Toast.LENGTH_SHORT).show();

                                  }

                                  @Override
                                  public void onSucceeded() {
                                      UserInfoDateBean preGetUserInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
                                      String id = preGetUserInfo.empId;
                                      boolean has_biometric = PreferencesProcess.GetPreferencesBoolean(id + "_has_biometric", false);
                                      // The flag is toggled, so the same flow both enables and
                                      // disables biometrics. For example, stored false becomes
                                      // true and true becomes false.
                                      PreferencesProcess.PutPreferencesBoolean(id + "_has_biometric", !has_biometric);
                                      // The event is posted after finish, so a subscriber can run
                                      // checkStatus and show the new flag.
                                      finish();
                                      EventBus.getDefault().post(new FingerPasswordSetSuccessEvent());
                                  }

                                  @Override
                                  public void onFailed() {
                                      Toast.makeText(UserSafeCenterFingeprintActivity.this, "onFailed", Toast.LENGTH_SHORT).show();
                                  }

                                  @Override
                                  public void onError(int code, String reason) {
                                      // The reason string from the manager is shown as-is in a
                                      // notice dialog.
                                      SSNoticeDialog.show(mContext, reason);
                                  }

                                  @Override
                                  public void onCancel() {

                                  }
                              }
        );
    }

    private void initData() {

    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_safe_center_finge_print;
    }
}
