/*
 * Connects a ServiceDetailActivity to its layout. Four tabs each have a label TextView, a
 * clickable LinearLayout row and an underline View. All four rows call the same switchContent with
 * the tapped row, so that method tells the tabs apart by the row it receives. Besides the content
 * list and title fields, five more views get handlers for docollection, goOrder, finishpage,
 * opensuperkefu and openTimeAndAddress, four of them found by numeric id. unbind nulls the
 * seventeen fields, detaches all nine listeners and throws if called twice.
 */
package com.evlenia.convergeHandy.activity.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the business detail tabs (label, row and underline each), the content list and the
 * collection views. Four handlers are bound by numeric id, as the class names them.
 */
public class ServiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Unlike the other bindings this class is not final, and this field is private, so a subclass
   * must keep its own typed target.
   */
  private ServiceDetailActivity target;

  /**
   * One field per click view so unbind can remove each listener; the four row views also exist as
   * typed fields on the activity.
   */
  private View llServiceDetailDetailView;

  private View llServiceDetailAskView;

  private View llServiceDetailZilioaView;

  private View llServiceDetailMoneyView;

  /**
   * Named after the numeric id it was found by, since that lookup uses no R.id name.
   */
  private View view2131296968;

  private View view2131297786;

  private View view2131296967;

  private View view2131296970;

  private View llServiceDetailOrgNameView;

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_service_detail_detail = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_detail, "field 'tv_service_detail_detail'", TextView.class);
    // The row is fetched once, cast to LinearLayout for the activity field, and given the tab
    // handler.
    view = Utils.findRequiredView(source, R.id.ll_service_detail_detail, "field 'll_service_detail_detail' and method 'switchContent'");
    target.ll_service_detail_detail = Utils.castView(view, R.id.ll_service_detail_detail, "field 'll_service_detail_detail'", LinearLayout.class);
    llServiceDetailDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into a LinearLayout for switchContent and throws,
        // naming doClick and switchContent parameter 0, if it is not one. Since p0 is the row
        // itself, a tap on the detail row passes ll_service_detail_detail.
        target.switchContent(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchContent", 0, LinearLayout.class));
      }
    });
    // Underlines are bound as plain Views, so any View type works in the layout.
    target.vw_service_detail_detail = Utils.findRequiredView(source, R.id.vw_service_detail_detail, "field 'vw_service_detail_detail'");
    target.tv_service_detail_ask = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_ask, "field 'tv_service_detail_ask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_service_detail_ask, "field 'll_service_detail_ask' and method 'switchContent'");
    target.ll_service_detail_ask = Utils.castView(view, R.id.ll_service_detail_ask, "field 'll_service_detail_ask'", LinearLayout.class);
    llServiceDetailAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Identical to the detail handler; the argument, not the listener, tells switchContent
        // which tab was tapped.
        target.switchContent(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchContent", 0, LinearLayout.class));
      }
    });
    target.vw_service_detail_ask = Utils.findRequiredView(source, R.id.vw_service_detail_ask, "field 'vw_service_detail_ask'");
    target.tv_service_detail_zilioa = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_zilioa, "field 'tv_service_detail_zilioa'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_service_detail_zilioa, "field 'll_service_detail_zilioa' and method 'switchContent'");
    target.ll_service_detail_zilioa = Utils.castView(view, R.id.ll_service_detail_zilioa, "field 'll_service_detail_zilioa'", LinearLayout.class);
    llServiceDetailZilioaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchContent(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchContent", 0, LinearLayout.class));
      }
    });
    target.vw_service_detail_zilioa = Utils.findRequiredView(source, R.id.vw_service_detail_zilioa, "field 'vw_service_detail_zilioa'");
    target.tv_service_detail_money = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_money, "field 'tv_service_detail_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_service_detail_money, "field 'll_service_detail_money' and method 'switchContent'");
    target.ll_service_detail_money = Utils.castView(view, R.id.ll_service_detail_money, "field 'll_service_detail_money'", LinearLayout.class);
    llServiceDetailMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchContent(Utils.<LinearLayout>castParam(p0, "doClick", 0, "switchContent", 0, LinearLayout.class));
      }
    });
    target.vw_service_detail_money = Utils.findRequiredView(source, R.id.vw_service_detail_money, "field 'vw_service_detail_money'");
    // One content list serves all four tabs; the binding provides no per-tab list.
    target.rc_service_detail_content = Utils.findRequiredViewAsType(source, R.id.rc_service_detail_content, "field 'rc_service_detail_content'", RecyclerView.class);
    // The capitalised field name is used as it stands and matches its id exactly.
    target.Tv_service_detail_org_name = Utils.findRequiredViewAsType(source, R.id.Tv_service_detail_org_name, "field 'Tv_service_detail_org_name'", TextView.class);
    target.iv_service_detail_collection = Utils.findRequiredViewAsType(source, R.id.iv_service_detail_collection, "field 'iv_service_detail_collection'", ImageView.class);
    target.tv_service_detail_collection = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_collection, "field 'tv_service_detail_collection'", TextView.class);
    target.tv_service_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_title, "field 'tv_service_detail_title'", TextView.class);
    // 2131296968 is R.id.ll_service_detail_collection, its value pinned by res/values/public.xml.
    view = Utils.findRequiredView(source, 2131296968, "method 'docollection'");
    // If the generated id ever differs from this number, findRequiredView throws here at
    // construction.
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docollection();
      }
    });
    // 2131297786 is R.id.tv_service_detail_order, its value pinned by res/values/public.xml.
    view = Utils.findRequiredView(source, 2131297786, "method 'goOrder'");
    view2131297786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOrder();
      }
    });
    // 2131296967 is R.id.ll_service_detail_back, its value pinned by res/values/public.xml.
    view = Utils.findRequiredView(source, 2131296967, "method 'finishpage'");
    // finishpage is reached only through this numeric-id view.
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishpage();
      }
    });
    // 2131296970 is R.id.ll_service_detail_kefu, its value pinned by res/values/public.xml.
    view = Utils.findRequiredView(source, 2131296970, "method 'opensuperkefu'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opensuperkefu();
      }
    });
    // Found through R.id like the tab rows, unlike the four lookups above.
    view = Utils.findRequiredView(source, R.id.ll_service_detail_org_name, "method 'openTimeAndAddress'");
    llServiceDetailOrgNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTimeAndAddress();
      }
    });
  }

  /**
   * CallSuper makes Android lint require any overriding unbind in a subclass to call this one, so
   * these fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is read before being cleared, so a second call is detected here and throws.
    ServiceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor has a matching line here; one left out would keep its
    // view reachable from the activity.
    target.tv_service_detail_detail = null;
    target.ll_service_detail_detail = null;
    target.vw_service_detail_detail = null;
    target.tv_service_detail_ask = null;
    target.ll_service_detail_ask = null;
    target.vw_service_detail_ask = null;
    target.tv_service_detail_zilioa = null;
    target.ll_service_detail_zilioa = null;
    target.vw_service_detail_zilioa = null;
    target.tv_service_detail_money = null;
    target.ll_service_detail_money = null;
    target.vw_service_detail_money = null;
    target.rc_service_detail_content = null;
    target.Tv_service_detail_org_name = null;
    target.iv_service_detail_collection = null;
    target.tv_service_detail_collection = null;
    target.tv_service_detail_title = null;

    // All nine listeners capture target: four tab rows, four numeric-id views and the org-name
    // row. Each is removed before its view reference is dropped.
    llServiceDetailDetailView.setOnClickListener(null);
    llServiceDetailDetailView = null;
    llServiceDetailAskView.setOnClickListener(null);
    llServiceDetailAskView = null;
    llServiceDetailZilioaView.setOnClickListener(null);
    llServiceDetailZilioaView = null;
    llServiceDetailMoneyView.setOnClickListener(null);
    llServiceDetailMoneyView = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131297786.setOnClickListener(null);
    view2131297786 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    llServiceDetailOrgNameView.setOnClickListener(null);
    llServiceDetailOrgNameView = null;
  }
}
