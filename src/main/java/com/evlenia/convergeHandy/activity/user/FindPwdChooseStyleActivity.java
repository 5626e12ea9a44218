/*
 * Second recovery step. The SMS button forwards the number received as the "mobile" extra to
 * SendMsgActivity in RESET_PWD mode. The back area finishes the screen, and a delivered
 * ResetPwdEvent closes it once the reset succeeds.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.ResetPwdEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 找回密码的方式
 */
public class FindPwdChooseStyleActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;
    @BindView(R.id.iv_right_two)
    ImageView iv_right_two;

    @Override
    public int getViewByR() {
        return R.layout.activity_user_findpwd_choose_style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title.setText("选择找回密码方式");
        iv_right_two.setVisibility(View.VISIBLE);
        iv_right_two.setImageResource(R.drawable.iv_kf_black);
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKefu();
            }
        });
    }

    /**
     * 短信找回
     */
    @OnClick(R.id.bt_find_pwd_sms)
    public void next() {
        // Reads "mobile", the key start() writes; opening this screen any other way passes a null
        // number on.
        SendMsgActivity.start(this, getIntent().getStringExtra("mobile"), SendMsgActivity.SendMsgType.RESET_PWD);
    }

    @OnClick(R.id.ll_left)
    public void leftClck() {
        finish();
    }

    /**
     * FindPwdActivity calls this after the server confirms the number exists.
     */
    public static void start(Context context, String mobile) {
        Intent starter = new Intent();
        starter.setClass(context, FindPwdChooseStyleActivity.class);
        starter.putExtra("mobile", mobile);
        context.startActivity(starter);
    }


    //重置密码成功后关闭页面
    @Subscribe
    public void resetpwdFinishpage(ResetPwdEvent event) {
        finish();
    }
}
