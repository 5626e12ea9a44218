/*
 * Binds a MaterialIDCardActivity's title bar, alert area, front and back image views with their
 * select buttons, and its finish button. It wires seven debounced click listeners to activity
 * methods. Views that are both fields and click targets are found once, cast to their field type,
 * and kept in a Ref field. unbind nulls the eleven activity fields, then removes each listener,
 * and throws if called twice.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class MaterialIDCardActivity_ViewBinding implements Unbinder {
  private MaterialIDCardActivity target;

  /**
   * The seven Ref fields, one per clickable view, exist so unbind can remove their listeners.
   */
  private View backImageSelectButtonRef;

  private View backImageRef;

  private View frontImageSelectButtonRef;

  private View frontImageRef;

  private View buttonRef;

  private View alertCloseRef;

  private View ivLeftRef;

  public MaterialIDCardActivity_ViewBinding(MaterialIDCardActivity target) {
    // Using the decor view as the root means the content layout must already be set on the window;
    // a missing id throws from the lookups below.
    this(target, target.getWindow().getDecorView());
  }

  public MaterialIDCardActivity_ViewBinding(final MaterialIDCardActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.alertView = Utils.findRequiredViewAsType(source, R.id.alert_view, "field 'alertView'", LinearLayout.class);
    target.alertText = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'alertText'", TextView.class);
    // The quoted text names the field and method and is used only in the exception thrown if
    // back_image_select_button is absent.
    view = Utils.findRequiredView(source, R.id.back_image_select_button, "field 'backImageSelectButton' and method 'selectBackImage'");
    // castView throws IllegalStateException if the view found is not a LinearLayout.
    target.backImageSelectButton = Utils.castView(view, R.id.back_image_select_button, "field 'backImageSelectButton'", LinearLayout.class);
    backImageSelectButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBackImage();
      }
    });
    // The image itself is clickable as well as its select button, so each side has two handlers:
    // select...Image and onClick...Image.
    view = Utils.findRequiredView(source, R.id.back_image, "field 'backImage' and method 'onClickBackImage'");
    target.backImage = Utils.castView(view, R.id.back_image, "field 'backImage'", ImageView.class);
    backImageRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.front_image_select_button, "field 'frontImageSelectButton' and method 'selectFrontImage'");
    target.frontImageSelectButton = Utils.castView(view, R.id.front_image_select_button, "field 'frontImageSelectButton'", LinearLayout.class);
    frontImageSelectButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFrontImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.front_image, "field 'frontImage' and method 'onClickFrontImage'");
    target.frontImage = Utils.castView(view, R.id.front_image, "field 'frontImage'", ImageView.class);
    frontImageRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFrontImage();
      }
    });
    // Stored as a Button field and also wired to onFinish, so the activity can change the button
    // while its taps still reach onFinish.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onFinish'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    buttonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    // A missing id here throws before the alert close and left icon views are looked up, so their
    // listeners are never attached.
    target.ll_matraial_idcard_note = Utils.findRequiredViewAsType(source, R.id.ll_matraial_idcard_note, "field 'll_matraial_idcard_note'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.alert_close, "method 'closeAlert'");
    alertCloseRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAlert();
      }
    });
    // The left icon calls close. Because the debounce guard is shared, a tap here that lands in
    // the same burst as another bound view's tap is dropped.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MaterialIDCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw above.
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.topView = null;
    target.alertView = null;
    target.alertText = null;
    target.backImageSelectButton = null;
    target.backImage = null;
    target.frontImageSelectButton = null;
    target.frontImage = null;
    target.button = null;
    target.ll_matraial_idcard_note = null;

    // The anonymous listeners capture target, so removing them means the views no longer hold a
    // reference to this activity.
    backImageSelectButtonRef.setOnClickListener(null);
    backImageSelectButtonRef = null;
    backImageRef.setOnClickListener(null);
    backImageRef = null;
    frontImageSelectButtonRef.setOnClickListener(null);
    frontImageSelectButtonRef = null;
    frontImageRef.setOnClickListener(null);
    frontImageRef = null;
    buttonRef.setOnClickListener(null);
    buttonRef = null;
    alertCloseRef.setOnClickListener(null);
    alertCloseRef = null;
    ivLeftRef.setOnClickListener(null);
    ivLeftRef = null;
  }
}
