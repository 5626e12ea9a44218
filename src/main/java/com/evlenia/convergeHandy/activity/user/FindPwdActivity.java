/*
 * First step of password recovery. The user enters a phone number, or it arrives prefilled, and
 * the submit button asks the server whether that number is registered. A registered number moves
 * on to FindPwdChooseStyleActivity as its "mobile" extra. If the check fails with a
 * ResponseErrorException, a dialog offers to register instead. The button's look follows whether
 * the field holds non-blank text, and the screen closes itself when a ResetPwdEvent is delivered.
 */
package com.evlenia.convergeHandy.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.ResponseErrorException;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.MyDialogcallback;
import com.evlenia.convergeHandy.view.SSInputView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.ss_input_find_pwd_phone)
    SSInputView ss_input_find_pwd_phone;
    @BindView(R.id.ss_input_find_pwd_sub)
    Button ss_input_find_pwd_sub;
    @BindView(R.id.tv_title_normal)
    TextView tv_title;
    @BindView(R.id.iv_right_two)
    ImageView iv_right_two;

    /**
     * Filled by initview from the "phone" extra, which is null when the screen was opened through
     * start(Context).
     */
    private String phone = "";
    /**
     * Registration prompt shown after a failed existence check; kept in a field so both dialog
     * buttons can dismiss it.
     */
    Dialog mydiaolog = null;

    public static void start(Context context) {
        Intent starter = new Intent(context, FindPwdActivity.class);
        context.startActivity(starter);
    }

    /**
     * Prefills the number through the "phone" extra that initview reads back.
     */
    public static void start(Context context, String phone) {
        Intent starter = new Intent();
        starter.setClass(context, FindPwdActivity.class);
        starter.putExtra("phone", phone);
        context.startActivity(starter);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_findpwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    @OnClick(R.id.ll_left)
    public void leftClck() {
        finish();
    }

    public void initview() {
        tv_title.setText("忘记密码");
        // A started activity always has an intent, so this branch runs on each launch. It styles
        // the submit button as active before any edit, even when no number was passed; the watcher
        // below restyles it only once the field changes.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            ss_input_find_pwd_phone.myContent.setText(phone);
            ss_input_find_pwd_sub.setBackgroundResource(R.drawable.selector_bt_login);
            ss_input_find_pwd_sub.setTextColor(getResources().getColor(R.color.ssBlueBtnBackColor));
        }
        iv_right_two.setVisibility(View.VISIBLE);
        iv_right_two.setImageResource(R.drawable.iv_kf_black);
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKefu();
            }
        });
        // Gray button when the trimmed text is empty, login style otherwise. This only sets the
        // look; next() repeats the blank check itself.
        ss_input_find_pwd_phone.myContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ss_input_find_pwd_phone.myContent.getText().toString().trim().length() == 0) {
                    ss_input_find_pwd_sub.setBackgroundResource(R.drawable.bt_gray_corners);
                    ss_input_find_pwd_sub.setTextColor(getResources().getColor(R.color.ssContentColor));
                } else {
                    ss_input_find_pwd_sub.setBackgroundResource(R.drawable.selector_bt_login);
                    ss_input_find_pwd_sub.setTextColor(getResources().getColor(R.color.ssBlueBtnBackColor));
                }
            }
        });
    }

    /**
     * 进入找回方式界面
     */
    private void checkExit() {
        // The body is {"mobile": field text}, untrimmed, so a number typed with surrounding spaces
        // passes next()'s check and is sent with the spaces.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", ss_input_find_pwd_phone.myContent.getText().toString());
        } catch (Exception e) {
        }
        // POSTs to CHECK_EXIST, tagged with this activity; both outcomes arrive in the callback
        // below.
        OkGo.<OKgoResponse<Object>>post(API.getInstance().CHECK_EXIST)
                .tag(this)
                .upJson(object)
                .execute(new JsonCallback<OKgoResponse<Object>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<Object>> response) {

                        // The raw field text becomes the "mobile" extra that
                        // FindPwdChooseStyleActivity.next reads.
                        FindPwdChooseStyleActivity.start(mContext, ss_input_find_pwd_phone.myContent.getText().toString());
                    }

                    @Override
                    public void onError(Response<OKgoResponse<Object>> response) {
                        // Only a ResponseErrorException is taken as "not registered"; any other
                        // failure falls back to JsonCallback's default error handling.
                        if (response.getException() instanceof ResponseErrorException) {
                            mydiaolog = DialogUtils.creatDialg("提示", mContext,
                                    "该手机号暂未注册聚方便，\n注册即可享受方便快捷的综合法律服务～",
                                    "再想想", "去注册", new MyDialogcallback() {
                                        @Override
                                        public void leftmethod(Dialog dialog) {
                                            mydiaolog.dismiss();
                                        }

                                        @Override
                                        public void rightmethod(Dialog dialog) {
                                            // Finishing before opening registration means back
                                            // from there does not return here.
                                            mydiaolog.dismiss();
                                            finish();
                                            RegistActivity.start(mContext);
                                        }
                                    });
                            mydiaolog.show();
                        } else {
                            super.onError(response);
                        }
                    }
                });

    }

    @OnClick(R.id.ss_input_find_pwd_sub)
    public void next() {
        // Blank or whitespace-only input sends no request, whatever the button looks like.
        if (ss_input_find_pwd_phone.myContent.getText().toString().trim().length() == 0) {
            return;
        }
        checkExit();

    }

    //重置密码成功后关闭页面
    @Subscribe
    public void resetpwdFinishpage(ResetPwdEvent event) {
        // FindPwdChooseStyleActivity has the same handler, so a delivered ResetPwdEvent closes
        // both recovery screens.
        finish();
    }

}
