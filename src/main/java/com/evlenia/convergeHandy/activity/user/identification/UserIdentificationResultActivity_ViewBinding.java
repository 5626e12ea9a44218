/*
 * Connects the activity's fields to the views in its layout and routes taps on the submit text to
 * goback. The two-argument constructor looks up each view by id, casts it, stores it in the
 * target's field and attaches a debouncing click listener. unbind reverses this by nulling the
 * fields, removing the listener and dropping the target, so it can succeed only once.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class UserIdentificationResultActivity_ViewBinding implements Unbinder {
  private UserIdentificationResultActivity target;

  /**
   * Keeps the clicked view so that unbind can detach its listener after the target's fields are
   * cleared.
   */
  private View view2131297679;

  public UserIdentificationResultActivity_ViewBinding(UserIdentificationResultActivity target) {
    // Searches the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserIdentificationResultActivity_ViewBinding(final UserIdentificationResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or if the view is of the wrong
    // type.
    target.iv_result_sucess = Utils.findRequiredViewAsType(source, R.id.iv_result_sucess, "field 'iv_result_sucess'", ImageView.class);
    target.iv_result_faile = Utils.findRequiredViewAsType(source, R.id.iv_result_faile, "field 'iv_result_faile'", ImageView.class);
    target.tv_identify_result_title = Utils.findRequiredViewAsType(source, R.id.tv_identify_result_title, "field 'tv_identify_result_title'", TextView.class);
    target.tv_identify_result_note = Utils.findRequiredViewAsType(source, R.id.tv_identify_result_note, "field 'tv_identify_result_note'", TextView.class);
    // The view is fetched once and serves as both the bound field and the source of the click.
    view = Utils.findRequiredView(source, R.id.tv_identify_result_sub, "field 'tv_identify_result_sub' and method 'goback'");
    target.tv_identify_result_sub = Utils.castView(view, R.id.tv_identify_result_sub, "field 'tv_identify_result_sub'", TextView.class);
    view2131297679 = view;
    // The debouncing listener drops rapid repeat clicks, which adds to the isfinish guard in
    // goback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
  }

  @Override
  public void unbind() {
    UserIdentificationResultActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_result_sucess = null;
    target.iv_result_faile = null;
    target.tv_identify_result_title = null;
    target.tv_identify_result_note = null;
    target.tv_identify_result_sub = null;

    // Clearing the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    view2131297679.setOnClickListener(null);
    view2131297679 = null;
  }
}
