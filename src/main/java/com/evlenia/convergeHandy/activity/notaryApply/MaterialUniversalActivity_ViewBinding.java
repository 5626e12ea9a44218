/*
 * Adds only a back click listener on the common button to the shared material bindings, and
 * releases that listener before the parent's unbind runs.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class MaterialUniversalActivity_ViewBinding extends MaterialCommonActivity_ViewBinding {
  private MaterialUniversalActivity target;

  private View buttonRef;

  public MaterialUniversalActivity_ViewBinding(MaterialUniversalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialUniversalActivity_ViewBinding(final MaterialUniversalActivity target, View source) {
    super(target, source);

    // Kept in its own field so the check in unbind fails on a second call before buttonRef,
    // already null, is dereferenced.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button, "method 'back'");
    buttonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MaterialUniversalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removes only the listener set here; the parent's listeners are removed in super.unbind.
    buttonRef.setOnClickListener(null);
    buttonRef = null;

    super.unbind();
  }
}
