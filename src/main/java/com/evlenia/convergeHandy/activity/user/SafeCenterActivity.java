/*
 * Shows the security center screen with a back button and a password-reset entry that opens
 * FindPwdChooseStyleActivity for the stored user's mobile number; the tip-password entry's handler
 * is empty.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

public class SafeCenterActivity extends BaseActivity {
    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SafeCenterActivity.class));
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_safe_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("安全中心");
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    @OnClick(R.id.ss_safe_center_pwd)
    public void rsetPwd() {
        // Reads the saved user info from preferences and casts it to UserInfoDateBean, so the
        // reset flow starts for that account's mobile rather than a typed one.
        UserInfoDateBean userInfoDateBean = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        FindPwdChooseStyleActivity.start(SafeCenterActivity.this, userInfoDateBean.mobile);
    }

    @OnClick(R.id.ss_safe_center_tip_pwd)
    public void rsetTipPwd() {

    }
}
