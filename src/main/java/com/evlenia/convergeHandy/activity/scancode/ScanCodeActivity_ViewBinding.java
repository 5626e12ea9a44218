/*
 * Connects ScanCodeActivity's title TextView and ZXingView to its fields and the ll_left view to
 * finishpage, looking each one up under a root view. unbind undoes all of it once.
 */
package com.evlenia.convergeHandy.activity.scancode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evlenia.convergeHandy.R;

public class ScanCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind is detected.
   */
  private ScanCodeActivity target;

  private View llLeftView;

  @UiThread
  public ScanCodeActivity_ViewBinding(ScanCodeActivity target) {
    // Uses the window's decor view as the root, so every id must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCodeActivity_ViewBinding(final ScanCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title_normal = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title_normal'", TextView.class);
    // mZXingView has to be bound before onCreate calls setDelegate on it; a missing or wrongly
    // typed view throws here instead.
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zv_code_scan, "field 'mZXingView'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'finishpage'");
    llLeftView = view;
    // DebouncingOnClickListener ignores further taps until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishpage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanCodeActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_normal = null;
    // Clearing the field drops the activity's reference to the scanner view.
    target.mZXingView = null;

    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}
