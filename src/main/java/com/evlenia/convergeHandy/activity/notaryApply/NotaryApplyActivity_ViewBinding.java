/*
 * Connects NotaryApplyActivity to a layout that holds both the online and the on-site application
 * views. Nine activity fields are filled: the two mode buttons, the description EditText, the two
 * root ConstraintLayouts, the two RecyclerViews, the city label and the apply button. Nine views
 * forward taps to activity methods, and four of them are also among those fields. Each tapped view
 * is kept in its own binding field, so that unbind() can remove its listener after nulling the
 * activity's fields.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the online and on-site application views: mode buttons, party list, description, tenant list
 * and the city label, and the nine click handlers of the page.
 */
public final class NotaryApplyActivity_ViewBinding implements Unbinder {
  private NotaryApplyActivity target;

  private View btnApplyOnlineView;

  private View btnApplySiteView;

  private View tvHomeServiceCityNameView;

  private View applyButtonView;

  private View closeView;

  private View btnAddUserView;

  private View tvOrderNotaryButtonView;

  private View ivSerOuthouseView;

  private View tvNotrayMyOrderListView;

  @UiThread
  public NotaryApplyActivity_ViewBinding(NotaryApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotaryApplyActivity_ViewBinding(final NotaryApplyActivity target, View source) {
    this.target = target;

    View view;
    // btn_apply_online and btn_apply_site are looked up once and used twice. castView stores them
    // as Buttons in onlineButton and siteButton, and the same view then gets the listener for
    // onClickOnline() or onClickSite().
    view = Utils.findRequiredView(source, R.id.btn_apply_online, "field 'onlineButton' and method 'onClickOnline'");
    target.onlineButton = Utils.castView(view, R.id.btn_apply_online, "field 'onlineButton'", Button.class);
    btnApplyOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnline();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_site, "field 'siteButton' and method 'onClickSite'");
    target.siteButton = Utils.castView(view, R.id.btn_apply_site, "field 'siteButton'", Button.class);
    btnApplySiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSite();
      }
    });
    // Every lookup is required, so the one layout must contain the views of both modes:
    // notary_root_net and notary_root_sence with their RecyclerViews. A missing one throws
    // IllegalStateException.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc_edit_text, "field 'desc'", EditText.class);
    target.notary_root_net = Utils.findRequiredViewAsType(source, R.id.notary_root_net, "field 'notary_root_net'", ConstraintLayout.class);
    target.notary_root_sence = Utils.findRequiredViewAsType(source, R.id.notary_root_sence, "field 'notary_root_sence'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rv_notary_sence = Utils.findRequiredViewAsType(source, R.id.rv_notary_sence, "field 'rv_notary_sence'", RecyclerView.class);
    // The city label is shown through tv_home_service_city_name and also tapped to call
    // openchoosecity(). castView accepts a TextView or any subclass here.
    view = Utils.findRequiredView(source, R.id.tv_home_service_city_name, "field 'tv_home_service_city_name' and method 'openchoosecity'");
    target.tv_home_service_city_name = Utils.castView(view, R.id.tv_home_service_city_name, "field 'tv_home_service_city_name'", TextView.class);
    tvHomeServiceCityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openchoosecity();
      }
    });
    // apply_button is stored as button and its taps call apply(). As with every listener here, the
    // debounce ignores a second tap that comes before the main thread runs the re-enable post.
    view = Utils.findRequiredView(source, R.id.apply_button, "field 'button' and method 'apply'");
    target.button = Utils.castView(view, R.id.apply_button, "field 'button'", Button.class);
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
    // The remaining five views have no activity field: close, btn_add_user,
    // tv_order_notary_button, iv_ser_outhouse and tv_notray_my_order_list. They only call
    // closepage(), onAddUser(), openmySenceNotary(), openkf() and openmyorderList().
    view = Utils.findRequiredView(source, R.id.close, "method 'closepage'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closepage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_user, "method 'onAddUser'");
    btnAddUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_notary_button, "method 'openmySenceNotary'");
    tvOrderNotaryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openmySenceNotary();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ser_outhouse, "method 'openkf'");
    ivSerOuthouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openkf();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notray_my_order_list, "method 'openmyorderList'");
    tvNotrayMyOrderListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openmyorderList();
      }
    });
  }

  @Override
  public void unbind() {
    NotaryApplyActivity target = this.target;
    // Throws if unbind() already ran; after this line the binding holds no activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineButton = null;
    target.siteButton = null;
    target.desc = null;
    target.notary_root_net = null;
    target.notary_root_sence = null;
    target.recyclerView = null;
    target.rv_notary_sence = null;
    target.tv_home_service_city_name = null;
    target.button = null;

    // Listeners are removed through the binding's own view fields, which also cover the four views
    // whose activity fields were just nulled.
    btnApplyOnlineView.setOnClickListener(null);
    btnApplyOnlineView = null;
    btnApplySiteView.setOnClickListener(null);
    btnApplySiteView = null;
    tvHomeServiceCityNameView.setOnClickListener(null);
    tvHomeServiceCityNameView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    btnAddUserView.setOnClickListener(null);
    btnAddUserView = null;
    tvOrderNotaryButtonView.setOnClickListener(null);
    tvOrderNotaryButtonView = null;
    ivSerOuthouseView.setOnClickListener(null);
    ivSerOuthouseView = null;
    tvNotrayMyOrderListView.setOnClickListener(null);
    tvNotrayMyOrderListView = null;
  }
}
