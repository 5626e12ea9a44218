/*
 * Binds the CA info screen's title and container to FileCAInfoActivity fields and wires two
 * clicks: the button calls preview and the back icon calls close. unbind clears both once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class FileCAInfoActivity_ViewBinding implements Unbinder {
  private FileCAInfoActivity target;

  /**
   * Retained only for unbind; the button is not exposed to the activity as a field.
   */
  private View buttonView;

  private View ivLeftView;

  public FileCAInfoActivity_ViewBinding(FileCAInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileCAInfoActivity_ViewBinding(final FileCAInfoActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // A click-only binding: the view must exist, but no type is checked because it is used only as
    // a View.
    View view = Utils.findRequiredView(source, R.id.button, "method 'preview'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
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
    FileCAInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.container = null;

    // Both click views keep listeners that reference the activity, so each is detached before its
    // own reference is dropped.
    buttonView.setOnClickListener(null);
    buttonView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
