/*
 * Connects a PayFailActivity to its layout. It binds only the title text and routes clicks on the
 * button and the left icon to back and close. unbind clears the title field and both listeners,
 * and it throws if called again.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class PayFailActivity_ViewBinding implements Unbinder {
  private PayFailActivity target;

  private View buttonView;

  private View ivLeftView;

  public PayFailActivity_ViewBinding(PayFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayFailActivity_ViewBinding(final PayFailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // Neither clickable view is stored on the activity; both are kept only here so unbind can
    // detach them.
    view = Utils.findRequiredView(source, R.id.button, "method 'back'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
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
    PayFailActivity target = this.target;
    // Copying the target and nulling the field first makes a second unbind throw rather than run
    // on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
