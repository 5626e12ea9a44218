/*
 * Extends the common material binding. The super constructor binds the shared views first, then
 * this class adds the choose containers and texts and sets a back listener on the button. unbind
 * clears this class's own fields and listener before calling the parent's unbind, which clears the
 * shared views.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class MaterialTypeChooseActivity_ViewBinding extends MaterialCommonActivity_ViewBinding {
  /**
   * Separate from the parent's private target, so this class's null check guards only its own
   * fields.
   */
  private MaterialTypeChooseActivity target;

  private View buttonRef;

  public MaterialTypeChooseActivity_ViewBinding(MaterialTypeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialTypeChooseActivity_ViewBinding(final MaterialTypeChooseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.chooseContainer = Utils.findRequiredViewAsType(source, R.id.choose_container, "field 'chooseContainer'", LinearLayout.class);
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.choose_text, "field 'chooseText'", TextView.class);
    target.ll_choose_container_super = Utils.findRequiredViewAsType(source, R.id.ll_choose_container_super, "field 'll_choose_container_super'", LinearLayout.class);
    target.ll_choose_type_container = Utils.findRequiredViewAsType(source, R.id.ll_choose_type_container, "field 'll_choose_type_container'", LinearLayout.class);
    target.ll_choose_type_text = Utils.findRequiredViewAsType(source, R.id.ll_choose_type_text, "field 'll_choose_type_text'", TextView.class);
    // This is the same view the parent stores as target.button. The parent sets no listener on it,
    // so this is its only click handler.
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
    MaterialTypeChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseContainer = null;
    target.chooseText = null;
    target.ll_choose_container_super = null;
    target.ll_choose_type_container = null;
    target.ll_choose_type_text = null;

    buttonRef.setOnClickListener(null);
    buttonRef = null;

    // Runs last so the parent's fields and listeners are released too. It throws if the parent was
    // already unbound.
    super.unbind();
  }
}
