/*
 * Connects DeliveryQuestionsActivity to its layout: the title goes into tv_title and taps on
 * iv_back call close(). unbind() reverses both, so it must run exactly once; a second call throws
 * IllegalStateException.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the title and the back button of the delivery FAQ.
 */
public final class DeliveryQuestionsActivity_ViewBinding implements Unbinder {
  private DeliveryQuestionsActivity target;

  private View ivBackView;

  @UiThread
  public DeliveryQuestionsActivity_ViewBinding(DeliveryQuestionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryQuestionsActivity_ViewBinding(final DeliveryQuestionsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The back view gets no activity field. It is kept only in ivBackView so that unbind() can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'close'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryQuestionsActivity target = this.target;
    // The fields are nulled through this local copy after target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
