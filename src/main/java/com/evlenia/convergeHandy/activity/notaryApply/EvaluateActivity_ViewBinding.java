/*
 * Connects EvaluateActivity to its layout. For the organization and for the user it stores the
 * avatar, name, star container, TagGroup and comment EditText. With the title and the right-hand
 * text, that makes twelve fields. Only iv_close is a tap target, and it calls close(). unbind()
 * nulls the twelve fields, detaches that one listener, and throws IllegalStateException on a
 * second call.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletro.android.taggroup.TagGroup;

import com.evlenia.convergeHandy.R;

/**
 * Binds both rating cards (organization and handler: avatar, name, stars, tags, comment) and the
 * close button.
 */
public final class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View ivCloseView;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.orgAvatar = Utils.findRequiredViewAsType(source, R.id.org_avatar, "field 'orgAvatar'", ImageView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    target.orgStarContainer = Utils.findRequiredViewAsType(source, R.id.org_star_container, "field 'orgStarContainer'", LinearLayout.class);
    // The tag lists must be TagGroup views. Any other view class under these ids makes the cast
    // check fail.
    target.orgtagListView = Utils.findRequiredViewAsType(source, R.id.org_tag_listView, "field 'orgtagListView'", TagGroup.class);
    // The comments are EditTexts with no listener here; the activity reads their text through
    // these fields.
    target.orgComment = Utils.findRequiredViewAsType(source, R.id.org_comment, "field 'orgComment'", EditText.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userStarContainer = Utils.findRequiredViewAsType(source, R.id.user_star_container, "field 'userStarContainer'", LinearLayout.class);
    target.usertagListView = Utils.findRequiredViewAsType(source, R.id.user_tag_listView, "field 'usertagListView'", TagGroup.class);
    target.userComment = Utils.findRequiredViewAsType(source, R.id.user_comment, "field 'userComment'", EditText.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // rightText is bound to tv_right but gets no click listener in this binding.
    target.rightText = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgAvatar = null;
    target.orgName = null;
    target.orgStarContainer = null;
    target.orgtagListView = null;
    target.orgComment = null;
    target.userAvatar = null;
    target.userName = null;
    target.userStarContainer = null;
    target.usertagListView = null;
    target.userComment = null;
    target.tv_title = null;
    target.rightText = null;

    // ivCloseView is the binding's only listener holder. Clearing it drops the listener's
    // reference to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
