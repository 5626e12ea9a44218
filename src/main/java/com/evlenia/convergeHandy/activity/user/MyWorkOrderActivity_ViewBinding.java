/*
 * Wires MyWorkOrderActivity's views: it finds the title TextView and stores it in tv_title, and it
 * attaches a debounced click on the left icon that calls close(). unbind() releases both and may
 * be called only once.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * 我的工单
 */
public class MyWorkOrderActivity_ViewBinding implements Unbinder {
  private MyWorkOrderActivity target;

  private View ivLeftView;

  public MyWorkOrderActivity_ViewBinding(MyWorkOrderActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set,
    // or a required view is not found and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public MyWorkOrderActivity_ViewBinding(final MyWorkOrderActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    View viewById = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    this.ivLeftView = viewById;
    // The debounced listener drops rapid repeat clicks, so close() is not called twice for one
    // quick double tap.
    viewById.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MyWorkOrderActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes a repeated unbind() call throw the exception above.
    this.target = null;

    target.tv_title = null;

    this.ivLeftView.setOnClickListener(null);
    this.ivLeftView = null;
  }
}
