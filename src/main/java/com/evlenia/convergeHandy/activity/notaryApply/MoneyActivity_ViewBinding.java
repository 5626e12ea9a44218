/*
 * Binds a MoneyActivity's title, its pay, not-pay and no-channel containers, its buttons container
 * and its amount text. Four debounced clicks are routed to allPay, customPay, allPayClcik and
 * close. unbind nulls those seven fields, removes the four listeners, and throws on a repeated
 * call.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class MoneyActivity_ViewBinding implements Unbinder {
  private MoneyActivity target;

  private View allPayButtonRef;

  private View customPayRef;

  private View allPayRef;

  private View ivLeftRef;

  public MoneyActivity_ViewBinding(MoneyActivity target) {
    // Looks up views under the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MoneyActivity_ViewBinding(final MoneyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.payContainer = Utils.findRequiredViewAsType(source, R.id.pay_container, "field 'payContainer'", LinearLayout.class);
    target.notPayContainer = Utils.findRequiredViewAsType(source, R.id.not_pay_container, "field 'notPayContainer'", LinearLayout.class);
    target.noChannelContainer = Utils.findRequiredViewAsType(source, R.id.no_channel_container, "field 'noChannelContainer'", LinearLayout.class);
    // allPayButton is both a field and the allPay trigger, so it is found once and cast to Button.
    view = Utils.findRequiredView(source, R.id.all_pay_button, "field 'allPayButton' and method 'allPay'");
    target.allPayButton = Utils.castView(view, R.id.all_pay_button, "field 'allPayButton'", Button.class);
    allPayButtonRef = view;
    // All four listeners share the debounce guard, so tapping two pay views in one burst runs only
    // the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allPay();
      }
    });
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // custom_pay and all_pay only get listeners; the activity has no field for either.
    view = Utils.findRequiredView(source, R.id.custom_pay, "method 'customPay'");
    customPayRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customPay();
      }
    });
    // all_pay is a different id from all_pay_button and calls a different method, allPayClcik, so
    // the two taps run separate code.
    view = Utils.findRequiredView(source, R.id.all_pay, "method 'allPayClcik'");
    allPayRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allPayClcik();
      }
    });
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
    MoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind fails at the check above rather than on the
    // already-cleared Ref fields.
    this.target = null;

    target.tv_title = null;
    target.payContainer = null;
    target.notPayContainer = null;
    target.noChannelContainer = null;
    target.allPayButton = null;
    target.buttonsContainer = null;
    target.money = null;

    // Without removing these, the views would keep the anonymous listeners and, through them, the
    // activity.
    allPayButtonRef.setOnClickListener(null);
    allPayButtonRef = null;
    customPayRef.setOnClickListener(null);
    customPayRef = null;
    allPayRef.setOnClickListener(null);
    allPayRef = null;
    ivLeftRef.setOnClickListener(null);
    ivLeftRef = null;
  }
}
