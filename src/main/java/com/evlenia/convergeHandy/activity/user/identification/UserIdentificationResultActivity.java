/*
 * Shows the outcome of a user identification step and reports that outcome back when the user
 * leaves. start packs a success flag and a message into the launching Intent, and onCreate reads
 * them back. initView then shows either the success or the failure icon and title. Tapping the
 * submit text closes the screen once and posts a UserIdentifyResultEvent with the same flag on the
 * default EventBus.
 */
package com.evlenia.convergeHandy.activity.user.identification;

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
import com.evlenia.convergeHandy.event.UserIdentifyResultEvent;

import org.greenrobot.eventbus.EventBus;

public class UserIdentificationResultActivity extends BaseActivity {
    @BindView(R.id.iv_result_sucess)
    ImageView iv_result_sucess;
    @BindView(R.id.iv_result_faile)
    ImageView iv_result_faile;
    @BindView(R.id.tv_identify_result_title)
    TextView tv_identify_result_title;
    @BindView(R.id.tv_identify_result_note)
    TextView tv_identify_result_note;
    @BindView(R.id.tv_identify_result_sub)
    TextView tv_identify_result_sub;
    private boolean result = false;
    private String msg = "";

    /**
     * The extra keys "sucess" and "msg" must match the keys read in onCreate, or the screen falls
     * back to its failure defaults.
     */
    public static void start(Context context, boolean result, String msg) {
        Intent intent = new Intent();
        intent.setClass(context, UserIdentificationResultActivity.class);
        intent.putExtra("sucess", result);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the flag extra is absent it defaults to false, so the failure icon and title are
        // shown.
        result = getIntent().getBooleanExtra("sucess", false);
        msg = getIntent().getStringExtra("msg");
        initView();
    }

    private void initView() {
        // The note text is set before the branch, so the message appears for both outcomes.
        tv_identify_result_note.setText(msg);
        if (result) {
            iv_result_faile.setVisibility(View.GONE);
            iv_result_sucess.setVisibility(View.VISIBLE);
            tv_identify_result_title.setText("认证成功");
        } else {
            iv_result_faile.setVisibility(View.VISIBLE);
            iv_result_sucess.setVisibility(View.GONE);
            tv_identify_result_title.setText("认证失败");
        }
    }

    /**
     * Set on the first tap so that later taps, before the activity is gone, neither call finish
     * again nor post a second event.
     */
    private boolean isfinish = false;

    @OnClick(R.id.tv_identify_result_sub)
    public void goback() {
        if (isfinish) return;
        isfinish = true;
        finish();
        // Subscribers receive the flag the screen was started with, not anything the user chose
        // here.
        EventBus.getDefault().post(new UserIdentifyResultEvent(result));
    }

    @Override
    public int getViewByR() {
        // This layout must contain every id that the view binding looks up, or binding fails.
        return R.layout.activity_user_identification_result;
    }
}
