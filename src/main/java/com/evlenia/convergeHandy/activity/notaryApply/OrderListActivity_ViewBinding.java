/*
 * Connects an OrderListActivity to its inflated layout. The constructor looks up three required
 * views into the activity's fields and wires two debounced click handlers, and unbind undoes both.
 * Any lookup throws, naming the quoted field or method, if its id is absent or the view has
 * another type. Build it on the UI thread once the content view is set; unbind may run only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFreshListView;

/**
 * Binds the order list, the search bar and the title; fee records and close are click targets.
 */
public final class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View layoutFeeApplyView;

  private View btnCloseView;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // The one-argument form searches the window's decor view, so every id below must be inside the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", SSFreshListView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_fee_apply, "method 'goFeeRecord'");
    // Kept here rather than in the activity so that unbind can detach the listener later.
    layoutFeeApplyView = view;
    // Butter Knife's debouncing drops a click that lands before the main thread re-enables
    // debounced clicks after the previous one, so a fast double tap reaches goFeeRecord once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFeeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // The first call set target to null, so a second call always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderList = null;
    target.searchBar = null;
    target.tv_title = null;

    // The anonymous listeners hold target; clearing them stops the views from keeping the activity
    // reachable.
    layoutFeeApplyView.setOnClickListener(null);
    layoutFeeApplyView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
