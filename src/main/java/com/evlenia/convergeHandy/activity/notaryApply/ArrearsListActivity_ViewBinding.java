/*
 * Connects the arrears list screen to ArrearsListActivity: the title, the SSFreshListView list,
 * the empty-state panel and its text. A tap on the left area of the title bar calls close. The
 * constructor fails on any missing id or wrong type. unbind clears the four fields and the
 * listener, and can run only once.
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
 * Binds the arrears list, its empty-state views and the back button.
 */
public final class ArrearsListActivity_ViewBinding implements Unbinder {
  private ArrearsListActivity target;

  private View llLeftView;

  @UiThread
  public ArrearsListActivity_ViewBinding(ArrearsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrearsListActivity_ViewBinding(final ArrearsListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // arrearsList is cast to SSFreshListView, so the view under arrears_list must be of that class
    // or the lookup fails.
    target.arrearsList = Utils.findRequiredViewAsType(source, R.id.arrears_list, "field 'arrearsList'", SSFreshListView.class);
    target.ll_nodata_default = Utils.findRequiredViewAsType(source, R.id.ll_nodata_default, "field 'll_nodata_default'", LinearLayout.class);
    target.tv_nodata_default = Utils.findRequiredViewAsType(source, R.id.tv_nodata_default, "field 'tv_nodata_default'", TextView.class);
    // The listener is set on ll_left, and the view is kept only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'close'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ArrearsListActivity target = this.target;
    // A second call throws here, before llLeftView, which is already null, is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.arrearsList = null;
    target.ll_nodata_default = null;
    target.tv_nodata_default = null;

    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
