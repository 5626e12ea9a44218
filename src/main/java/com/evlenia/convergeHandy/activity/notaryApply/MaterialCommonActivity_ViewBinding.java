/*
 * Binds the views shared by the material screens onto a MaterialCommonActivity. Clicks on the
 * alert close view go to closeAlert and clicks on the left icon go to onClose. unbind nulls those
 * fields and detaches both listeners. The class is not final: the type-choose and universal
 * bindings extend it, calling this constructor first and this unbind last.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class MaterialCommonActivity_ViewBinding implements Unbinder {
  private MaterialCommonActivity target;

  private View alertCloseRef;

  private View ivLeftRef;

  public MaterialCommonActivity_ViewBinding(MaterialCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialCommonActivity_ViewBinding(final MaterialCommonActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.templateView = Utils.findRequiredViewAsType(source, R.id.template_view, "field 'templateView'", LinearLayout.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'downloadBtn'", Button.class);
    target.alertView = Utils.findRequiredViewAsType(source, R.id.alert_view, "field 'alertView'", LinearLayout.class);
    target.alertText = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'alertText'", TextView.class);
    // This id comes from the com.lzy.okgo library's R class rather than the app's, so the layout's
    // recycler view must use that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lzy.okgo.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // R.id.button is only stored here; subclasses attach their own listener to the same view.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    view = Utils.findRequiredView(source, R.id.alert_close, "method 'closeAlert'");
    alertCloseRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClose'");
    ivLeftRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    MaterialCommonActivity target = this.target;
    // Throws on a second call. In the subclasses this runs after their own fields are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.topView = null;
    target.templateView = null;
    target.downloadBtn = null;
    target.alertView = null;
    target.alertText = null;
    target.recyclerView = null;
    target.button = null;

    // This class set only two listeners, so only these two Refs are cleared.
    alertCloseRef.setOnClickListener(null);
    alertCloseRef = null;
    ivLeftRef.setOnClickListener(null);
    ivLeftRef = null;
  }
}
