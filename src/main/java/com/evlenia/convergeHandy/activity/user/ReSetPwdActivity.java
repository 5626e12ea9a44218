/*
 * Password entry step for both registration and password reset. start() puts phone, code, needSms
 * and isregist into the Intent, and initview() reads them back. A text watcher caps the input at
 * 20 characters, checks it against Constant.pwdRegex and keeps isCanNext and the button style in
 * step with it. On tap, setPwd() sends either the register or the set-password POST, chosen by
 * isregist, and a successful reply opens ReSetPwdResultActivity. Back navigation is disabled, and
 * a ResetPwdEvent closes the screen.
 */
package com.evlenia.convergeHandy.activity.user;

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
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSInputView;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ReSetPwdActivity extends BaseActivity {
  @BindView(R.id.tv_title_normal) TextView tv_title;
  @BindView(R.id.iv_left) ImageView iv_left;
  @BindView(R.id.ss_input_reset_pwd) SSInputView ss_input_reset_pwd;
  @BindView(R.id.bt_reset_pwd) Button bt_reset_pwd;
  private String phone;
  private String code;
  private boolean needSms;
  /**
   * Written only by the text watcher, so it stays false until the user types a value that matches
   * Constant.pwdRegex.
   */
  private boolean isCanNext = false;
  Context mContext;
  /**
   * The extra keys here must match the ones read in initview() and setPwd(). isRegist is read
   * straight from the Intent at click time rather than stored in a field.
   */
  public static void start(Context context, String phone, String code, boolean needSms, boolean isRegist) {
    Intent starter = new Intent();
    starter.setClass(context, ReSetPwdActivity.class);
    starter.putExtra("phone",phone);
    starter.putExtra("code",code);
    starter.putExtra("needSms",needSms);
    starter.putExtra("isregist",isRegist);
    context.startActivity(starter);
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
   mContext=this;
    initview();
  }

  /**
   * The body is empty and does not call super, so the base back handling never runs and the system
   * back gesture does not leave this screen.
   */
  @Override
  public void onBackPressedSupport() {

  }

  /**
   * The empty handler matches iv_left being made invisible in initview(): the only way out is
   * through a successful request or a ResetPwdEvent.
   */
  @OnClick(R.id.iv_left)
  public void close() {
  }

  @OnClick(R.id.bt_reset_pwd)
  public void setPwd() {
    ss_input_reset_pwd.myContent.getText().toString().trim();
    if (!isCanNext){
      SSNoticeDialog.show(ReSetPwdActivity.this,"密码不符合规则，请重新设置密码");
      return;
    }
    if (!ss_input_reset_pwd.myContent.getText().toString().trim().matches(Constant.pwdRegex)){
    }else {
      // true sends the register request with mobile and pwd only; false sends the reset request
      // with needSms and the verification code.
      if (getIntent().getBooleanExtra("isregist",false)){
        // 注册
        regist(ss_input_reset_pwd.myContent.getText().toString().trim());
      }else {
        // 修改密码
        resetPwd(ss_input_reset_pwd.myContent.getText().toString().trim());
      }
      return;
    }
  }
  private void initview() {
    tv_title.setText("设置密码");
    // INVISIBLE rather than GONE keeps the icon's space in the title bar while hiding it.
    iv_left.setVisibility(View.INVISIBLE);
    if (getIntent() != null) {
      phone=getIntent().getStringExtra("phone");
      code=getIntent().getStringExtra("code");
      // needSms is read here and sent by resetPwd.
      needSms= getIntent().getBooleanExtra("needSms",false);
    }
    ss_input_reset_pwd.myContent.setHint("请设置6-20位（不能全是数字）" );
    ss_input_reset_pwd.myContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        s.toString();
        String text = s.toString();
        // 超过20位时截断
        if (text.length() > 20) {
          ss_input_reset_pwd.myContent.setText(text.substring(0, 20));
          ss_input_reset_pwd.myContent.requestFocus();
          ss_input_reset_pwd.myContent.setSelection(ss_input_reset_pwd.myContent.getText().length());
        }
        // Validates the text after truncation, so the button state and isCanNext reflect what
        // setPwd() will actually submit.
        if (!ss_input_reset_pwd.myContent.getText().toString().trim().matches(Constant.pwdRegex)){
          bt_reset_pwd.setBackgroundResource(R.drawable.bt_gray_corners);
          bt_reset_pwd.setTextColor(getResources().getColor(R.color.ssContentColor));
          isCanNext = false;

        }else {
          bt_reset_pwd.setBackgroundResource(R.drawable.border_blue_corner);
          bt_reset_pwd.setTextColor(getResources().getColor(R.color.ssBlueBtnBackColor));
          isCanNext = true;

        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

  }

  /**
   * Posts {mobile, pwd} as JSON, tagged with this activity. On success it finishes this screen and
   * opens the result page in registration mode.
   */
  private void regist(String pwd) {
    Map<String, Object> map = new HashMap<>();
    map.put("mobile",phone);
    map.put("pwd",pwd);
    ((PostRequest) ((PostRequest) OkGo.<OKgoResponse<Object>>post(API
        .getInstance()
        .REGISTER_USER)
        .upJson(new JSONObject(map))).tag(
        this)).execute(new JsonCallback<OKgoResponse<Object>>(mContext) {
      @Override
      public void onSuccess(Response<OKgoResponse<Object>> response) {
        super.onSuccess(response);
        finish();
        ReSetPwdResultActivity.start(mContext,phone,pwd,true);




      }
    });
  }

  /**
   * Posts mobile, needSms, newpasswd and verifyCode. The reply counts as success only when succeed
   * is true and code is 0; otherwise the server's msg is shown as a toast.
   */
  private void resetPwd(String newpasswd) {
    Map<String, Object> map = new HashMap<>();
    map.put("mobile",phone);
    map.put("needSms",needSms);
    map.put("newpasswd",newpasswd);
    map.put("verifyCode",code);
    ((PostRequest) ((PostRequest) OkGo.<OKgoResponse<UserInfoDateBean>>post(API
        .getInstance()
        .SET_PWD)
        .upJson(new JSONObject(map))).tag(
        this)).execute(new JsonCallback<OKgoResponse<UserInfoDateBean>>(mContext) {
      @Override
      public void onSuccess(Response<OKgoResponse<UserInfoDateBean>> response) {
      if (response.body().succeed&&response.body().code==0){
        ReSetPwdResultActivity.start(mContext,phone,newpasswd,false);
        finish();
      }else {
        toastShort(response.body().msg);
      }



      }
    });
  }


  @Override
  public int getViewByR() {
    return R.layout.activity_user_reset_pwd;
  }
  /**
   * A ResetPwdEvent posted from the result page closes this screen as well.
   */
  @Subscribe
  public void resetpwdFinishpage(ResetPwdEvent resetPwdEvent) {
    finish();
  }
}
