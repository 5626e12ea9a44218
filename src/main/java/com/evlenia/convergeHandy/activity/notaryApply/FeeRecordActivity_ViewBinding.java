/*
 * Binds the fee record screen's list view, title and empty-state views to FeeRecordActivity fields
 * and routes back-icon clicks to close; unbind clears them once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFreshListView;

public final class FeeRecordActivity_ViewBinding implements Unbinder {
  private FeeRecordActivity target;

  private View ivLeftView;

  public FeeRecordActivity_ViewBinding(FeeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeeRecordActivity_ViewBinding(final FeeRecordActivity target, View source) {
    this.target = target;

    // The lookup casts to SSFreshListView, so the layout's record_list element must be that class
    // or a subclass, or binding throws.
    target.recordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordList'", SSFreshListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The empty-state container and its text are bound as separate fields, and each is required in
    // the layout.
    target.ll_nodata_default = Utils.findRequiredViewAsType(source, R.id.ll_nodata_default, "field 'll_nodata_default'", LinearLayout.class);
    target.tv_nodata_default = Utils.findRequiredViewAsType(source, R.id.tv_nodata_default, "field 'tv_nodata_default'", TextView.class);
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
    FeeRecordActivity target = this.target;
    // A second unbind reaches this with target already null and throws instead of repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordList = null;
    target.tv_title = null;
    target.ll_nodata_default = null;
    target.tv_nodata_default = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
