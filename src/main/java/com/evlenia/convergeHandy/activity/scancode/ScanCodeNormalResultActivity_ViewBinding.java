/*
 * Connects ScanCodeNormalResultActivity's two TextViews to its fields and the iv_left view to
 * finishPage, looking each one up under a root view. unbind undoes this once.
 */
package com.evlenia.convergeHandy.activity.scancode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class ScanCodeNormalResultActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind is detected.
   */
  private ScanCodeNormalResultActivity target;

  private View ivLeftView;

  @UiThread
  public ScanCodeNormalResultActivity_ViewBinding(ScanCodeNormalResultActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCodeNormalResultActivity_ViewBinding(final ScanCodeNormalResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView, naming the field in
    // the message.
    target.tv_code_scan_normal_result_content = Utils.findRequiredViewAsType(source, R.id.tv_code_scan_normal_result_content, "field 'tv_code_scan_normal_result_content'", TextView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    // The click is bound to iv_left, not to the tv_left text view bound just above.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'finishPage'");
    ivLeftView = view;
    // Debouncing makes a quick double tap call finishPage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanCodeNormalResultActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_code_scan_normal_result_content = null;
    target.tv_left = null;

    // The listener is detached before the reference is dropped, so the view no longer calls into
    // the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
