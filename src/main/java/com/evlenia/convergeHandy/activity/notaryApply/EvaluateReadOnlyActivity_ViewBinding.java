/*
 * Wires the read-only evaluation screen's views into EvaluateReadOnlyActivity fields and sends
 * back-icon clicks to its close method. The constructor finds each view by id under a root view,
 * stores it in the matching field, and keeps the back icon so unbind can detach its listener
 * later. unbind reverses all of this and may run only once per binding.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class EvaluateReadOnlyActivity_ViewBinding implements Unbinder {
  private EvaluateReadOnlyActivity target;

  private View ivLeftView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * layout is set; otherwise the first required lookup fails.
   */
  public EvaluateReadOnlyActivity_ViewBinding(EvaluateReadOnlyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateReadOnlyActivity_ViewBinding(final EvaluateReadOnlyActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the given class, so a layout lacking any of these ids stops
    // binding here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightText'", TextView.class);
    target.orgAvatar = Utils.findRequiredViewAsType(source, R.id.org_avatar, "field 'orgAvatar'", ImageView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    target.orgStarContainer = Utils.findRequiredViewAsType(source, R.id.org_star_container, "field 'orgStarContainer'", LinearLayout.class);
    target.orgLabels = Utils.findRequiredViewAsType(source, R.id.org_labels, "field 'orgLabels'", TextView.class);
    target.orgComment = Utils.findRequiredViewAsType(source, R.id.org_comment, "field 'orgComment'", TextView.class);
    target.orgDate = Utils.findRequiredViewAsType(source, R.id.org_date, "field 'orgDate'", TextView.class);
    target.orgStatus = Utils.findRequiredViewAsType(source, R.id.org_status, "field 'orgStatus'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userStarContainer = Utils.findRequiredViewAsType(source, R.id.user_star_container, "field 'userStarContainer'", LinearLayout.class);
    target.userLabels = Utils.findRequiredViewAsType(source, R.id.user_labels, "field 'userLabels'", TextView.class);
    target.userComment = Utils.findRequiredViewAsType(source, R.id.user_comment, "field 'userComment'", TextView.class);
    target.userDate = Utils.findRequiredViewAsType(source, R.id.user_date, "field 'userDate'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    // The debouncing listener drops a repeat click that lands before its posted re-enable runs, so
    // a quick double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateReadOnlyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rightText = null;
    target.orgAvatar = null;
    target.orgName = null;
    target.orgStarContainer = null;
    target.orgLabels = null;
    target.orgComment = null;
    target.orgDate = null;
    target.orgStatus = null;
    target.userAvatar = null;
    target.userName = null;
    target.userStarContainer = null;
    target.userLabels = null;
    target.userComment = null;
    target.userDate = null;
    target.userStatus = null;

    // The anonymous listener captured the constructor's target parameter, so removing it is what
    // stops the icon from holding the activity once this.target is nulled.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
