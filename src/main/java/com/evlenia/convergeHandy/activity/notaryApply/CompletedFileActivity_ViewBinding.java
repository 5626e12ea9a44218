/*
 * Connects CompletedFileActivity to its layout. Ten views go into the activity's fields: the
 * title, the sign and read containers, the left and right buttons, the sign box, the watermark
 * image and the split button row. Three more views only forward taps, to chooseFileTOSend(),
 * chooseFileTOShare() and close(). Those three are kept in this binding's own fields because
 * unbind() needs them to remove the listeners. After unbind() every field it set is null.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the completed-file lists, the watermark and the split send/share buttons. The two buttons
 * that start sending and sharing are click targets only, with no field.
 */
public final class CompletedFileActivity_ViewBinding implements Unbinder {
  private CompletedFileActivity target;

  private View chooseFileTOSendView;

  private View chooseFileTOShareView;

  private View closeView;

  @UiThread
  public CompletedFileActivity_ViewBinding(CompletedFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletedFileActivity_ViewBinding(final CompletedFileActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.signContainer = Utils.findRequiredViewAsType(source, R.id.sign_container, "field 'signContainer'", LinearLayout.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'leftButton'", TextView.class);
    // rightButton must be a Button, while leftButton only has to be a TextView. A view of the
    // wrong class under either id makes the lookup throw IllegalStateException.
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", Button.class);
    target.signBox = Utils.findRequiredViewAsType(source, R.id.sign_box, "field 'signBox'", FrameLayout.class);
    target.waterImage = Utils.findRequiredViewAsType(source, R.id.water_image, "field 'waterImage'", ImageView.class);
    target.signFileContainer = Utils.findRequiredViewAsType(source, R.id.sign_file_container, "field 'signFileContainer'", LinearLayout.class);
    target.readFileContainer = Utils.findRequiredViewAsType(source, R.id.read_file_container, "field 'readFileContainer'", LinearLayout.class);
    target.readContainer = Utils.findRequiredViewAsType(source, R.id.read_container, "field 'readContainer'", LinearLayout.class);
    target.splitButtonContainer = Utils.findRequiredViewAsType(source, R.id.split_button_container, "field 'splitButtonContainer'", LinearLayout.class);
    // The send and share views are found with findRequiredView and never cast, so any View class
    // in the layout works for them.
    view = Utils.findRequiredView(source, R.id.chooseFileTOSend, "method 'chooseFileTOSend'");
    chooseFileTOSendView = view;
    // DebouncingOnClickListener drops a tap that arrives before its re-enable post has run on the
    // main thread. A quick double tap therefore calls chooseFileTOSend() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFileTOSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseFileTOShare, "method 'chooseFileTOShare'");
    chooseFileTOShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFileTOShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CompletedFileActivity target = this.target;
    // Throws if unbind() already ran, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.signContainer = null;
    target.leftButton = null;
    target.rightButton = null;
    target.signBox = null;
    target.waterImage = null;
    target.signFileContainer = null;
    target.readFileContainer = null;
    target.readContainer = null;
    target.splitButtonContainer = null;

    // Each anonymous listener holds the activity it was built with. Clearing the listeners stops
    // the views from keeping that activity reachable after unbinding.
    chooseFileTOSendView.setOnClickListener(null);
    chooseFileTOSendView = null;
    chooseFileTOShareView.setOnClickListener(null);
    chooseFileTOShareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
