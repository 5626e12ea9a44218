/*
 * Connects a ServiceNodeActivity to its layout. The constructor looks up eight views by resource
 * id and assigns them to the activity's fields. It then hooks two image views so that taps call
 * the activity's closepage and openkefu methods. The two clicked views are kept in fields so that
 * unbind can detach their listeners. unbind may run only once, and after it the activity's view
 * fields are null.
 */
package com.evlenia.convergeHandy.activity.service;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class ServiceNodeActivity_ViewBinding implements Unbinder {
  private ServiceNodeActivity target;

  private View view2131296865;

  private View view2131296866;

  public ServiceNodeActivity_ViewBinding(ServiceNodeActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceNodeActivity_ViewBinding(final ServiceNodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or the view has another type; the quoted string
    // only names the field in that error.
    target.et_service_node_back = Utils.findRequiredViewAsType(source, R.id.et_service_node_back, "field 'et_service_node_back'", EditText.class);
    target.tv_service_node_super_title = Utils.findRequiredViewAsType(source, R.id.tv_service_node_super_title, "field 'tv_service_node_super_title'", TextView.class);
    target.tv_service_node_current_title = Utils.findRequiredViewAsType(source, R.id.tv_service_node_current_title, "field 'tv_service_node_current_title'", TextView.class);
    target.ll_nodata_default = Utils.findRequiredViewAsType(source, R.id.ll_nodata_default, "field 'll_nodata_default'", LinearLayout.class);
    target.iv_nodata_default = Utils.findRequiredViewAsType(source, R.id.iv_nodata_default, "field 'iv_nodata_default'", ImageView.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.rv_service_node_content = Utils.findRequiredViewAsType(source, R.id.rv_service_node_content, "field 'rv_service_node_content'", RecyclerView.class);
    target.rv_service_node_tuijian = Utils.findRequiredViewAsType(source, R.id.rv_service_node_tuijian, "field 'rv_service_node_tuijian'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_service_node_back, "method 'closepage'");
    view2131296865 = view;
    // The debouncing listener ignores further taps until the main thread runs the re-enable it
    // posts, so a quick double tap calls closepage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closepage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_node_kf, "method 'openkefu'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openkefu();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceNodeActivity target = this.target;
    // A second call finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_service_node_back = null;
    target.tv_service_node_super_title = null;
    target.tv_service_node_current_title = null;
    target.ll_nodata_default = null;
    target.iv_nodata_default = null;
    target.ll_data = null;
    target.rv_service_node_content = null;
    target.rv_service_node_tuijian = null;

    // Removing the listeners drops the reference to the activity that the anonymous listeners
    // captured through target.
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
  }
}
