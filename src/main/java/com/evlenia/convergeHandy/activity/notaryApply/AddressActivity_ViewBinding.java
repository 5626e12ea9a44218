/*
 * Connects the mail-address form to AddressActivity: the title, name, mobile, area and address
 * fields. A tap on the area row calls showPicker, the save button calls save and the close button
 * calls close. The constructor finds each id under the source view and fails on a missing id or a
 * wrong type. unbind clears the five fields, detaches the three listeners and can run only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the mail-address form; the area row opens the area picker, and the title-bar buttons save or
 * close.
 */
public final class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View areaView;

  private View tvSaveNomalView;

  private View closeNomalView;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    // area is bound as a TextView, unlike the EditText inputs around it, and it is both a field
    // and the showPicker trigger.
    view = Utils.findRequiredView(source, R.id.area, "field 'area' and method 'showPicker'");
    target.area = Utils.castView(view, R.id.area, "field 'area'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicker();
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    // Save and close use the title bar's tv_save_nomal and close_nomal ids and have no activity
    // fields; their views are kept only so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.tv_save_nomal, "method 'save'");
    tvSaveNomalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_nomal, "method 'close'");
    closeNomalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // A second call throws here, so the listener references are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.name = null;
    target.mobile = null;
    target.area = null;
    target.address = null;

    areaView.setOnClickListener(null);
    areaView = null;
    tvSaveNomalView.setOnClickListener(null);
    tvSaveNomalView = null;
    closeNomalView.setOnClickListener(null);
    closeNomalView = null;
  }
}
