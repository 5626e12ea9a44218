/*
 * Connects an InvoiceActivity to its inflated layout. The constructor looks up each view by
 * resource id and stores it in the activity's fields. It also attaches debounced click listeners
 * that call the activity's handler methods. unbind later reverses both steps. The activity's
 * layout must already be in the window before binding, and each binding can be unbound only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. The first unbind sets it to null, which makes
   * any second call throw.
   */
  private InvoiceActivity target;

  /**
   * Each ...Ref field holds a view that has a click listener, so unbind can remove that listener.
   * Without them the views would keep the listener and, through it, the activity.
   */
  private View specialViewRef;

  private View normalNameRowRef;

  private View normalViewRef;

  private View buttonRef;

  private View ivLeftRef;

  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired... call throws IllegalStateException naming the quoted field when the id
    // is absent. The typed variant also throws when the view is of another class. So a layout
    // missing any of these ids fails here, not later with a null field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.normalChecked = Utils.findRequiredViewAsType(source, R.id.normal_checked, "field 'normalChecked'", ImageView.class);
    target.normalUncheck = Utils.findRequiredView(source, R.id.normal_uncheck, "field 'normalUncheck'");
    // This view serves as both a field and a click target. It is looked up once, cast for the
    // field, then kept in specialViewRef for unbind.
    view = Utils.findRequiredView(source, R.id.special_view, "field 'specialView' and method 'checkSpecial'");
    target.specialView = Utils.castView(view, R.id.special_view, "field 'specialView'", LinearLayout.class);
    specialViewRef = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs on the
    // main thread. That guard is shared by every such listener, so a double tap calls checkSpecial
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSpecial();
      }
    });
    target.specialChecked = Utils.findRequiredViewAsType(source, R.id.special_checked, "field 'specialChecked'", ImageView.class);
    target.specialUncheck = Utils.findRequiredView(source, R.id.special_uncheck, "field 'specialUncheck'");
    target.normalBox = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'normalBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.normal_name_row, "field 'normalNameRow' and method 'showIdentityPicker'");
    target.normalNameRow = Utils.castView(view, R.id.normal_name_row, "field 'normalNameRow'", LinearLayout.class);
    normalNameRowRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showIdentityPicker();
      }
    });
    target.normalClientName = Utils.findRequiredViewAsType(source, R.id.normal_client_name, "field 'normalClientName'", TextView.class);
    target.normalClientNo = Utils.findRequiredViewAsType(source, R.id.normal_client_no, "field 'normalClientNo'", TextView.class);
    target.specialBox = Utils.findRequiredViewAsType(source, R.id.special_box, "field 'specialBox'", LinearLayout.class);
    target.specialClientName = Utils.findRequiredViewAsType(source, R.id.special_client_name, "field 'specialClientName'", EditText.class);
    target.specialClientNo = Utils.findRequiredViewAsType(source, R.id.special_client_no, "field 'specialClientNo'", EditText.class);
    target.specialClientAddress = Utils.findRequiredViewAsType(source, R.id.special_client_address, "field 'specialClientAddress'", EditText.class);
    target.specialClientPhone = Utils.findRequiredViewAsType(source, R.id.special_client_phone, "field 'specialClientPhone'", EditText.class);
    target.specialClientBank = Utils.findRequiredViewAsType(source, R.id.special_client_bank, "field 'specialClientBank'", EditText.class);
    target.specialClientAccount = Utils.findRequiredViewAsType(source, R.id.special_client_account, "field 'specialClientAccount'", EditText.class);
    // normal_view only gets a listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.normal_view, "method 'checkNormal'");
    normalViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'nextStep'");
    buttonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    // Guards against a second unbind. target is cleared before anything else, so a repeated call
    // fails here instead of calling setOnClickListener on Ref fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.normalChecked = null;
    target.normalUncheck = null;
    target.specialView = null;
    target.specialChecked = null;
    target.specialUncheck = null;
    target.normalBox = null;
    target.normalNameRow = null;
    target.normalClientName = null;
    target.normalClientNo = null;
    target.specialBox = null;
    target.specialClientName = null;
    target.specialClientNo = null;
    target.specialClientAddress = null;
    target.specialClientPhone = null;
    target.specialClientBank = null;
    target.specialClientAccount = null;

    // Detaching listeners stops the views from referencing this binding and its activity if they
    // outlive the activity.
    specialViewRef.setOnClickListener(null);
    specialViewRef = null;
    normalNameRowRef.setOnClickListener(null);
    normalNameRowRef = null;
    normalViewRef.setOnClickListener(null);
    normalViewRef = null;
    buttonRef.setOnClickListener(null);
    buttonRef = null;
    ivLeftRef.setOnClickListener(null);
    ivLeftRef = null;
  }
}
