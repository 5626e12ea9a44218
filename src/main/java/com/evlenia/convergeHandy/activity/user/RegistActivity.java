/*
 * Runs the registration entry screen: the user types a mobile number and submitting asks the
 * server whether an account already exists for it. A text watcher on the phone field keeps
 * isCanNext and the submit button's look in step with whether the field is empty. A success reply
 * shows the has-account notice; an error reply opens SendMsgActivity in REGIST mode with the
 * trimmed number. The title bar's right icon calls openKefu, and two links open the agreement
 * pages in a web view.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSInputView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.ss_input_regidter_phone)
    SSInputView ss_input_regidter_phone;// 电话
    @BindView(R.id.bt_submit_register)
    TextView bt_submit_register;
    @BindView(R.id.iv_right_two)
    ImageView iv_right_two;
    @BindView(R.id.tv_regist_has_account)
    TextView tv_regist_has_account;
    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    /**
     * Set only by the text watcher: true once the phone field holds any character, even
     * whitespace; submit returns at once while it is false.
     */
    private boolean isCanNext = false;
    private String phone;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegistActivity.class));
    }

    public static void start(Context context, String phone){
        Intent intent = new Intent();
        intent.setClass(context, RegistActivity.class);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_regist_;
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        tv_title.setText("注册");
        iv_right_two.setVisibility(View.VISIBLE);
        iv_right_two.setImageResource(R.drawable.iv_kf_black);
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKefu();
            }
        });

        // This runs before the watcher below is attached, so a prefilled number never passes
        // through onTextChanged and isCanNext stays false until the user edits the field.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            ss_input_regidter_phone.myContent.setText(phone);
        }

        ss_input_regidter_phone.myContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text greys the button out; any other text, for example a single space,
                // turns it blue and enables submit.
                if (s.toString().length() == 0) {
                    isCanNext = false;
                    bt_submit_register.setBackgroundResource(R.drawable.bt_gray_corners);
                    bt_submit_register.setTextColor(getResources().getColor(R.color.ssContentNoteColor));
                }else {
                    isCanNext = true;
                    bt_submit_register.setBackgroundResource(R.drawable.border_blue_corner);
                    bt_submit_register.setTextColor(getResources().getColor(R.color.ssBlueBtnBackColor));
                }
                // A typed change makes an earlier has-account result stale, so the notice is
                // hidden with INVISIBLE, which keeps its layout space.
                tv_regist_has_account.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交
     */
    @OnClick(R.id.bt_submit_register)
    public void submit() {
        if (!isCanNext) {
            return;
        }
        // isCanNext only checks raw length, so this trimmed check catches whitespace-only input: "
        // " has length 2 and passes the first test, but trims to length 0 and shows the toast.
        if (ss_input_regidter_phone.myContent.getText().toString().trim().length() == 0) {
            toastShort("注册手机号码不能为空");
            return;
        }
        checkExit();
    }

    private void checkExit() {
        // The request body is {"mobile": field text}, sent untrimmed here, while the number handed
        // to SendMsgActivity below is trimmed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", ss_input_regidter_phone.myContent.getText().toString());
        } catch (Exception e) {
        }
        // Hidden with GONE before the request so a notice from an earlier check does not stay up
        // while the server answers.
        tv_regist_has_account.setVisibility(View.GONE);
        OkGo.<OKgoResponse<Object>>post(API.getInstance().CHECK_EXIST).tag(this).upJson(jsonObject)
                .execute(new JsonCallback<OKgoResponse<Object>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<Object>> response) {

                        // A success reply means the number is already registered, so the notice is
                        // shown and no code is sent.
                        tv_regist_has_account.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<OKgoResponse<Object>> response) {
                        // 有看到不存在才可以发送
                        SendMsgActivity.start(mContext, ss_input_regidter_phone.myContent.getText().toString().trim(), SendMsgActivity.SendMsgType.REGIST);
                    }
                });
    }

    /**
     * 打开协议
     */
    @OnClick({R.id.tv_regist_xieyi, R.id.tv_regist_yinsi})
    public void openAgreement(TextView tv) {
        // If the clicked id matches neither case, the web view still opens with both values left
        // empty.
        String title = "";
        String url = "";
        switch (tv.getId()) {
            case R.id.tv_regist_xieyi:
                url = API.getInstance().getAgreeUrl();
                title = "聚方便服务协议";
                break;
            case R.id.tv_regist_yinsi:
                url = API.getInstance().getPolicyeUrl();
                title = "聚方便隐私政策";
                break;
        }
        WebViewActivity.start(this, url, title);
    }

    /**
     * Closes this screen when a ResetPwdEvent is posted on EventBus; it is delivered only while
     * this activity is registered with the bus.
     */
    @Subscribe
    public void resetpwdFinishpage(ResetPwdEvent event) {
        finish();
    }
}
