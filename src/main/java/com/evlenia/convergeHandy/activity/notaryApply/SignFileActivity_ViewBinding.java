/*
 * Connects a SignFileActivity to its layout. A PDFView from the barteksc viewer library, a button
 * and the title go into the activity's fields, while btnSign and iv_close get debounced handlers
 * for goSign and close. unbind clears the three fields and both listeners, and throws if called
 * again.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import com.evlenia.convergeHandy.R;

/**
 * Binds the PDF view, the sign button and the title; sign and close are click targets.
 */
public final class SignFileActivity_ViewBinding implements Unbinder {
  private SignFileActivity target;

  private View btnSignView;

  private View ivCloseView;

  @UiThread
  public SignFileActivity_ViewBinding(SignFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignFileActivity_ViewBinding(final SignFileActivity target, View source) {
    this.target = target;

    View view;
    target.pdf = Utils.findRequiredViewAsType(source, R.id.pdf, "field 'pdf'", PDFView.class);
    // button is a plain field with no handler; the goSign click comes from the separate btnSign
    // view below.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // Only the untyped view is kept, so the layout's btnSign may be any View subclass.
    view = Utils.findRequiredView(source, R.id.btnSign, "method 'goSign'");
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SignFileActivity target = this.target;
    // Guards against a second call, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdf = null;
    target.button = null;
    target.tv_title = null;

    btnSignView.setOnClickListener(null);
    btnSignView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
