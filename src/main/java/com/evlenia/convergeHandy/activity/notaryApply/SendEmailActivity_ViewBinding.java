/*
 * Connects a SendEmailActivity to its layout. Fifteen views go into the activity's fields,
 * including three inputs, their error texts and the containers for the second and third rows.
 * Three views get debounced handlers for send, clearHistory and close. The send button and the
 * clear icon are both fields and click targets, so each is found once and cast. unbind nulls every
 * field, removes the three listeners and throws if called again.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the three address inputs with their error texts and delete buttons, the history list and the
 * send, clear-history and close buttons.
 */
public final class SendEmailActivity_ViewBinding implements Unbinder {
  private SendEmailActivity target;

  /**
   * Same view as the activity's button; kept untyped here only for unbinding its listener.
   */
  private View buttonView;

  private View clearView;

  private View closeView;

  @UiThread
  public SendEmailActivity_ViewBinding(SendEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendEmailActivity_ViewBinding(final SendEmailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.input1 = Utils.findRequiredViewAsType(source, R.id.input1, "field 'input1'", EditText.class);
    target.input2 = Utils.findRequiredViewAsType(source, R.id.input2, "field 'input2'", EditText.class);
    target.input3 = Utils.findRequiredViewAsType(source, R.id.input3, "field 'input3'", EditText.class);
    // add, del2 and del3 get no handler from this binding; they are only typed fields.
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.del2 = Utils.findRequiredViewAsType(source, R.id.del2, "field 'del2'", ImageView.class);
    target.del3 = Utils.findRequiredViewAsType(source, R.id.del3, "field 'del3'", ImageView.class);
    // One lookup covers field and method: the view must be a Button for castView, and its clicks
    // call send.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'send'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    // error1 to error3 pair with input1 to input3 by number; only rows two and three have a
    // container and a delete icon in this binding.
    target.error1 = Utils.findRequiredViewAsType(source, R.id.error1, "field 'error1'", TextView.class);
    target.error2 = Utils.findRequiredViewAsType(source, R.id.error2, "field 'error2'", TextView.class);
    target.error3 = Utils.findRequiredViewAsType(source, R.id.error3, "field 'error3'", TextView.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'container2'", LinearLayout.class);
    target.container3 = Utils.findRequiredViewAsType(source, R.id.container3, "field 'container3'", LinearLayout.class);
    // The history list itself has no handler; clearHistory is reached only through the clear icon
    // bound next.
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearHistory'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    // close is not also a field, so only the untyped view is stored.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SendEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind throw, even if a step below fails.
    this.target = null;

    target.tv_title = null;
    target.input1 = null;
    target.input2 = null;
    target.input3 = null;
    target.add = null;
    target.del2 = null;
    target.del3 = null;
    target.button = null;
    target.error1 = null;
    target.error2 = null;
    target.error3 = null;
    target.container2 = null;
    target.container3 = null;
    target.historyList = null;
    target.clear = null;

    // Listeners are removed after the fields; the order does not matter because this binding holds
    // each view until its matching line sets it to null.
    buttonView.setOnClickListener(null);
    buttonView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
