/*
 * Connects a TransferVoucherListActivity to its layout. The title and an SSFreshListView go into
 * the activity's fields, and iv_close_btn gets a debounced handler that calls close. unbind clears
 * both fields and the listener once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFreshListView;

/**
 * Binds the title and the voucher list, and the close button.
 */
public final class TransferVoucherListActivity_ViewBinding implements Unbinder {
  private TransferVoucherListActivity target;

  private View ivCloseBtnView;

  @UiThread
  public TransferVoucherListActivity_ViewBinding(TransferVoucherListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferVoucherListActivity_ViewBinding(final TransferVoucherListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The type check requires the app's own SSFreshListView, so a plain list view under this id
    // fails here.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", SSFreshListView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'close'");
    ivCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    TransferVoucherListActivity target = this.target;
    // A repeated unbind throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.list = null;

    ivCloseBtnView.setOnClickListener(null);
    ivCloseBtnView = null;
  }
}
