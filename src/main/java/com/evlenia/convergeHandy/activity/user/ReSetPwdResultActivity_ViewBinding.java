/*
 * Binds ReSetPwdResultActivity's countdown TextView, its note TextView and its action button, and
 * routes debounced button clicks to unLog(). unbind() nulls the three fields and detaches the
 * listener, and a second call throws.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class ReSetPwdResultActivity_ViewBinding implements Unbinder {
  private ReSetPwdResultActivity target;

  private View unLogView;

  public ReSetPwdResultActivity_ViewBinding(ReSetPwdResultActivity target) {
    // Looks the views up in the window's decor view, so this constructor must run after the layout
    // is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ReSetPwdResultActivity_ViewBinding(final ReSetPwdResultActivity target, View source) {
    this.target = target;

    target.tv_reset_pwd_result_time = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd_result_time, "field 'tv_reset_pwd_result_time'", TextView.class);
    target.tv_reset_pwd_result_time_note = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd_result_time_note, "field 'tv_reset_pwd_result_time_note'", TextView.class);
    // One lookup serves both the bt_reset_pwd_result field and the unLog() click. castView
    // confirms the view is a Button, and the view is kept in unLogView for unbind().
    View view = Utils.findRequiredView(source, R.id.bt_reset_pwd_result, "field 'bt_reset_pwd_result' and method 'unLog'");
    target.bt_reset_pwd_result = Utils.castView(view, R.id.bt_reset_pwd_result, "field 'bt_reset_pwd_result'", Button.class);
    this.unLogView = view;
    // Debouncing drops a fast second tap, so unLog() does not post ResetPwdEvent or open
    // LoginActivity twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unLog();
      }
    });
  }

  @Override
  public void unbind() {
    ReSetPwdResultActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind() throws rather than running on a binding that
    // was already released.
    this.target = null;

    target.tv_reset_pwd_result_time = null;
    target.tv_reset_pwd_result_time_note = null;
    target.bt_reset_pwd_result = null;

    // Removes the button's listener so it no longer refers to the activity captured by the
    // anonymous class.
    this.unLogView.setOnClickListener(null);
    this.unLogView = null;
  }
}
