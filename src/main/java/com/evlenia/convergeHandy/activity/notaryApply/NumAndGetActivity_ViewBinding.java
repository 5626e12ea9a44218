package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the read-only pickup or mail details and the back button.
 */
public final class NumAndGetActivity_ViewBinding implements Unbinder {
  private NumAndGetActivity target;

  private View ivBackNormalView;

  @UiThread
  public NumAndGetActivity_ViewBinding(NumAndGetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumAndGetActivity_ViewBinding(final NumAndGetActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", LinearLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.getWay = Utils.findRequiredViewAsType(source, R.id.getWay, "field 'getWay'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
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
    NumAndGetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.box = null;
    target.number = null;
    target.getWay = null;
    target.text = null;
    target.text1 = null;

    ivBackNormalView.setOnClickListener(null);
    ivBackNormalView = null;
  }
}
