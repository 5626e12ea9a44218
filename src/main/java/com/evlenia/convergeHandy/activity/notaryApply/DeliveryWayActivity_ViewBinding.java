/*
 * Connects DeliveryWayActivity to its layout. Two question and answer blocks, two containers, the
 * delivery way with its description, and the receiver and address texts fill eleven activity
 * fields. Three views are tap targets only: btn_start_edit calls goRequirement(), do_not_know
 * calls goQuestions() and iv_back calls close(). unbind() nulls all eleven fields, detaches the
 * three listeners, and may run only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the delivery way and verifier views; editing, the questions link and back are click targets.
 */
public final class DeliveryWayActivity_ViewBinding implements Unbinder {
  private DeliveryWayActivity target;

  private View btnStartEditView;

  private View doNotKnowView;

  private View ivBackView;

  @UiThread
  public DeliveryWayActivity_ViewBinding(DeliveryWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryWayActivity_ViewBinding(final DeliveryWayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // QA1, QA2 and the two containers must be LinearLayouts and the rest TextViews. Each lookup
    // checks both presence and class, so changing a view's class in the layout requires changing
    // the field type too.
    target.QA1 = Utils.findRequiredViewAsType(source, R.id.QA1, "field 'QA1'", LinearLayout.class);
    target.QA2 = Utils.findRequiredViewAsType(source, R.id.QA2, "field 'QA2'", LinearLayout.class);
    target.question1 = Utils.findRequiredViewAsType(source, R.id.question1, "field 'question1'", TextView.class);
    target.answei1 = Utils.findRequiredViewAsType(source, R.id.answei1, "field 'answei1'", TextView.class);
    target.container1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'container1'", LinearLayout.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'container2'", LinearLayout.class);
    target.deliveryWay = Utils.findRequiredViewAsType(source, R.id.delivery_way, "field 'deliveryWay'", TextView.class);
    target.deliveryWayDesc = Utils.findRequiredViewAsType(source, R.id.delivery_way_desc, "field 'deliveryWayDesc'", TextView.class);
    target.verifyReceiver = Utils.findRequiredViewAsType(source, R.id.verify_receiver, "field 'verifyReceiver'", TextView.class);
    target.verifyAddress = Utils.findRequiredViewAsType(source, R.id.verify_address, "field 'verifyAddress'", TextView.class);
    // The edit button, do_not_know and the back view are kept only in this binding, so that
    // unbind() can remove their listeners; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.btn_start_edit, "method 'goRequirement'");
    btnStartEditView = view;
    // Each listener calls the activity captured from the constructor argument rather than
    // this.target. That is why unbind() must remove the listeners and not just null target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRequirement();
      }
    });
    view = Utils.findRequiredView(source, R.id.do_not_know, "method 'goQuestions'");
    doNotKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goQuestions();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'close'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryWayActivity target = this.target;
    // Throws on a second call because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.QA1 = null;
    target.QA2 = null;
    target.question1 = null;
    target.answei1 = null;
    target.container1 = null;
    target.container2 = null;
    target.deliveryWay = null;
    target.deliveryWayDesc = null;
    target.verifyReceiver = null;
    target.verifyAddress = null;

    btnStartEditView.setOnClickListener(null);
    btnStartEditView = null;
    doNotKnowView.setOnClickListener(null);
    doNotKnowView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
