/*
 * Result page shown after registration or a password reset. It reads phone, pwd and isregist from
 * the Intent and runs a 3-second countdown with a 1-second tick. When the countdown ends,
 * registration mode logs in with the stored credentials, and reset mode saves the account, logs
 * out and posts ResetPwdEvent. The button either just closes (registration) or logs out and opens
 * LoginActivity (reset). ResetPwdEvent and RegistSucessEvent both finish the page, and onDestroy
 * cancels the timer.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.RegistSucessEvent;
import com.evlenia.convergeHandy.event.ResetPwdEvent;
import com.evlenia.convergeHandy.event.loginSucessEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 设置密码结果
 */
public class ReSetPwdResultActivity extends BaseActivity {

  @BindView(R.id.tv_reset_pwd_result_time) TextView tv_reset_pwd_result_time;
  @BindView(R.id.tv_reset_pwd_result_time_note) TextView tv_reset_pwd_result_time_note;

  @BindView(R.id.bt_reset_pwd_result) Button bt_reset_pwd_result;
  private MyCountDownTimer timer;
  private String phone;
  private String pwd;
  /**
   * The initializer value is replaced in onCreate, where the Intent default is false.
   */
  private boolean isregist=true;

  public static void start(Context context,String phone,String pwd,boolean isRegist) {
    Intent starter = new Intent();
    starter.setClass(context, ReSetPwdResultActivity.class);
    starter.putExtra("phone",phone);
    starter.putExtra("pwd",pwd);
    starter.putExtra("isregist",isRegist);
    context.startActivity(starter);
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initview();
    // The timer starts before isregist is read, which works because onFinish only reads the flag
    // three seconds later.
    if (timer == null) {
      timer = new MyCountDownTimer(3000, 1000);
    }
    timer.start();
    isregist=getIntent().getBooleanExtra("isregist",false);
    if (isregist){
      tv_reset_pwd_result_time_note.setText("秒后将自动登录");
      bt_reset_pwd_result.setText("暂不登录");
    }else {
      tv_reset_pwd_result_time_note.setText("秒后将自动跳转");
      bt_reset_pwd_result.setText("去登录");
    }
  }

  private void initview() {
    phone=getIntent().getStringExtra("phone");
    pwd=getIntent().getStringExtra("pwd");
  }

  @OnClick(R.id.bt_reset_pwd_result )
  public void unLog() {
    // Registration mode: posting ResetPwdEvent makes the ResetPwdEvent handlers in this class and
    // in ReSetPwdActivity call finish(), which closes the password-entry step too.
    if (isregist){
      // 暂不登陆  关闭注册页面
      EventBus.getDefault().post(new ResetPwdEvent());
      finish();

    }else {
      // Reset mode: logs out, closes the reset screens through the event, and then opens the login
      // screen.
      logout();
      EventBus.getDefault().post(new ResetPwdEvent());
      LoginActivity.start(ReSetPwdResultActivity.this);


    }
  }




  @Override
  public int getViewByR() {
    return R.layout.activity_user_reset_pwd_result;
  }


  private class MyCountDownTimer extends CountDownTimer {
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    /**
     * Integer division truncates the milliseconds, so a tick at 2999 shows 2 and one at 3000 shows
     * 3.
     */
    @Override public void onTick(long millisUntilFinished) {
      tv_reset_pwd_result_time.setText((millisUntilFinished / 1000)
       + "");
    }

    @Override public void onFinish() {
    if (isregist){
      // Registration mode logs in with the phone and pwd that were passed in through the Intent.
      getLogByPwd();
    }else {
      // 重置密码
      PreferencesProcess.prePutLastLoginAccount(phone);
      logout();
      EventBus.getDefault().post(new ResetPwdEvent());

    }
    }
  }
  /**
   * Posts {mobile, pwd} to the password-login endpoint. On success it saves the user and the
   * logged-in flag, posts ResetPwdEvent, RegistSucessEvent and loginSucessEvent, and finishes. On
   * failure it shows errorMsg and msg joined together in a dialog.
   */
  private void getLogByPwd( ) {
    Map<String, Object> map = new HashMap<>();
    map.put("mobile",phone);
 map.put("pwd",pwd);
    ((PostRequest) ((PostRequest) OkGo.<OKgoResponse<UserInfoDateBean>>post(API
        .getInstance()
        .LOGIN_BY_PWD)
        .tag(this)).upJson(new JSONObject(map))).execute(new JsonCallback<OKgoResponse<UserInfoDateBean>>(mContext) {
      @Override
      public void onSuccess(Response<OKgoResponse<UserInfoDateBean>> response) {
        if (response.body().succeed) {
          toastShort("登录成功");
          UserInfoDateBean user=response.body().object;
          PreferencesProcess.prePutUserInfo(user);
          PreferencesProcess.prePutUserLoginData(true);
          EventBus.getDefault().post(new ResetPwdEvent());
          EventBus.getDefault().post(new RegistSucessEvent());
          PreferencesProcess.prePutLastLoginAccount(phone);
          PreferencesProcess.prePutUserInfo(user);
          PreferencesProcess.prePutUserLoginData(true);
          EventBus.getDefault().post(new loginSucessEvent());
          finish();

        } else {
          SSNoticeDialog.show(mContext, response.body().errorMsg+response.body().msg);
        }
        }
    });
  }

  @Subscribe
  public void resetpwdFinishpage(ResetPwdEvent resetPwdEvent) {

    finish();
  }



  /**
   * Cancelling the timer keeps onFinish from sending a login or a logout after the page has
   * closed; timer is always non-null here because onCreate creates it.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    timer.cancel();
    timer = null;
  }

  /**
   * Closes this page when another screen posts RegistSucessEvent.
   */
  @Subscribe
  public void regidtsucess(RegistSucessEvent registSucessEvent) {
    finish();
  }
}
