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
 * Binds the per-party progress grid and its header texts, and the back button.
 */
public final class OperationProgressActivity_ViewBinding implements Unbinder {
  private OperationProgressActivity target;

  private View ivBackNormalView;

  @UiThread
  public OperationProgressActivity_ViewBinding(OperationProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperationProgressActivity_ViewBinding(final OperationProgressActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_normal, "method 'close'");
    ivBackNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    OperationProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.text1 = null;
    target.text2 = null;
    target.recyclerView = null;

    ivBackNormalView.setOnClickListener(null);
    ivBackNormalView = null;
  }
}
