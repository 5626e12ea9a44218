/*
 * Connects a PayTypeActivity to its layout. It binds an online and an offline option, each with
 * its own checked and unchecked indicator and description, plus an offline box with three text
 * rows. Clicks on the option rows call checkOnline and checkOffline, the button calls nextStep,
 * and the left icon calls close. unbind nulls all thirteen fields and removes the four listeners,
 * and it throws if called again.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class PayTypeActivity_ViewBinding implements Unbinder {
  private PayTypeActivity target;

  private View onlineButtonView;

  private View offlineButtonView;

  private View buttonView;

  private View ivLeftView;

  public PayTypeActivity_ViewBinding(PayTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom, and the first missing or mistyped id throws IllegalStateException,
   * leaving later fields unset.
   */
  public PayTypeActivity_ViewBinding(final PayTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The whole option row is the click target; castView requires it to be a LinearLayout and
    // stores that same instance as onlineButton.
    view = Utils.findRequiredView(source, R.id.online_button, "field 'onlineButton' and method 'checkOnline'");
    target.onlineButton = Utils.castView(view, R.id.online_button, "field 'onlineButton'", LinearLayout.class);
    onlineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnline();
      }
    });
    // The unchecked marker is bound as plain View, while the checked marker must be a
    // LinearLayout.
    target.onlineUnCheck = Utils.findRequiredView(source, R.id.online_uncheck, "field 'onlineUnCheck'");
    target.onlineChecked = Utils.findRequiredViewAsType(source, R.id.online_checked, "field 'onlineChecked'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.offline_button, "field 'offlineButton' and method 'checkOffline'");
    target.offlineButton = Utils.castView(view, R.id.offline_button, "field 'offlineButton'", LinearLayout.class);
    offlineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOffline();
      }
    });
    // Same pairing as the online option, so each row has one checked and one unchecked view for
    // the activity to toggle.
    target.offlineUnCheck = Utils.findRequiredView(source, R.id.offline_uncheck, "field 'offlineUnCheck'");
    target.offlineChecked = Utils.findRequiredViewAsType(source, R.id.offline_checked, "field 'offlineChecked'", LinearLayout.class);
    // The descriptions and the offline box with its three texts are bound without listeners, so
    // only the activity decides what they show.
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
    target.offlineDesc = Utils.findRequiredViewAsType(source, R.id.offline_desc, "field 'offlineDesc'", TextView.class);
    target.offlineBox = Utils.findRequiredViewAsType(source, R.id.offline_box, "field 'offlineBox'", LinearLayout.class);
    target.offlineBank = Utils.findRequiredViewAsType(source, R.id.offline_bank, "field 'offlineBank'", TextView.class);
    target.offlineAccount = Utils.findRequiredViewAsType(source, R.id.offline_account, "field 'offlineAccount'", TextView.class);
    target.offlineName = Utils.findRequiredViewAsType(source, R.id.offline_name, "field 'offlineName'", TextView.class);
    // The button is found only to attach nextStep and has no activity field, so it cannot be
    // reached from the activity.
    view = Utils.findRequiredView(source, R.id.button, "method 'nextStep'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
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
    PayTypeActivity target = this.target;
    // Because target is nulled before clearing, a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.onlineButton = null;
    target.onlineUnCheck = null;
    target.onlineChecked = null;
    target.offlineButton = null;
    target.offlineUnCheck = null;
    target.offlineChecked = null;
    target.onlineDesc = null;
    target.offlineDesc = null;
    target.offlineBox = null;
    target.offlineBank = null;
    target.offlineAccount = null;
    target.offlineName = null;

    // Each of the four stored views loses its listener, which drops the handlers that reach the
    // activity through target.
    onlineButtonView.setOnClickListener(null);
    onlineButtonView = null;
    offlineButtonView.setOnClickListener(null);
    offlineButtonView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
