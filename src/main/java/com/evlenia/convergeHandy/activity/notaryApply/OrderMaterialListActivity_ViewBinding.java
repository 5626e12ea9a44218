/*
 * Connects an OrderMaterialListActivity to its layout. Ten views go into the activity's fields,
 * and three views get debounced handlers that call commit, goRequirement and close. Two of those
 * views, the finish button and the top header, are also fields, so each is looked up once and then
 * cast. unbind clears the fields, then detaches and drops the three listeners, and throws if
 * called a second time.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the material list with its progress header, empty view and hint; the requirement header,
 * back and finish are click targets.
 */
public final class OrderMaterialListActivity_ViewBinding implements Unbinder {
  private OrderMaterialListActivity target;

  /**
   * Held as a plain View because only the listener needs undoing; the typed Button lives in the
   * activity's finishButton.
   */
  private View finishButtonView;

  private View topViewView;

  private View backBtnView;

  @UiThread
  public OrderMaterialListActivity_ViewBinding(OrderMaterialListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderMaterialListActivity_ViewBinding(final OrderMaterialListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click: findRequiredView fetches the view untyped,
    // then castView demands a Button and names finishButton in the error if it is something else.
    view = Utils.findRequiredView(source, R.id.finish_button, "field 'finishButton' and method 'commit'");
    target.finishButton = Utils.castView(view, R.id.finish_button, "field 'finishButton'", Button.class);
    finishButtonView = view;
    // Each handler is a separate anonymous listener that captures the target parameter, which is
    // why that parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    // Lookup order does not matter; each field is found independently by id from the same source
    // view.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", LinearLayout.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    // Same single-lookup pattern as the finish button, with the header required to be a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.top_view, "field 'topView' and method 'goRequirement'");
    target.topView = Utils.castView(view, R.id.top_view, "field 'topView'", LinearLayout.class);
    topViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRequirement();
      }
    });
    target.bizName = Utils.findRequiredViewAsType(source, R.id.biz_name, "field 'bizName'", TextView.class);
    target.hintView = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'hintView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'close'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    OrderMaterialListActivity target = this.target;
    // The check reads the field before clearing it, so a repeated unbind throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.finishButton = null;
    target.tv_right = null;
    target.tv_title = null;
    target.emptyView = null;
    target.progressView = null;
    target.progressText = null;
    target.topView = null;
    target.bizName = null;
    target.hintView = null;

    // Only the three click views are stored here; the activity's own references were cleared
    // above, so these are the last view references this binding holds.
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    topViewView.setOnClickListener(null);
    topViewView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
