/*
 * Connects a VoucherDetailActivity to its layout. Twenty-nine views go into the activity's fields:
 * transfer details, status, invoice details, registration and bank rows, three images, a tips icon
 * and a button. btn_close gets the only debounced handler, which calls close. Many values come as
 * a TextView plus its LinearLayout row, such as registerAddr and registerAddrView, which gives the
 * activity separate handles on the text and on its row. unbind nulls all twenty-nine fields,
 * removes the listener and throws if called again.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the voucher detail: transfer, invoice and registration rows, the three images, tips and the
 * button, and the close button.
 */
public final class VoucherDetailActivity_ViewBinding implements Unbinder {
  private VoucherDetailActivity target;

  /**
   * The only click view; none of the bound fields, including button, gets a handler here.
   */
  private View btnCloseView;

  @UiThread
  public VoucherDetailActivity_ViewBinding(VoucherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoucherDetailActivity_ViewBinding(final VoucherDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, so the layout must contain every one of these ids.
    target.transferAccount = Utils.findRequiredViewAsType(source, R.id.transfer_account, "field 'transferAccount'", TextView.class);
    target.transferClientName = Utils.findRequiredViewAsType(source, R.id.transfer_client_name, "field 'transferClientName'", TextView.class);
    target.transferBankName = Utils.findRequiredViewAsType(source, R.id.transfer_bank_name, "field 'transferBankName'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.applyDate = Utils.findRequiredViewAsType(source, R.id.apply_date, "field 'applyDate'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'descText'", TextView.class);
    target.drawNoText = Utils.findRequiredViewAsType(source, R.id.draw_no_text, "field 'drawNoText'", TextView.class);
    target.invoiceNum = Utils.findRequiredViewAsType(source, R.id.invoice_num, "field 'invoiceNum'", TextView.class);
    target.invoiceType = Utils.findRequiredViewAsType(source, R.id.invoice_type, "field 'invoiceType'", TextView.class);
    target.invoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoice_title, "field 'invoiceTitle'", TextView.class);
    target.registerAddr = Utils.findRequiredViewAsType(source, R.id.register_addr, "field 'registerAddr'", TextView.class);
    // Row container paired with registerAddr just above; the same text-and-row pairing follows for
    // phone, bank and account.
    target.registerAddrView = Utils.findRequiredViewAsType(source, R.id.register_addr_view, "field 'registerAddrView'", LinearLayout.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", TextView.class);
    target.registerPhoneView = Utils.findRequiredViewAsType(source, R.id.register_phone_view, "field 'registerPhoneView'", LinearLayout.class);
    target.openAccountBank = Utils.findRequiredViewAsType(source, R.id.open_account_bank, "field 'openAccountBank'", TextView.class);
    target.openAccountBankView = Utils.findRequiredViewAsType(source, R.id.open_account_bank_view, "field 'openAccountBankView'", LinearLayout.class);
    // tv_title uses the shared tv_title_normal id seen in the other bindings, so this layout must
    // carry that title view too.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.openAccount = Utils.findRequiredViewAsType(source, R.id.open_account, "field 'openAccount'", TextView.class);
    target.openAccountView = Utils.findRequiredViewAsType(source, R.id.open_account_view, "field 'openAccountView'", LinearLayout.class);
    // image1 to image3 and tips are plain ImageViews here; this binding wires no click on them.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", ImageView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc_view, "field 'descView'", LinearLayout.class);
    target.drawNoView = Utils.findRequiredViewAsType(source, R.id.draw_no_view, "field 'drawNoView'", LinearLayout.class);
    target.topDesc = Utils.findRequiredViewAsType(source, R.id.top_desc, "field 'topDesc'", TextView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image, "field 'statusImage'", ImageView.class);
    // button is a field only, so this binding attaches no click to it.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    VoucherDetailActivity target = this.target;
    // Throws on a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-nine fields are nulled so the activity keeps no views after unbinding; a field
    // missed here would keep its view reachable.
    target.transferAccount = null;
    target.transferClientName = null;
    target.transferBankName = null;
    target.statusText = null;
    target.applyDate = null;
    target.money = null;
    target.descText = null;
    target.drawNoText = null;
    target.invoiceNum = null;
    target.invoiceType = null;
    target.invoiceTitle = null;
    target.registerAddr = null;
    target.registerAddrView = null;
    target.registerPhone = null;
    target.registerPhoneView = null;
    target.openAccountBank = null;
    target.openAccountBankView = null;
    target.tv_title = null;
    target.openAccount = null;
    target.openAccountView = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.tips = null;
    target.descView = null;
    target.drawNoView = null;
    target.topDesc = null;
    target.statusImage = null;
    target.button = null;

    // Removing the listener drops its captured target, the last reference this binding keeps to
    // the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
