/*
 * Connects HomeMineFragment's annotated fields and click methods to its inflated layout, in the
 * form ButterKnife.bind expects. The constructor looks up each id in the source view, requires it
 * to exist with the declared type, stores it on the fragment, and for clickable ids attaches a
 * debouncing listener that forwards to goLogin, goMsg, opIm or itemClick. Each clickable view is
 * also kept in a field here so unbind can detach its listener. unbind clears every fragment field
 * and listener and may run only once.
 */
package com.evlenia.convergeHandy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null first, so a second unbind is detected and
   * rejected.
   */
  private HomeMineFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners; several, such as the menu
   * items, have no matching field on the fragment.
   */
  private View rlUnloginedGoView;

  private View ivMineMsgView;

  private View ivMineKefuView;

  private View changeButtonView;

  private View itemCertificateView;

  private View ivPhoteView;

  private View itemBookView;

  private View itemOrderView;

  private View itemInvoiceView;

  private View itemBillView;

  private View itemMsgView;

  private View itemCollectionView;

  private View itemEvluateView;

  private View itemEmailView;

  private View llMineGoSettingView;

  /**
   * Each required lookup throws if its id is missing from the layout, naming the field or method
   * from the description string, so a layout lacking any of these ids fails at bind time rather
   * than on first use.
   */
  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    View view;
    // This view is both a bound field and the goLogin trigger, so one lookup feeds both:
    // findRequiredView, then castView to check its type.
    view = Utils.findRequiredView(source, R.id.rl_unlogined_go, "field 'rl_unlogined_go' and method 'goLogin'");
    target.rl_unlogined_go = Utils.castView(view, R.id.rl_unlogined_go, "field 'rl_unlogined_go'", RelativeLayout.class);
    rlUnloginedGoView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
    // goLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin();
      }
    });
    // Non-clickable fields use findRequiredViewAsType, which does the lookup and the type check in
    // one call.
    target.rl_top_log_bg = Utils.findRequiredViewAsType(source, R.id.rl_top_log_bg, "field 'rl_top_log_bg'", RelativeLayout.class);
    target.ll_mine_user_info = Utils.findRequiredViewAsType(source, R.id.ll_mine_user_info, "field 'll_mine_user_info'", LinearLayout.class);
    target.tv_un_long_note = Utils.findRequiredViewAsType(source, R.id.tv_un_long_note, "field 'tv_un_long_note'", TextView.class);
    target.tv_user_username = Utils.findRequiredViewAsType(source, R.id.tv_user_username, "field 'tv_user_username'", TextView.class);
    target.tv_user_identifi_sdata = Utils.findRequiredViewAsType(source, R.id.tv_user_identifi_sdata, "field 'tv_user_identifi_sdata'", TextView.class);
    target.tv_usercenter_identify_unsucess = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_identify_unsucess, "field 'tv_usercenter_identify_unsucess'", TextView.class);
    target.tv_usercenter_identify_note = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_identify_note, "field 'tv_usercenter_identify_note'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_msg, "field 'iv_mine_msg' and method 'goMsg'");
    target.iv_mine_msg = Utils.castView(view, R.id.iv_mine_msg, "field 'iv_mine_msg'", ImageView.class);
    ivMineMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_kefu, "field 'iv_mine_kefu' and method 'opIm'");
    target.iv_mine_kefu = Utils.castView(view, R.id.iv_mine_kefu, "field 'iv_mine_kefu'", ImageView.class);
    ivMineKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opIm();
      }
    });
    target.tv_mine_last_msg = Utils.findRequiredViewAsType(source, R.id.tv_mine_last_msg, "field 'tv_mine_last_msg'", TextView.class);
    target.tv_usercenter_identify_go_identify = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_identify_go_identify, "field 'tv_usercenter_identify_go_identify'", TextView.class);
    target.ll_usercenter_identify_unsucess = Utils.findRequiredViewAsType(source, R.id.ll_usercenter_identify_unsucess, "field 'll_usercenter_identify_unsucess'", LinearLayout.class);
    target.ll_usercenter_identify_sucess = Utils.findRequiredViewAsType(source, R.id.ll_usercenter_identify_sucess, "field 'll_usercenter_identify_sucess'", LinearLayout.class);
    target.ll_home_mine = Utils.findRequiredViewAsType(source, R.id.ll_home_mine, "field 'll_home_mine'", LinearLayout.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
    // The change button forwards the clicked view p0 so itemClick can branch on its id; every
    // itemClick binding below does the same.
    view = Utils.findRequiredView(source, R.id.change_button, "field 'changeButton' and method 'itemClick'");
    target.changeButton = Utils.castView(view, R.id.change_button, "field 'changeButton'", LinearLayout.class);
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // Menu entries from here on are bound only for clicks: no fragment field is assigned, just the
    // listener and the stored view.
    view = Utils.findRequiredView(source, R.id.item_certificate, "method 'itemClick'");
    itemCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phote, "method 'itemClick'");
    ivPhoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_book, "method 'itemClick'");
    itemBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order, "method 'itemClick'");
    itemOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_invoice, "method 'itemClick'");
    itemInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bill, "method 'itemClick'");
    itemBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_msg, "method 'itemClick'");
    itemMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_collection, "method 'itemClick'");
    itemCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_evluate, "method 'itemClick'");
    itemEvluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_email, "method 'itemClick'");
    itemEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_go_setting, "method 'itemClick'");
    llMineGoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call because target is cleared first. The fragment's
   * fields are nulled, which is what its null checks and catch blocks deal with after onDestroy,
   * then each stored clickable view loses its listener.
   */
  @Override
  public void unbind() {
    HomeMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_unlogined_go = null;
    target.rl_top_log_bg = null;
    target.ll_mine_user_info = null;
    target.tv_un_long_note = null;
    target.tv_user_username = null;
    target.tv_user_identifi_sdata = null;
    target.tv_usercenter_identify_unsucess = null;
    target.tv_usercenter_identify_note = null;
    target.iv_mine_msg = null;
    target.iv_mine_kefu = null;
    target.tv_mine_last_msg = null;
    target.tv_usercenter_identify_go_identify = null;
    target.ll_usercenter_identify_unsucess = null;
    target.ll_usercenter_identify_sucess = null;
    target.ll_home_mine = null;
    target.areaText = null;
    target.changeButton = null;

    // Removing each listener drops the view's reference to an anonymous listener that captures
    // target, so the views no longer keep the fragment reachable.
    rlUnloginedGoView.setOnClickListener(null);
    rlUnloginedGoView = null;
    ivMineMsgView.setOnClickListener(null);
    ivMineMsgView = null;
    ivMineKefuView.setOnClickListener(null);
    ivMineKefuView = null;
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
    itemCertificateView.setOnClickListener(null);
    itemCertificateView = null;
    ivPhoteView.setOnClickListener(null);
    ivPhoteView = null;
    itemBookView.setOnClickListener(null);
    itemBookView = null;
    itemOrderView.setOnClickListener(null);
    itemOrderView = null;
    itemInvoiceView.setOnClickListener(null);
    itemInvoiceView = null;
    itemBillView.setOnClickListener(null);
    itemBillView = null;
    itemMsgView.setOnClickListener(null);
    itemMsgView = null;
    itemCollectionView.setOnClickListener(null);
    itemCollectionView = null;
    itemEvluateView.setOnClickListener(null);
    itemEvluateView = null;
    itemEmailView.setOnClickListener(null);
    itemEmailView = null;
    llMineGoSettingView.setOnClickListener(null);
    llMineGoSettingView = null;
  }
}
