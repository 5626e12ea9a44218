package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the pickup/mail choice: both radio rows, the address card and the location list, and the
 * save and back buttons.
 */
public final class NumAndGetWriteableActivity_ViewBinding implements Unbinder {
  private NumAndGetWriteableActivity target;

  private View mailSelectView;

  private View bySelfSelectView;

  private View infoView;

  private View saveView;

  private View backBtnView;

  @UiThread
  public NumAndGetWriteableActivity_ViewBinding(NumAndGetWriteableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumAndGetWriteableActivity_ViewBinding(final NumAndGetWriteableActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.mailSelect = Utils.findRequiredViewAsType(source, R.id.mail_select, "field 'mailSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mail_unselect, "field 'mailUnselect' and method 'selectMail'");
    target.mailUnselect = Utils.castView(view, R.id.mail_unselect, "field 'mailUnselect'", LinearLayout.class);
    mailSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMail();
      }
    });
    target.sl_num_and_get_writeable = Utils.findRequiredViewAsType(source, R.id.sl_num_and_get_writeable, "field 'sl_num_and_get_writeable'", ScrollView.class);
    target.bySelfSelect = Utils.findRequiredViewAsType(source, R.id.by_self_select, "field 'bySelfSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.by_self_unselect, "field 'bySelfUnselect' and method 'selectBySelf'");
    target.bySelfUnselect = Utils.castView(view, R.id.by_self_unselect, "field 'bySelfUnselect'", LinearLayout.class);
    bySelfSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBySelf();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", LinearLayout.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.container1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'container1'", LinearLayout.class);
    target.defaultText = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info, "method 'goAddress'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'close'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    NumAndGetWriteableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.mailSelect = null;
    target.mailUnselect = null;
    target.sl_num_and_get_writeable = null;
    target.bySelfSelect = null;
    target.bySelfUnselect = null;
    target.container = null;
    target.address = null;
    target.addressInfo = null;
    target.user = null;
    target.number = null;
    target.container1 = null;
    target.defaultText = null;

    mailSelectView.setOnClickListener(null);
    mailSelectView = null;
    bySelfSelectView.setOnClickListener(null);
    bySelfSelectView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
