/*
 * Wires FindPwdActivity's bound fields and click handlers to its layout, and undoes that wiring in
 * unbind. The constructor looks up each view by id under a source view, assigns the four fields
 * and attaches debounced listeners that call next and leftClck. The two clickable views are kept
 * so unbind can detach their listeners.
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

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View view7f0904e4;

  private View view7f0902af;

  /**
   * Uses the activity's decor view as the lookup root, so the content view must already be set.
   */
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id. The same view
    // becomes the button field and also gets the click listener.
    view = Utils.findRequiredView(source, R.id.ss_input_find_pwd_sub, "field 'ss_input_find_pwd_sub' and method 'next'");
    target.ss_input_find_pwd_sub = Utils.castView(view, R.id.ss_input_find_pwd_sub, "field 'ss_input_find_pwd_sub'", Button.class);
    view7f0904e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.iv_right_two = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'iv_right_two'", ImageView.class);
    target.ss_input_find_pwd_phone = Utils.findRequiredViewAsType(source, R.id.ss_input_find_pwd_phone, "field 'ss_input_find_pwd_phone'", SSInputView.class);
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
    FindPwdActivity target = this.target;
    // Clearing target below makes a second unbind call throw instead of touching already-nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ss_input_find_pwd_sub = null;
    target.tv_title = null;
    target.iv_right_two = null;
    target.ss_input_find_pwd_phone = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f0904e4.setOnClickListener(null);
    view7f0904e4 = null;
    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
  }
}
