/*
 * Binds the fee list screen's title, four status texts and list container to FeeListActivity
 * fields, and makes the back icon call close. unbind, allowed once, clears those fields and the
 * icon's listener.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class FeeListActivity_ViewBinding implements Unbinder {
  private FeeListActivity target;

  private View ivLeftView;

  /**
   * This form binds against the activity's whole window, so the layout must already be set.
   */
  public FeeListActivity_ViewBinding(FeeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeeListActivity_ViewBinding(final FeeListActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The four status TextViews are looked up one by one; if any is missing from the layout, the
    // constructor throws before the rest are bound.
    target.waitPay = Utils.findRequiredViewAsType(source, R.id.wait_pay, "field 'waitPay'", TextView.class);
    target.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
    target.payed = Utils.findRequiredViewAsType(source, R.id.payed, "field 'payed'", TextView.class);
    target.waitRefund = Utils.findRequiredViewAsType(source, R.id.wait_refund, "field 'waitRefund'", TextView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    FeeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.waitPay = null;
    target.refund = null;
    target.payed = null;
    target.waitRefund = null;
    target.listContainer = null;

    // The back icon is the only view with a listener here, so it is the only one that needs
    // detaching.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
