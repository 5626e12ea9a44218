/*
 * Binds SafeCenterActivity's title view and attaches debounced click listeners that forward to
 * close, rsetPwd and rsetTipPwd. The clicked views are held in fields so unbind can detach them;
 * unbind clears the title field and all three listeners and throws if called twice.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class SafeCenterActivity_ViewBinding implements Unbinder {
  private SafeCenterActivity target;

  private View view2131296844;

  private View view2131297515;

  private View view2131297516;

  public SafeCenterActivity_ViewBinding(SafeCenterActivity target) {
    // Uses the decor view as root, so lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public SafeCenterActivity_ViewBinding(final SafeCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // Required lookups throw when the id is missing from source, so a layout without any of these
    // entries fails as soon as binding runs.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_safe_center_pwd, "method 'rsetPwd'");
    view2131297515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rsetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_safe_center_tip_pwd, "method 'rsetTipPwd'");
    view2131297516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rsetTipPwd();
      }
    });
  }

  @Override
  public void unbind() {
    SafeCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.tv_title = null;

    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131297515.setOnClickListener(null);
    view2131297515 = null;
    view2131297516.setOnClickListener(null);
    view2131297516 = null;
  }
}
