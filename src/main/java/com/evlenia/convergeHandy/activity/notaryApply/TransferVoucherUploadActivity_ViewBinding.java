/*
 * Extends the shared material binding with two debounced handlers: iv_close_btn calls close and
 * tv_next_step calls back.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Adds the voucher screen's own buttons to the common material bindings; the parent binds the
 * shared header, alert and list and is unbound last.
 */
public final class TransferVoucherUploadActivity_ViewBinding extends MaterialCommonActivity_ViewBinding {
  /**
   * A separate typed reference, since this class needs a TransferVoucherUploadActivity to call
   * close and back.
   */
  private TransferVoucherUploadActivity target;

  private View ivCloseBtnView;

  private View tvNextStepView;

  @UiThread
  public TransferVoucherUploadActivity_ViewBinding(TransferVoucherUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferVoucherUploadActivity_ViewBinding(final TransferVoucherUploadActivity target, View source) {
    // The parent constructor binds the shared views first, so a missing shared id throws before
    // any handler here is wired.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'close'");
    ivCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The view named tv_next_step calls back, not a forward step; the method name is what runs.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'back'");
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here, before super.unbind, so the parent is never unbound twice through
    // this path.
    TransferVoucherUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivCloseBtnView.setOnClickListener(null);
    ivCloseBtnView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;

    // Mirrors the constructor in reverse: the handlers added here are released before the parent's
    // bindings.
    super.unbind();
  }
}
