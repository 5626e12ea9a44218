/*
 * Connects a PayActivity to its layout. It binds the amount text, the two payment-method rows with
 * their checked and unchecked indicators, and the pay button. Clicks on the two rows go to
 * changeAlipay and changeWxpay, the button goes to pay, and the left icon goes to close. unbind
 * reverses the bindings once and throws on a repeat call.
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

public final class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View alipayButtonView;

  private View wxpayButtonView;

  private View buttonView;

  private View ivLeftView;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout missing any of these ids throws during construction.
   */
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // The whole LinearLayout row is clickable, not just its icon, and castView rejects the row if
    // it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.alipay_button, "field 'alipayButton' and method 'changeAlipay'");
    target.alipayButton = Utils.castView(view, R.id.alipay_button, "field 'alipayButton'", LinearLayout.class);
    alipayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxpay_button, "field 'wxpayButton' and method 'changeWxpay'");
    target.wxpayButton = Utils.castView(view, R.id.wxpay_button, "field 'wxpayButton'", LinearLayout.class);
    wxpayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWxpay();
      }
    });
    target.alipayChecked = Utils.findRequiredViewAsType(source, R.id.alipay_checked, "field 'alipayChecked'", ImageView.class);
    // The unchecked markers are bound as plain View, while the checked markers must be ImageView.
    target.alipayUncheck = Utils.findRequiredView(source, R.id.alipay_uncheck, "field 'alipayUncheck'");
    target.wxpayChecked = Utils.findRequiredViewAsType(source, R.id.wxpay_checked, "field 'wxpayChecked'", ImageView.class);
    target.wxpayUncheck = Utils.findRequiredView(source, R.id.wxpay_uncheck, "field 'wxpayUncheck'");
    // The same Button instance is stored on the activity and wired to pay, so the activity can
    // change the button's state through its field.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'pay'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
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
    PayActivity target = this.target;
    // target doubles as the bound flag: non-null means the views are still attached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.money = null;
    target.alipayButton = null;
    target.wxpayButton = null;
    target.alipayChecked = null;
    target.alipayUncheck = null;
    target.wxpayChecked = null;
    target.wxpayUncheck = null;
    target.button = null;

    // Listeners are removed from the four stored views, including iv_left, which has no activity
    // field.
    alipayButtonView.setOnClickListener(null);
    alipayButtonView = null;
    wxpayButtonView.setOnClickListener(null);
    wxpayButtonView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
