/*
 * Connects an OrderSearchActivity to its layout. It binds the title, the search input, the history
 * tag group, the type and box views and the order list, and routes clicks on five views to the
 * activity's handler methods. When a view is both a field and a click target, it is found once
 * untyped and then cast, so the field and the listener refer to the same instance. unbind nulls
 * every field, removes all five listeners, and may run only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletro.android.taggroup.TagGroup;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFreshListView;

public final class OrderSearchActivity_ViewBinding implements Unbinder {
  private OrderSearchActivity target;

  private View leftButtonView;

  private View rightButtonView;

  private View cancelView;

  private View ivLeftView;

  private View clearView;

  public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in declaration order, and the first missing or mistyped view throws, so the fields
   * after it remain unset.
   */
  public OrderSearchActivity_ViewBinding(final OrderSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.historyTags = Utils.findRequiredViewAsType(source, R.id.history_tags, "field 'historyTags'", TagGroup.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.button_order_no, "field 'orderNo'", TextView.class);
    target.org = Utils.findRequiredViewAsType(source, R.id.button_org, "field 'org'", TextView.class);
    target.orgUser = Utils.findRequiredViewAsType(source, R.id.button_org_user, "field 'orgUser'", TextView.class);
    target.normalBox = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'normalBox'", LinearLayout.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", LinearLayout.class);
    // The view is found untyped first so it can take the listener. castView then checks that it is
    // a Button and throws IllegalStateException quoting the field if it is not.
    view = Utils.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'changeTypeLeft'");
    target.leftButton = Utils.castView(view, R.id.left_button, "field 'leftButton'", Button.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTypeLeft();
      }
    });
    // The "On" buttons are separate views with no listener, so only leftButton and rightButton
    // trigger changeTypeLeft and changeTypeRight.
    target.leftButtonOn = Utils.findRequiredViewAsType(source, R.id.left_button_on, "field 'leftButtonOn'", Button.class);
    view = Utils.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'changeTypeRight'");
    target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTypeRight();
      }
    });
    target.rightButtonOn = Utils.findRequiredViewAsType(source, R.id.right_button_on, "field 'rightButtonOn'", Button.class);
    // The list is bound as the app's own SSFreshListView type, so a plain list widget under this
    // id fails the type check.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", SSFreshListView.class);
    // cancel, iv_left and clear are bound only for clicks; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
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
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    OrderSearchActivity target = this.target;
    // A second call throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.input = null;
    target.historyTags = null;
    target.orderNo = null;
    target.org = null;
    target.orgUser = null;
    target.normalBox = null;
    target.searchBox = null;
    target.leftButton = null;
    target.leftButtonOn = null;
    target.rightButton = null;
    target.rightButtonOn = null;
    target.orderList = null;

    // Each stored view has its listener removed before the reference is dropped; skipping this
    // would leave handlers that still reach the activity.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
