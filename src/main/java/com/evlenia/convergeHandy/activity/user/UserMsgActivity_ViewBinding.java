/*
 * Binds UserMsgActivity's annotated fields to views found by id under a root view, and routes
 * clicks on iv_left to the activity's close method through a debouncing listener. unbind reverses
 * this once, nulling every bound field and detaching the click listener.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFreshListView;

public class UserMsgActivity_ViewBinding implements Unbinder {

  private UserMsgActivity target;

  private View closeView;

  public UserMsgActivity_ViewBinding(UserMsgActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public UserMsgActivity_ViewBinding(final UserMsgActivity target, View source) {
    this.target = target;

    // Each findRequiredView call throws if its id is absent from the layout, so every listed view
    // must exist in activity_user_msg.
    target.serviceBar = Utils.findRequiredView(source, R.id.service_bar, "field 'serviceBar'");
    target.chatBar = Utils.findRequiredView(source, R.id.chat_bar, "field 'chatBar'");
    target.serviceBtn = Utils.findRequiredView(source, R.id.service_btn, "field 'serviceBtn'");
    target.chatBtn = Utils.findRequiredView(source, R.id.chat_btn, "field 'chatBtn'");
    target.fresh_user_msg = Utils.findRequiredViewAsType(source, R.id.ss_fresh_user_msg, "field 'fresh_user_msg'", SSFreshListView.class);
    target.ll_nodata_default = Utils.findRequiredViewAsType(source, R.id.ll_nodata_default, "field 'll_nodata_default'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    closeView = view;
    // The debouncing listener ignores rapid repeat taps, so close is not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    UserMsgActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.serviceBar = null;
    target.chatBar = null;
    target.serviceBtn = null;
    target.chatBtn = null;
    target.fresh_user_msg = null;
    target.ll_nodata_default = null;
    target.tv_title = null;

    // Detaching the listener drops the anonymous listener's hold on the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
