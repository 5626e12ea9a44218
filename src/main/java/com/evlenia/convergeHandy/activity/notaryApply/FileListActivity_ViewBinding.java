/*
 * Binds the file list screen's title, progress button, read and sign containers with their
 * descriptions, hint view and right button to FileListActivity fields. Two clicks are wired: the
 * hint's close icon calls closeHint and the back icon calls close. One lookup binds the close icon
 * as both a field and a click target. unbind runs once, nulling all eleven fields and detaching
 * both listeners.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  private View closeButtonView;

  private View ivLeftView;

  public FileListActivity_ViewBinding(FileListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileListActivity_ViewBinding(final FileListActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // progressButton is typed LinearLayout, so the progress_button element must be a LinearLayout
    // or a subclass despite its name.
    target.progressButton = Utils.findRequiredViewAsType(source, R.id.progress_button, "field 'progressButton'", LinearLayout.class);
    target.readFileContainer = Utils.findRequiredViewAsType(source, R.id.read_file_container, "field 'readFileContainer'", LinearLayout.class);
    target.signFileContainer = Utils.findRequiredViewAsType(source, R.id.sign_file_container, "field 'signFileContainer'", LinearLayout.class);
    target.readContainer = Utils.findRequiredViewAsType(source, R.id.read_container, "field 'readContainer'", LinearLayout.class);
    target.readDesc = Utils.findRequiredViewAsType(source, R.id.read_desc, "field 'readDesc'", TextView.class);
    target.signContainer = Utils.findRequiredViewAsType(source, R.id.sign_container, "field 'signContainer'", LinearLayout.class);
    target.signDesc = Utils.findRequiredViewAsType(source, R.id.sign_desc, "field 'signDesc'", TextView.class);
    // The view at hint_view must be an androidx ConstraintLayout or a subclass, or this lookup
    // throws.
    target.hintView = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'hintView'", ConstraintLayout.class);
    // One lookup serves both the closeButton field and the closeHint click, so the view is found
    // once and then cast to ImageView.
    View view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'closeHint'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeHint();
      }
    });
    // rightButton is bound only as a field; no click handling is attached to it here.
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", Button.class);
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
    FileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.progressButton = null;
    target.readFileContainer = null;
    target.signFileContainer = null;
    target.readContainer = null;
    target.readDesc = null;
    target.signContainer = null;
    target.signDesc = null;
    target.hintView = null;
    target.closeButton = null;
    target.rightButton = null;

    // closeButtonView and ivLeftView are the only views given listeners, so only they are
    // detached.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
