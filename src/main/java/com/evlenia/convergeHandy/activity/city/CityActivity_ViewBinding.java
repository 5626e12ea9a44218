/*
 * Connects the city picker's views to CityActivity's fields and sends three taps to it: the search
 * row to goSearch, the back arrow to finishPage and the relocation row to startLocation. The
 * constructor finds every id under the source view and fails on a missing id or a wrong type.
 * unbind nulls the fields, detaches the three listeners and may run only once. tv_title is bound
 * to the shared tv_title_normal id, so the layout must contain that title bar.
 */
package com.evlenia.convergeHandy.activity.city;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the city picker: current and searched location rows, the city grid and the relocation label.
 * Relocation, search and back each get a debounced click handler.
 */
public final class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  /**
   * These three views are held only so unbind can detach their listeners; of them, only
   * locationSearch also has an activity field.
   */
  private View locationSearchView;

  private View ivLeftView;

  private View relocationView;

  @UiThread
  public CityActivity_ViewBinding(CityActivity target) {
    // Looks ids up from the decor view, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityActivity_ViewBinding(final CityActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.locationCurrent = Utils.findRequiredViewAsType(source, R.id.location_current, "field 'locationCurrent'", TextView.class);
    // locationSearch is both a field and a click target, so it is found once and cast, and the
    // field and the listener are on the same view.
    view = Utils.findRequiredView(source, R.id.location_search, "field 'locationSearch' and method 'goSearch'");
    target.locationSearch = Utils.castView(view, R.id.location_search, "field 'locationSearch'", TextView.class);
    locationSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.checkCurrent = Utils.findRequiredViewAsType(source, R.id.check_current, "field 'checkCurrent'", ImageView.class);
    target.checkSearch = Utils.findRequiredViewAsType(source, R.id.check_search, "field 'checkSearch'", ImageView.class);
    target.labelRelocation = Utils.findRequiredViewAsType(source, R.id.label_relocation, "field 'labelRelocation'", TextView.class);
    // The back arrow and the relocation row are click-only, so their views are not checked against
    // a type.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'finishPage'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.relocation, "method 'startLocation'");
    relocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLocation();
      }
    });
  }

  @Override
  public void unbind() {
    CityActivity target = this.target;
    // A second call throws here, before it can detach listeners from references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.locationTv = null;
    target.locationCurrent = null;
    target.locationSearch = null;
    target.recyclerView = null;
    target.checkCurrent = null;
    target.checkSearch = null;
    target.labelRelocation = null;

    locationSearchView.setOnClickListener(null);
    locationSearchView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    relocationView.setOnClickListener(null);
    relocationView = null;
  }
}
