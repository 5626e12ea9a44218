/*
 * Binds LoginActivity's view fields and click handlers from a root view, and later unbinds them.
 * Each id is looked up through Utils, which fails with the given description if the view is
 * missing or has the wrong type, and each clickable view is stored in a private field. Every
 * listener captures target and calls one of its methods. unbind detaches those listeners and nulls
 * the activity's fields, and it may run only once.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSInputView;
import com.evlenia.lib.ssgesturelockview.GestureLockView;

/**
 * Binds the login modes (password, SMS, gesture, fingerprint) and their switches. The mode rows are
 * both fields and click targets and hand themselves to switchLogType.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call.
   */
  private LoginActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. tvLoginCloseView,
   * ivTitleCloseView and view2131296985 have no matching field on LoginActivity.
   */
  private View llUserLoginTypeTipsView;

  private View btLgoinPwdSubView;

  private View tvLoginForgetPwdView;

  private View llUserLoginTypePwdView;

  private View llUserLoginTypeSmsView;

  private View llUserLoginTypeGestureView;

  private View tvRegistView;

  private View tvLoginCloseView;

  private View ivTitleCloseView;

  private View view2131296985;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window. The
   * activity's content must already be set, or the required lookups fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a field only, with no click handler.
    target.gs_user_login_pattern_lock = Utils.findRequiredViewAsType(source, R.id.gs_user_login_pattern_lock, "field 'gs_user_login_pattern_lock'", GestureLockView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_login_type_tips, "field 'll_user_login_type_tips' and method 'switchLogType'");
    target.ll_user_login_type_tips = Utils.castView(view, R.id.ll_user_login_type_tips, "field 'll_user_login_type_tips'", LinearLayout.class);
    llUserLoginTypeTipsView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a LinearLayout and throws, naming
        // switchLogType, if it is not. switchLogType receives the tapped row itself.
        target.switchLogType(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchLogType", 0, LinearLayout.class));
      }
    });
    target.nameView = Utils.findRequiredViewAsType(source, R.id.ss_input_name, "field 'nameView'", SSInputView.class);
    target.pwdView = Utils.findRequiredViewAsType(source, R.id.ss_input_pwd, "field 'pwdView'", SSInputView.class);
    // The submit button is both stored as subBt and wired to loginSub.
    view = Utils.findRequiredView(source, R.id.bt_lgoin_pwd_sub, "field 'subBt' and method 'loginSub'");
    target.subBt = Utils.castView(view, R.id.bt_lgoin_pwd_sub, "field 'subBt'", Button.class);
    btLgoinPwdSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginSub();
      }
    });
    // These two containers are bound as fields only, with no click handler.
    target.ll_user_longin_pwd_code = Utils.findRequiredViewAsType(source, R.id.ll_user_longin_pwd_code, "field 'll_user_longin_pwd_code'", LinearLayout.class);
    target.ll_user_longin_gesture = Utils.findRequiredViewAsType(source, R.id.ll_user_longin_gesture, "field 'll_user_longin_gesture'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'tv_login_forget_pwd' and method 'forgetPwd'");
    target.tv_login_forget_pwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'tv_login_forget_pwd'", TextView.class);
    tvLoginForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    // Same wiring as the tips row. The pwd, sms and gesture rows each pass themselves to
    // switchLogType.
    view = Utils.findRequiredView(source, R.id.ll_user_login_type_pwd, "field 'll_user_login_type_pwd' and method 'switchLogType'");
    target.ll_user_login_type_pwd = Utils.castView(view, R.id.ll_user_login_type_pwd, "field 'll_user_login_type_pwd'", LinearLayout.class);
    llUserLoginTypePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLogType(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchLogType", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_login_type_sms, "field 'll_user_login_type_sms' and method 'switchLogType'");
    target.ll_user_login_type_sms = Utils.castView(view, R.id.ll_user_login_type_sms, "field 'll_user_login_type_sms'", LinearLayout.class);
    llUserLoginTypeSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLogType(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchLogType", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_login_type_gesture, "field 'll_user_login_type_gesture' and method 'switchLogType'");
    target.ll_user_login_type_gesture = Utils.castView(view, R.id.ll_user_login_type_gesture, "field 'll_user_login_type_gesture'", LinearLayout.class);
    llUserLoginTypeGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLogType(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchLogType", 0, LinearLayout.class));
      }
    });
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.tv_login_app_version = Utils.findRequiredViewAsType(source, R.id.tv_login_app_version, "field 'tv_login_app_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'goRegist'");
    target.tv_regist = Utils.castView(view, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRegist();
      }
    });
    // Both close views call close. Only the view is kept, and only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_login_close, "method 'close'");
    tvLoginCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_close, "method 'close'");
    ivTitleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // 2131296985 is R.id.ll_user_longin_finger, its value pinned by res/values/public.xml.
    view = Utils.findRequiredView(source, 2131296985, "method 'openFinger'");
    // Kept only so unbind can clear its listener. Taps on it call openFinger.
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFinger();
      }
    });
  }

  /**
   * Must be called at most once. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is nulled, so the rest of the method can still clear
    // the activity's fields.
    LoginActivity target = this.target;
    // A second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer refers to the views after unbinding.
    target.gs_user_login_pattern_lock = null;
    target.ll_user_login_type_tips = null;
    target.nameView = null;
    target.pwdView = null;
    target.subBt = null;
    target.ll_user_longin_pwd_code = null;
    target.ll_user_longin_gesture = null;
    target.tv_login_forget_pwd = null;
    target.ll_user_login_type_pwd = null;
    target.ll_user_login_type_sms = null;
    target.ll_user_login_type_gesture = null;
    target.errorText = null;
    target.tv_login_app_version = null;
    target.tv_regist = null;

    // Each listener is removed before its reference is dropped. The listeners hold target, so a
    // view that kept one would keep the activity reachable.
    llUserLoginTypeTipsView.setOnClickListener(null);
    llUserLoginTypeTipsView = null;
    btLgoinPwdSubView.setOnClickListener(null);
    btLgoinPwdSubView = null;
    tvLoginForgetPwdView.setOnClickListener(null);
    tvLoginForgetPwdView = null;
    llUserLoginTypePwdView.setOnClickListener(null);
    llUserLoginTypePwdView = null;
    llUserLoginTypeSmsView.setOnClickListener(null);
    llUserLoginTypeSmsView = null;
    llUserLoginTypeGestureView.setOnClickListener(null);
    llUserLoginTypeGestureView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
    tvLoginCloseView.setOnClickListener(null);
    tvLoginCloseView = null;
    ivTitleCloseView.setOnClickListener(null);
    ivTitleCloseView = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
  }
}
