/*
 * Connects a PaySuccessActivity to its layout. It binds the title, a back icon, a number row with
 * its text, and a description row. Clicks on the icon call close, and clicks on the button call
 * back. unbind nulls every field and removes both listeners, and may run only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View ivLeftView;

  private View buttonView;

  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The iv_left view is both the backIcon field and the close trigger, so it is found once and
    // castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'backIcon' and method 'close'");
    target.backIcon = Utils.castView(view, R.id.iv_left, "field 'backIcon'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The drawNo row and its text are separate required views, so both ids must exist even when
    // the row is not shown.
    target.drawNoView = Utils.findRequiredViewAsType(source, R.id.drawNoView, "field 'drawNoView'", LinearLayout.class);
    target.drawNoText = Utils.findRequiredViewAsType(source, R.id.drawNo, "field 'drawNoText'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.descView, "field 'descView'", LinearLayout.class);
    // The button is kept only to receive the back listener and is not exposed to the activity.
    view = Utils.findRequiredView(source, R.id.button, "method 'back'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A repeat call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.backIcon = null;
    target.drawNoView = null;
    target.drawNoText = null;
    target.descView = null;

    // Listeners are detached in the same order they were attached, and each stored view reference
    // is dropped afterward.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
