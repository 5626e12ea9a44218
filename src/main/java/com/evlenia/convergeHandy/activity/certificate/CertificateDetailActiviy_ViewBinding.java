/*
 * Connects CertificateDetailActiviy to its layout. The constructor looks up each required view in
 * the given root and stores it in the activity's fields. It routes clicks on the two tabs to
 * switchClick, the download button to downCertificate and the back area to finishpage. The four
 * clickable views are also kept in fields so unbind can detach their listeners. unbind may run
 * only once, and afterwards the activity's view fields are null.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class CertificateDetailActiviy_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CertificateDetailActiviy target;

  private View view7f090579;

  private View view7f090578;

  private View view7f09057a;

  private View view7f0902af;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  public CertificateDetailActiviy_ViewBinding(CertificateDetailActiviy target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateDetailActiviy_ViewBinding(final CertificateDetailActiviy target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting the description string if the layout lacks this
    // id. Both tabs share switchClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_certificate_detail_sign_switch, "field 'tv_certificate_detail_sign_switch' and method 'switchClick'");
    target.tv_certificate_detail_sign_switch = Utils.castView(view, R.id.tv_certificate_detail_sign_switch, "field 'tv_certificate_detail_sign_switch'", TextView.class);
    view7f09057a = view;
    // The debouncing listener ignores repeat taps that arrive before the previous tap has been
    // cleared, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_certificate_detail_content_switch, "field 'tv_certificate_detail_content_switch' and method 'switchClick'");
    target.tv_certificate_detail_content_switch = Utils.castView(view, R.id.tv_certificate_detail_content_switch, "field 'tv_certificate_detail_content_switch'", TextView.class);
    view7f090578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one call and are not kept here, since
    // unbind only needs to null the activity's fields for them.
    target.rv_certificate_detail_content = Utils.findRequiredViewAsType(source, R.id.rv_certificate_detail_content, "field 'rv_certificate_detail_content'", RecyclerView.class);
    target.vp_certificate_detail_sign = Utils.findRequiredViewAsType(source, R.id.vp_certificate_detail_sign, "field 'vp_certificate_detail_sign'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.rl_list_data = Utils.findRequiredViewAsType(source, R.id.rl_list_data, "field 'rl_list_data'", RelativeLayout.class);
    target.iv_fresh_to_top = Utils.findRequiredViewAsType(source, R.id.iv_fresh_to_top, "field 'iv_fresh_to_top'", ImageView.class);
    // The download button has no field on the activity; it is only wired to downCertificate.
    view = Utils.findRequiredView(source, R.id.tv_certificate_detail_down_certificate, "method 'downCertificate'");
    view7f090579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downCertificate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'finishpage'");
    view7f0902af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishpage();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateDetailActiviy target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_certificate_detail_sign_switch = null;
    target.tv_certificate_detail_content_switch = null;
    target.rv_certificate_detail_content = null;
    target.vp_certificate_detail_sign = null;
    target.tv_title = null;
    target.rl_list_data = null;
    target.iv_fresh_to_top = null;

    // Removing the listeners means the retained views no longer point back to the activity.
    view7f09057a.setOnClickListener(null);
    view7f09057a = null;
    view7f090578.setOnClickListener(null);
    view7f090578 = null;
    view7f090579.setOnClickListener(null);
    view7f090579 = null;
    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
  }
}
