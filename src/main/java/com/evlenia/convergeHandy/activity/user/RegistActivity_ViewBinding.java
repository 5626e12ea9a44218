/*
 * Wires RegistActivity's views and click handlers: the constructor looks up each view in the given
 * root, assigns the activity's fields and attaches debounced click listeners that call submit,
 * close or openAgreement. The views that carry a listener are kept in fields so unbind can detach
 * them later. unbind must be called once; it clears the activity's view fields and every listener,
 * and a second call throws.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSInputView;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the bindings as released.
   */
  private RegistActivity target;

  private View view2131296458;

  private View view2131296844;

  private View view2131297774;

  private View view2131297775;

  public RegistActivity_ViewBinding(RegistActivity target) {
    // Binds against the window's decor view, so each id is searched for across the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // These required lookups throw if the id is absent from source, so a layout missing any of
    // these views fails at bind time rather than later.
    target.ss_input_regidter_phone = Utils.findRequiredViewAsType(source, R.id.ss_input_regidter_phone, "field 'ss_input_regidter_phone'", SSInputView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit_register, "field 'bt_submit_register' and method 'submit'");
    target.bt_submit_register = Utils.castView(view, R.id.bt_submit_register, "field 'bt_submit_register'", TextView.class);
    view2131296458 = view;
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a double
    // tap does not start two exist checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.iv_right_two = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'iv_right_two'", ImageView.class);
    target.tv_regist_has_account = Utils.findRequiredViewAsType(source, R.id.tv_regist_has_account, "field 'tv_regist_has_account'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist_xieyi, "method 'openAgreement'");
    view2131297774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both agreement links share openAgreement; the clicked view is cast to TextView so the
        // handler can switch on its id.
        target.openAgreement(Utils.<TextView>castParam(p0, "doClick", 0, "openAgreement", 0, TextView.class));
      }
    });
    // The privacy link reuses openAgreement; the handler tells the two links apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_regist_yinsi, "method 'openAgreement'");
    view2131297775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAgreement(Utils.<TextView>castParam(p0, "doClick", 0, "openAgreement", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ss_input_regidter_phone = null;
    target.bt_submit_register = null;
    target.iv_right_two = null;
    target.tv_regist_has_account = null;
    target.tv_title = null;

    // For views bound only for clicks, the activity holds no field, so only their listeners are
    // removed, which stops them calling into the released activity.
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131297774.setOnClickListener(null);
    view2131297774 = null;
    view2131297775.setOnClickListener(null);
    view2131297775 = null;
  }
}
