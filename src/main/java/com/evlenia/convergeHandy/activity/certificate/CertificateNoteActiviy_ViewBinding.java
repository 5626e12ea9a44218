/*
 * Binds CertificateNoteActiviy's close button to finishPage through a debouncing click listener.
 * The button is kept in a field so unbind can later remove its listener, and unbind throws if it
 * is called a second time.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class CertificateNoteActiviy_ViewBinding implements Unbinder {
  private CertificateNoteActiviy target;

  private View view7f09057b;

  /**
   * Resolves views from the activity's window decor view, so the content must already be set.
   */
  public CertificateNoteActiviy_ViewBinding(CertificateNoteActiviy target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateNoteActiviy_ViewBinding(final CertificateNoteActiviy target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_certificate_note_close, "method 'finishPage'");
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateNoteActiviy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener drops the reference from the button back to the activity.
    view7f09057b.setOnClickListener(null);
    view7f09057b = null;
  }
}
