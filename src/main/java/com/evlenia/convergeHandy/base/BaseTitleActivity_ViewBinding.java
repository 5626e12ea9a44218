/*
 * Binds the ll_left view of BaseTitleActivity. The constructor finds it under the source view,
 * which is the window's decor view by default, and sends debounced clicks to leftClck. unbind
 * removes the listener and drops both references.
 */
package com.evlenia.convergeHandy.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class BaseTitleActivity_ViewBinding implements Unbinder {
  private BaseTitleActivity target;

  private View llLeft;

  public BaseTitleActivity_ViewBinding(BaseTitleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseTitleActivity_ViewBinding(final BaseTitleActivity target, View source) {
    this.target = target;

    View view;
    // Throws if ll_left is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'leftClck'");
    llLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClck();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llLeft.setOnClickListener(null);
    llLeft = null;
  }
}
