/*
 * Connects the address search screen's keyword input, result list, no-result panel and note text
 * to the activity's fields, and sends the close button's taps to close. The constructor finds each
 * id under the source view and fails if one is missing or has the wrong type. unbind clears the
 * fields and detaches the close listener, and may run only once.
 */
package com.evlenia.convergeHandy.activity.city;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the keyword input, the result list and the no-result hint of the address search, and its
 * close button.
 */
public final class AddressSearchActivity_ViewBinding implements Unbinder {
  private AddressSearchActivity target;

  /**
   * Held only so unbind can detach the listener; close has no field on the activity.
   */
  private View closeView;

  @UiThread
  public AddressSearchActivity_ViewBinding(AddressSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSearchActivity_ViewBinding(final AddressSearchActivity target, View source) {
    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", RecyclerView.class);
    target.ll_city_search_nodata = Utils.findRequiredViewAsType(source, R.id.ll_city_search_nodata, "field 'll_city_search_nodata'", LinearLayout.class);
    target.tv_city_search_note = Utils.findRequiredViewAsType(source, R.id.tv_city_search_note, "field 'tv_city_search_note'", TextView.class);
    // Bound for its click only, so the view's type is not checked.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    AddressSearchActivity target = this.target;
    // A second call throws here, before it can use closeView, which is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.addressList = null;
    target.ll_city_search_nodata = null;
    target.tv_city_search_note = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
