/*
 * Connects an OrderMaterialRequirementActivity to its layout. The title and list go into the
 * activity's fields, and the finishpage view gets a debounced handler that calls close. unbind
 * nulls both fields, detaches the listener and throws if called again.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the title and the requirement list of the read-only material requirements, and close.
 */
public final class OrderMaterialRequirementActivity_ViewBinding implements Unbinder {
  private OrderMaterialRequirementActivity target;

  /**
   * The view carrying the close handler, kept only so unbind can remove its listener.
   */
  private View finishpageView;

  @UiThread
  public OrderMaterialRequirementActivity_ViewBinding(OrderMaterialRequirementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderMaterialRequirementActivity_ViewBinding(final OrderMaterialRequirementActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The class names OkGo's R here; the id has the same value as the app's R.id.recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lzy.okgo.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // A missing finishpage id throws during construction rather than leaving close unreachable.
    view = Utils.findRequiredView(source, R.id.finishpage, "method 'close'");
    finishpageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    OrderMaterialRequirementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    // Fields are nulled so the activity no longer reaches the list once the binding is released.
    target.recyclerView = null;

    finishpageView.setOnClickListener(null);
    finishpageView = null;
  }
}
