/*
 * Connects DeliveryRequirementActivity to its layout. The title, the top text and two
 * RecyclerViews go into the activity's fields. btn_left and btn_right are both stored and wired,
 * to onClickLeft() and onClickRight(), while iv_back calls close(). All lookups happen in the
 * constructor, and unbind() clears the six fields and the three listeners.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the two requirement lists and the tab buttons that switch between them; the tab buttons are
 * both fields and click targets.
 */
public final class DeliveryRequirementActivity_ViewBinding implements Unbinder {
  private DeliveryRequirementActivity target;

  private View btnLeftView;

  private View btnRightView;

  private View ivBackView;

  @UiThread
  public DeliveryRequirementActivity_ViewBinding(DeliveryRequirementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryRequirementActivity_ViewBinding(final DeliveryRequirementActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'topText'", TextView.class);
    // A view that is both a field and a click target is found once. castView then checks that it
    // is a Button, and the same View object gets the listener, so leftButton and btnLeftView are
    // one view.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftButton' and method 'onClickLeft'");
    target.leftButton = Utils.castView(view, R.id.btn_left, "field 'leftButton'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightButton' and method 'onClickRight'");
    target.rightButton = Utils.castView(view, R.id.btn_right, "field 'rightButton'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    // Both lists are required. A layout missing recyclerView1 or recyclerView2 throws
    // IllegalStateException before close() is wired.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'close'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryRequirementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.topText = null;
    target.leftButton = null;
    target.rightButton = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;

    // The listeners are removed through btnLeftView and btnRightView. Those still point to the
    // buttons, even though leftButton and rightButton were just nulled.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
