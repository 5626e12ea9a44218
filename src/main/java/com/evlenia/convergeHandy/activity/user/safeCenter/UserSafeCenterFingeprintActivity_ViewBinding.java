/*
 * Connects UserSafeCenterFingeprintActivity to its layout: it assigns the title view to tv_title
 * and routes taps on the back icon and the fingerprint item to close and showFinger. unbind undoes
 * all of this and may run only once.
 */
package com.evlenia.convergeHandy.activity.user.safeCenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the title; back and the fingerprint switch are click targets.
 */
public class UserSafeCenterFingeprintActivity_ViewBinding implements Unbinder {
  private UserSafeCenterFingeprintActivity target;

  private View ivLeftView;

  private View imItemSafeCenterFingerView;

  @UiThread
  public UserSafeCenterFingeprintActivity_ViewBinding(UserSafeCenterFingeprintActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSafeCenterFingeprintActivity_ViewBinding(final UserSafeCenterFingeprintActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view has another type, naming the field
    // or method in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    // DebouncingOnClickListener drops extra taps that arrive before the first one is handled, so
    // close is not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_item_safe_center_finger, "method 'showFinger'");
    imItemSafeCenterFingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFinger();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSafeCenterFingeprintActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views stop
    // referencing the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    imItemSafeCenterFingerView.setOnClickListener(null);
    imItemSafeCenterFingerView = null;
  }
}
