/*
 * Binds ReSetPwdActivity's title, back icon, password input and submit button. It routes debounced
 * clicks on the icon to close() and on the button to setPwd(). unbind() nulls every bound field
 * and detaches both listeners, and a second call throws.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSInputView;

public class ReSetPwdActivity_ViewBinding implements Unbinder {
  private ReSetPwdActivity target;

  private View ivLeftView;
  private View btResetPwdView;

  public ReSetPwdActivity_ViewBinding(ReSetPwdActivity target) {
    // Resolves the views against the window's decor view, so the layout must be inflated before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ReSetPwdActivity_ViewBinding(final ReSetPwdActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // One lookup serves both the iv_left field and the close() click. castView then checks that
    // the view really is an ImageView before assigning it.
    View view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'close'");
    target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
    this.ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.ss_input_reset_pwd = Utils.findRequiredViewAsType(source, R.id.ss_input_reset_pwd, "field 'ss_input_reset_pwd'", SSInputView.class);
    // The same pattern applies to the submit button: the view is found once, cast to Button for
    // the field, and kept in btResetPwdView so unbind() can remove its listener.
    View view2 = Utils.findRequiredView(source, R.id.bt_reset_pwd, "field 'bt_reset_pwd' and method 'setPwd'");
    target.bt_reset_pwd = Utils.castView(view2, R.id.bt_reset_pwd, "field 'bt_reset_pwd'", Button.class);
    this.btResetPwdView = view2;
    // Debouncing stops a quick double tap from calling setPwd() twice and sending two requests.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPwd();
      }
    });
  }

  @Override
  public void unbind() {
    ReSetPwdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so calling unbind() again fails at the null check instead of touching views
    // that were already released.
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.ss_input_reset_pwd = null;
    target.bt_reset_pwd = null;

    // Detaching both listeners drops the anonymous classes' references to the activity.
    this.ivLeftView.setOnClickListener(null);
    this.ivLeftView = null;
    this.btResetPwdView.setOnClickListener(null);
    this.btResetPwdView = null;
  }
}
