/*
 * Settings screen: links to the safety centre, the service agreement and the privacy policy, shows
 * the app version, and offers logout. Everything is wired in onCreate. The safety-centre entry
 * sends a logged-out user to LoginActivity instead, and the logout button appears only if the
 * stored login flag is set when the page is created. Logout asks for confirmation, calls the
 * inherited logout and closes the page. LogoutEvent and ResetPwdEvent also close it.
 */
package com.evlenia.convergeHandy.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterActivity;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.LogoutEvent;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.MyDialogcallback;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置：安全中心、协议、版本和退出登录
 */
public class SettingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title_normal)).setText("设置");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_setting_safe_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read on every tap, so logging in elsewhere while this page
                // stays open is picked up.
                if (!PreferencesProcess.preGetUserLoginData()) {
                    LoginActivity.start(mContext);
                    return;
                }
                UserSafeCenterActivity.start(mContext);
            }
        });
        findViewById(R.id.ll_setting_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mContext, API.getInstance().getAgreeUrl(), "聚方便服务协议");
            }
        });
        findViewById(R.id.ll_setting_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mContext, API.getInstance().getPolicyeUrl(), "聚方便隐私政策");
            }
        });
        try {
            // For example, versionName "1.2.0" shows as "V1.2.0" and null shows as empty. If the
            // package lookup fails, the label keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_setting_version)).setText(version == null ? "" : "V" + version);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        View logout = findViewById(R.id.bt_setting_logout);
        // Evaluated once here and not refreshed, so the button keeps this visibility until the
        // page is recreated.
        logout.setVisibility(PreferencesProcess.preGetUserLoginData() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });
    }

    private void confirmLogout() {
        DialogUtils.creatDialg("提示", mContext, "确定退出登录？", "取消", "退出", new MyDialogcallback() {
            @Override
            public void leftmethod(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void rightmethod(Dialog dialog) {
                // Dismisses the dialog first, then logs out, then closes the page, so the dialog
                // is not left on a finishing activity.
                dialog.dismiss();
                logout();
                finish();
            }
        }).show();
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        finish();
    }

    /**
     * 密码重置后回到登录，设置页一起关闭
     */
    @Subscribe
    public void resetpwdFinishpage(ResetPwdEvent event) {
        finish();
    }
}
