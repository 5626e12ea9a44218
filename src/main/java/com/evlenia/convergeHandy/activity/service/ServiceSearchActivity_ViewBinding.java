/*
 * Binds ServiceSearchActivity to its views. Six view fields are looked up by id and assigned, and
 * two clickable views are wired to closepage and delSearchHistory. The activity's initview
 * dereferences these fields, so they must be bound before it runs. unbind reverses both steps and
 * may be called only once.
 */
package com.evlenia.convergeHandy.activity.service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFlowLayout;

public class ServiceSearchActivity_ViewBinding implements Unbinder {
  private ServiceSearchActivity target;

  private View view2131297790;

  private View view2131296867;

  public ServiceSearchActivity_ViewBinding(ServiceSearchActivity target) {
    // Searches from the window's decor view, which requires the activity's layout to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceSearchActivity_ViewBinding(final ServiceSearchActivity target, View source) {
    this.target = target;

    View view;
    target.et_service_node_search = Utils.findRequiredViewAsType(source, R.id.et_service_node_search, "field 'et_service_node_search'", EditText.class);
    target.rc_service_search = Utils.findRequiredViewAsType(source, R.id.rc_service_search, "field 'rc_service_search'", RecyclerView.class);
    target.ll_nodata_default = Utils.findRequiredViewAsType(source, R.id.ll_nodata_default, "field 'll_nodata_default'", LinearLayout.class);
    target.tv_nodata_default = Utils.findRequiredViewAsType(source, R.id.tv_nodata_default, "field 'tv_nodata_default'", TextView.class);
    // The history view must be an SSFlowLayout in the layout, or this lookup throws.
    target.sfl_service_search_search_history = Utils.findRequiredViewAsType(source, R.id.sfl_service_search_search_history, "field 'sfl_service_search_search_history'", SSFlowLayout.class);
    target.ll_service_search_search_history = Utils.findRequiredViewAsType(source, R.id.ll_service_search_search_history, "field 'll_service_search_search_history'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_service_node_search_cancle, "method 'closepage'");
    view2131297790 = view;
    // The debounced listener ignores repeat taps until the main thread runs the re-enable it
    // posts, so a quick double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closepage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_search_search_history_del, "method 'delSearchHistory'");
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delSearchHistory();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceSearchActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_service_node_search = null;
    target.rc_service_search = null;
    target.ll_nodata_default = null;
    target.tv_nodata_default = null;
    target.sfl_service_search_search_history = null;
    target.ll_service_search_search_history = null;

    // Clearing the click listeners releases the reference to the activity captured by each
    // anonymous listener.
    view2131297790.setOnClickListener(null);
    view2131297790 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
  }
}
