/*
 * Binds UserWebViewActivity's web view and title fields to views found by id under a root view,
 * and sends debounced clicks on iv_left to the activity's close method; unbind clears the fields
 * and the listener once.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.tencent.smtt.sdk.WebView;

public class UserWebViewActivity_ViewBinding implements Unbinder {

  private UserWebViewActivity target;

  private View closeView;

  public UserWebViewActivity_ViewBinding(UserWebViewActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserWebViewActivity_ViewBinding(final UserWebViewActivity target, View source) {
    this.target = target;

    target.mwebview = Utils.findRequiredViewAsType(source, R.id.wv_user_webview, "field 'mwebview'", WebView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    UserWebViewActivity target = this.target;
    if (target == null) {
      // Calling unbind a second time throws rather than clearing twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mwebview = null;
    target.tv_title = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
