/*
 * Connects MyCollectionActivity's list view, title and empty-state layout to their ids under a
 * root view, and wires the back icon to close and the home text to gohome through debouncing
 * listeners. The one-argument constructor takes the window's decor view as that root. The two
 * clicked views are kept so unbind can detach their listeners after nulling the activity's fields;
 * a second unbind throws.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSFreshListView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  /**
   * Both clickable views are held only so unbind can remove their listeners.
   */
  private View ivLeftView;
  private View tvGoHomeView;

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id or a view of the wrong type makes this constructor
    // throw, naming the field in the message.
    target.ss_fresh_view_user_my_collection = Utils.findRequiredViewAsType(source, R.id.ss_fresh_view_user_my_collection, "field 'ss_fresh_view_user_my_collection'", SSFreshListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.ll_nodata_default = Utils.findRequiredViewAsType(source, R.id.ll_nodata_default, "field 'll_nodata_default'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'gohome'");
    tvGoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gohome();
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    // A null target means unbind has already run, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ss_fresh_view_user_my_collection = null;
    target.tv_title = null;
    target.ll_nodata_default = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvGoHomeView.setOnClickListener(null);
    tvGoHomeView = null;
  }
}
