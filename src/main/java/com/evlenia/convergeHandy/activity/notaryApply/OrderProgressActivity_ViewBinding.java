/*
 * Connects an OrderProgressActivity to its layout. The two-argument constructor looks up each
 * required view by id and stores it in the activity's fields. It also attaches debounced click
 * handlers that call the activity's refresh and close methods. The one-argument constructor
 * searches from the activity window's decor view. The two click-only views are kept in private
 * fields so that unbind can later detach their listeners after nulling every activity field. The
 * expected call order is one construction followed by at most one unbind.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evlenia.convergeHandy.R;

public final class OrderProgressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private OrderProgressActivity target;

  /**
   * The activity has no field for this view; it is kept here only so unbind can remove its refresh
   * listener.
   */
  private View tipRefreshView;

  private View ivLeftView;

  /**
   * Searches the whole window, so the activity's content view must already be set, or every
   * required lookup fails.
   */
  public OrderProgressActivity_ViewBinding(OrderProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderProgressActivity_ViewBinding(final OrderProgressActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws IllegalStateException quoting the description if the id is
    // missing under source, and the AsType variant also rejects a view of the wrong class. Binding
    // therefore stops at the first bad view, and the fields after it stay unset.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.progressMain = Utils.findRequiredViewAsType(source, R.id.progress_main, "field 'progressMain'", LinearLayout.class);
    target.progressImg1 = Utils.findRequiredViewAsType(source, R.id.progress_top_img_1, "field 'progressImg1'", ImageView.class);
    // Dots and connector lines are bound as plain View, so the layout may use any widget type for
    // them.
    target.progressDot1 = Utils.findRequiredView(source, R.id.progress_top_dot_1, "field 'progressDot1'");
    // Step 1 has only a right connector and step 4 only a left one, while steps 2 and 3 have both:
    // four steps joined by three gaps.
    target.progressLine1Right = Utils.findRequiredView(source, R.id.progress_top_line1_right, "field 'progressLine1Right'");
    target.progressText1 = Utils.findRequiredViewAsType(source, R.id.progress_text_1, "field 'progressText1'", TextView.class);
    target.progressImg2 = Utils.findRequiredViewAsType(source, R.id.progress_top_img_2, "field 'progressImg2'", ImageView.class);
    target.progressDot2 = Utils.findRequiredView(source, R.id.progress_top_dot_2, "field 'progressDot2'");
    target.progressLine2Left = Utils.findRequiredView(source, R.id.progress_top_line2_left, "field 'progressLine2Left'");
    target.progressLine2Right = Utils.findRequiredView(source, R.id.progress_top_line2_right, "field 'progressLine2Right'");
    target.progressText2 = Utils.findRequiredViewAsType(source, R.id.progress_text_2, "field 'progressText2'", TextView.class);
    target.progressImg3 = Utils.findRequiredViewAsType(source, R.id.progress_top_img_3, "field 'progressImg3'", ImageView.class);
    target.progressDot3 = Utils.findRequiredView(source, R.id.progress_top_dot_3, "field 'progressDot3'");
    target.progressLine3Left = Utils.findRequiredView(source, R.id.progress_top_line3_left, "field 'progressLine3Left'");
    target.progressLine3Right = Utils.findRequiredView(source, R.id.progress_top_line3_right, "field 'progressLine3Right'");
    target.progressText3 = Utils.findRequiredViewAsType(source, R.id.progress_text_3, "field 'progressText3'", TextView.class);
    target.progressImg4 = Utils.findRequiredViewAsType(source, R.id.progress_top_img_4, "field 'progressImg4'", ImageView.class);
    target.progressDot4 = Utils.findRequiredView(source, R.id.progress_top_dot_4, "field 'progressDot4'");
    target.progressLine4Left = Utils.findRequiredView(source, R.id.progress_top_line4_left, "field 'progressLine4Left'");
    target.progressText4 = Utils.findRequiredViewAsType(source, R.id.progress_text_4, "field 'progressText4'", TextView.class);
    target.freshView = Utils.findRequiredViewAsType(source, R.id.fresh_view, "field 'freshView'", SmartRefreshLayout.class);
    // This id is taken from the okgo library's R class, not the app's, so the layout's list must
    // carry that library-declared id.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lzy.okgo.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names a method rather than a field, so the view is found only to receive a
    // listener and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.tip_refresh, "method 'refresh'");
    tipRefreshView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so refresh is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    OrderProgressActivity target = this.target;
    // The target is copied to a local and the field is nulled before anything is cleared, so a
    // repeated unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any activity code that runs after
    // unbind must not dereference them.
    target.tv_title = null;
    target.progressMain = null;
    target.progressImg1 = null;
    target.progressDot1 = null;
    target.progressLine1Right = null;
    target.progressText1 = null;
    target.progressImg2 = null;
    target.progressDot2 = null;
    target.progressLine2Left = null;
    target.progressLine2Right = null;
    target.progressText2 = null;
    target.progressImg3 = null;
    target.progressDot3 = null;
    target.progressLine3Left = null;
    target.progressLine3Right = null;
    target.progressText3 = null;
    target.progressImg4 = null;
    target.progressDot4 = null;
    target.progressLine4Left = null;
    target.progressText4 = null;
    target.freshView = null;
    target.recyclerView = null;

    // Removing the listeners drops the anonymous handlers, which capture the activity through the
    // final target parameter.
    tipRefreshView.setOnClickListener(null);
    tipRefreshView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
