/*
 * Connects a ReadFileActivity to its layout. The web view, progress bar and title go into the
 * activity's fields, and the title bar's return view gets a debounced handler that calls close.
 * unbind reverses this once and throws on a second call.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

import com.evlenia.convergeHandy.R;

/**
 * Binds the X5 web view, its progress bar and the title, and the return button.
 */
public final class ReadFileActivity_ViewBinding implements Unbinder {
  private ReadFileActivity target;

  private View bvTitleNormalReturnView;

  @UiThread
  public ReadFileActivity_ViewBinding(ReadFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadFileActivity_ViewBinding(final ReadFileActivity target, View source) {
    this.target = target;

    View view;
    // The type check requires the Tencent SDK WebView class, so a layout using
    // android.webkit.WebView under this id fails here.
    target.wv_webview = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'wv_webview'", WebView.class);
    // The field name differs from the id: progressBar is bound from pb_webview.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_webview, "field 'progressBar'", ProgressBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bv_title_normal_return, "method 'close'");
    bvTitleNormalReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ReadFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_webview = null;
    target.progressBar = null;
    target.tv_title = null;

    // The handler captures target, so it is removed before the view reference is dropped.
    bvTitleNormalReturnView.setOnClickListener(null);
    bvTitleNormalReturnView = null;
  }
}
