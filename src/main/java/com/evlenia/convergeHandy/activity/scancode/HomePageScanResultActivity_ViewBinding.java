/*
 * Connects HomePageScanResultActivity's title TextView and two clickable views to its field and
 * handlers, looking each one up by id under a root view. unbind undoes all of it once.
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

public class HomePageScanResultActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind is detected.
   */
  private HomePageScanResultActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View llLeftView;
  private View tvSureView;

  @UiThread
  public HomePageScanResultActivity_ViewBinding(HomePageScanResultActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageScanResultActivity_ViewBinding(final HomePageScanResultActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.tv_title_normal = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title_normal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'finishpage'");
    llLeftView = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the first
    // one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishpage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'sureGo'");
    tvSureView = view;
    // The same debouncing keeps a double tap on tv_sure from calling sureGo, and so sending the
    // POST, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureGo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageScanResultActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the activity's reference to the view.
    target.tv_title_normal = null;

    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
