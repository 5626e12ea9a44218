/*
 * Connects ElecsActivity to its layout: the list and the title go into recyclerView and tv_title,
 * and taps on iv_close_activity call close(). unbind() nulls both fields and detaches that
 * listener, and it throws if called twice.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the e-certificate list and the close button.
 */
public final class ElecsActivity_ViewBinding implements Unbinder {
  private ElecsActivity target;

  private View ivCloseActivityView;

  @UiThread
  public ElecsActivity_ViewBinding(ElecsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecsActivity_ViewBinding(final ElecsActivity target, View source) {
    this.target = target;

    View view;
    // The class reads this id through com.lzy.okgo.R (its R import); aapt gives it the same value
    // as the app's R.id.recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lzy.okgo.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The title uses the tv_title_normal id shared with the other pages in this package, so this
    // layout must include that view as a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_activity, "method 'close'");
    ivCloseActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ElecsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_title = null;

    // The close view is reached through ivCloseActivityView because the activity holds no field
    // for it. Removing the listener drops its reference to the activity.
    ivCloseActivityView.setOnClickListener(null);
    ivCloseActivityView = null;
  }
}
