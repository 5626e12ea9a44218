/*
 * Binds ServiceTenantActivity's title text and tenant list fields by id and makes the ll_left view
 * call finishpage when tapped. unbind clears those fields and the click listener, and throws if it
 * is called a second time.
 */
package com.evlenia.convergeHandy.activity.service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class ServiceTenantActivity_ViewBinding implements Unbinder {
  private ServiceTenantActivity target;

  private View view2131296943;

  public ServiceTenantActivity_ViewBinding(ServiceTenantActivity target) {
    // Looks views up from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceTenantActivity_ViewBinding(final ServiceTenantActivity target, View source) {
    this.target = target;

    View view;
    target.rv_service_tenant_list = Utils.findRequiredViewAsType(source, R.id.rv_service_tenant_list, "field 'rv_service_tenant_list'", RecyclerView.class);
    target.tv_title_normal = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title_normal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'finishpage'");
    view2131296943 = view;
    // Debounced, so rapid repeat taps before the main thread runs again call finishpage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishpage();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceTenantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_service_tenant_list = null;
    target.tv_title_normal = null;

    // Detaching the listener drops the reference to the activity that it captured through target.
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
  }
}
