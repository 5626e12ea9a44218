/*
 * Security settings screen for one user's gesture password, biometric unlock and login-password
 * reset. Its state lives in preferences keyed by the stored user's empId plus a suffix such as
 * "_has_gesture" or "_has_biometric". checkStatus reads those flags and sets the gesture hint, the
 * delete button and the biometric row to match. Clicks open other screens or a
 * confirm-then-password flow. When those screens post GesturePasswordSetSuccessEvent or
 * FingerPasswordSetSuccessEvent, checkStatus runs again, while ResetPwdEvent closes the screen.
 */
package com.evlenia.convergeHandy.activity.user.safeCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nestia.biometriclib.BiometricPromptManager;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.user.FindPwdChooseStyleActivity;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.FingerPasswordSetSuccessEvent;
import com.evlenia.convergeHandy.event.GesturePasswordSetSuccessEvent;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.MyDialogcallback;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSMenuItemLayout;
import com.evlenia.convergeHandy.view.SSUserIdentifyUnregistInputPwd;

import org.greenrobot.eventbus.Subscribe;

public class UserSafeCenterActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    @BindView(R.id.ss_safe_center_tip_pwd)
    SSMenuItemLayout gesturePwd;
    @BindView(R.id.ss_safe_center_fingerprint_pwd)
    LinearLayout fingerPwd;
    @BindView(R.id.bt_safe_center_del)
    Button delButton;

    @BindView(R.id.finger_enable)
    Switch fingerEnable;

    private BiometricPromptManager mManager;


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserSafeCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化view
        tv_title.setText("安全中心");
        // 初始化数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mManager = BiometricPromptManager.from(this);
            } catch (Exception e) {
                fingerPwd.setVisibility(View.GONE);
            }
        }
        // The switch only shows the stored flag; taps are handled by the surrounding fingerPwd
        // row, which opens the fingerprint screen.
        fingerEnable.setClickable(false);
        checkStatus();
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    @OnClick(R.id.ss_safe_center_pwd)
    public void rsetPwd() {
        UserInfoDateBean preGetUserInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        FindPwdChooseStyleActivity.start(this, preGetUserInfo.mobile);
    }

    /**
     * The display is derived from the flags. For example, with has_gesture true, the prompt
     * enabled and has_biometric true, the hint is "重置", the button shows "删除手势密码及生物识别" and the
     * switch is checked. With has_gesture false, the button and the biometric row are both hidden,
     * whatever the biometric flag holds.
     */
    private void checkStatus() {
        UserInfoDateBean preGetUserInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        String id = preGetUserInfo.empId;
        boolean has_gesture = PreferencesProcess.GetPreferencesBoolean(id + "_has_gesture", false);
        if (has_gesture) {
            gesturePwd.setHintText("重置");
            delButton.setVisibility(View.VISIBLE);
            delButton.setText("删除手势密码");
            // The biometric row is shown only when a gesture exists and the manager reports the
            // prompt as usable.
            if (mManager != null && mManager.isBiometricPromptEnable()) {
                fingerPwd.setVisibility(View.VISIBLE);
                boolean has_biometric = PreferencesProcess.GetPreferencesBoolean(id + "_has_biometric", false);
                fingerEnable.setChecked(has_biometric);

                if (has_biometric) {
                    delButton.setText("删除手势密码及生物识别");
                }
            }
        } else {
            gesturePwd.setHintText("去设置");
            delButton.setVisibility(View.GONE);
            fingerPwd.setVisibility(View.GONE);
        }

        // The manager is created again after the views are updated, so the checks above use
        // whatever instance already existed when this method began.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mManager = BiometricPromptManager.from(this);
            } catch (Exception e) {
                fingerPwd.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.ss_safe_center_tip_pwd)
    public void rsetTipPwd() {
        UserInfoDateBean preGetUserInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        String id = preGetUserInfo.empId;
        boolean has_gesture = PreferencesProcess.GetPreferencesBoolean(id + "_has_gesture", false);
        // With an existing gesture, the password dialog must call back before the pattern screen
        // opens. Without one, the pattern screen opens straight away.
        if (has_gesture) {
            SSUserIdentifyUnregistInputPwd.show(mContext, this, new SSUserIdentifyUnregistInputPwd.SSUserIdentifyUnregistInputPwdCallback() {
                @Override
                public void selectUnregist(String inputPwd) {
                    UserSafeCenterPatternLockViewActivity.start(mContext);
                }
            });
        } else {
            UserSafeCenterPatternLockViewActivity.start(mContext);
        }
    }

    @OnClick(R.id.ss_safe_center_fingerprint_pwd)
    public void fingerPwd() {
        UserSafeCenterFingeprintActivity.start(this);
    }

    @OnClick(R.id.bt_safe_center_del)
    public void delGesture() {
        UserInfoDateBean preGetUserInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        final String id = preGetUserInfo.empId;
        String str = "确定删除手势密码？";
        // Despite the variable's name, this reads the biometric flag, and the extra warning line
        // is added only when that flag is set and the prompt is enabled.
        boolean has_gesture = PreferencesProcess.GetPreferencesBoolean(id + "_has_biometric", false);
        if (has_gesture && mManager.isBiometricPromptEnable()) {
            str += "\n删除后生物识别也将一并关闭。";
        }
        Dialog creatDialg = DialogUtils.creatDialg(null, mContext, str, "取消", "确定", new MyDialogcallback() {
            @Override
            public void leftmethod(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void rightmethod(Dialog dialog) {
                dialog.dismiss();
                SSUserIdentifyUnregistInputPwd.show(mContext, new SSUserIdentifyUnregistInputPwd.SSUserIdentifyUnregistInputPwdCallback() {
                    @Override
                    public void selectUnregist(String inputPwd) {
                        // After both the confirm dialog and the password dialog succeed, all four
                        // per-user entries are cleared. checkStatus then hides the delete button
                        // and the biometric row.
                        PreferencesProcess.PutPreferencesBoolean(id + "_has_gesture", false);
                        PreferencesProcess.PutPreferencesBoolean(id + "_can_gesture", false);
                        PreferencesProcess.PutPreferencesBoolean(id + "_has_biometric", false);
                        PreferencesProcess.PutPreferencesObject(id + "_gesture", null);
                        checkStatus();
                    }
                });
            }
        });
        creatDialg.show();
    }

    @Subscribe
    public void onGesturePasswordSetSuccess(GesturePasswordSetSuccessEvent event) {
        super.onGesturePasswordSetSuccess();
        checkStatus();
    }

    @Subscribe
    public void onFingerPasswordSetSuccessEvent(FingerPasswordSetSuccessEvent event) {
        checkStatus();
    }

    @Subscribe
    public void resetpwdFinishpage(ResetPwdEvent resetPwdEvent) {
        finish();
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_safe_center;
    }
}
