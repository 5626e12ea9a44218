/*
 * Wires CertificateScanComeNoteActiviy's layout. The title view goes into tv_title_normal, the
 * back area calls finishpage and the go area calls goScan, each through a debouncing click
 * listener. Both clickable views are stored so unbind can clear their listeners. After unbind the
 * title field is null, and a second unbind throws.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class CertificateScanComeNoteActiviy_ViewBinding implements Unbinder {
  private CertificateScanComeNoteActiviy target;

  private View view7f0902af;

  private View view7f090294;

  /**
   * Takes views from the window's decor view, so the content view must already be in place.
   */
  public CertificateScanComeNoteActiviy_ViewBinding(CertificateScanComeNoteActiviy target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateScanComeNoteActiviy_ViewBinding(final CertificateScanComeNoteActiviy target,
      View source) {
    this.target = target;

    View view;
    target.tv_title_normal = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title_normal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'finishpage'");
    view7f0902af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishpage();
      }
    });
    // If the layout has no ll_certificate_scan_go id, the lookup fails here with an error naming
    // goScan.
    view = Utils.findRequiredView(source, R.id.ll_certificate_scan_go, "method 'goScan'");
    view7f090294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goScan();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateScanComeNoteActiviy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the title field leaves the activity holding no view references after unbind.
    target.tv_title_normal = null;

    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
    view7f090294.setOnClickListener(null);
    view7f090294 = null;
  }
}
