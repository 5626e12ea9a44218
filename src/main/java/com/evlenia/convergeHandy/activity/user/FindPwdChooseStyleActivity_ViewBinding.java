/*
 * Connects FindPwdChooseStyleActivity's title and right-icon fields to its layout. Taps on the SMS
 * button and the back area are routed to next and leftClck through debounced listeners, which
 * unbind removes again.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class FindPwdChooseStyleActivity_ViewBinding implements Unbinder {
  private FindPwdChooseStyleActivity target;

  private View view7f0900bd;

  private View view7f0902af;

  /**
   * Looks views up under the decor view, so the layout must already be set.
   */
  public FindPwdChooseStyleActivity_ViewBinding(FindPwdChooseStyleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdChooseStyleActivity_ViewBinding(final FindPwdChooseStyleActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_right_two = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'iv_right_two'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The SMS button has no field in the activity; the reference is kept only here so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_find_pwd_sms, "method 'next'");
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'leftClck'");
    view7f0902af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClck();
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdChooseStyleActivity target = this.target;
    // The null check makes a repeated unbind fail right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right_two = null;
    target.tv_title = null;

    // Detaching the listeners drops their captured reference to the activity.
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
  }
}
