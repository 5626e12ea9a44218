/*
 * Binds the fee detail screen's amount, number, pay-type, date and payer views to
 * FeeDetailActivity fields and sends back-icon clicks to close. All lookups run against a root
 * view in the constructor. unbind undoes them once, nulling every field and detaching the back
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

public final class FeeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check on it rejects a second call with
   * IllegalStateException.
   */
  private FeeDetailActivity target;

  private View ivLeftView;

  /**
   * Searches from the decor view, which holds the activity's content only after setContentView has
   * run.
   */
  public FeeDetailActivity_ViewBinding(FeeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeeDetailActivity_ViewBinding(final FeeDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws IllegalStateException here, so every listed
    // id must exist in the layout that source holds.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.drawNoView = Utils.findRequiredViewAsType(source, R.id.draw_no_view, "field 'drawNoView'", LinearLayout.class);
    target.drawNoText = Utils.findRequiredViewAsType(source, R.id.draw_no_text, "field 'drawNoText'", TextView.class);
    target.payTypeText = Utils.findRequiredViewAsType(source, R.id.pay_type_text, "field 'payTypeText'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.orderNoView = Utils.findRequiredViewAsType(source, R.id.order_no_view, "field 'orderNoView'", LinearLayout.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.payUserRow = Utils.findRequiredViewAsType(source, R.id.pay_user_row, "field 'payUserRow'", LinearLayout.class);
    target.payUser = Utils.findRequiredViewAsType(source, R.id.pay_user, "field 'payUser'", TextView.class);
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
    FeeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the guard above.
    this.target = null;

    target.tv_title = null;
    target.container = null;
    target.topTitle = null;
    target.money = null;
    target.drawNoView = null;
    target.drawNoText = null;
    target.payTypeText = null;
    target.payType = null;
    target.orderNoView = null;
    target.orderNo = null;
    target.orderDate = null;
    target.payUserRow = null;
    target.payUser = null;

    // Removing the listener drops its reference to the activity captured at construction; the view
    // field is then nulled as well.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
