/*
 * Binds the fee record detail screen's views to FeeRecordDetailActivity fields and hooks two
 * clicks: the tips icon calls showFeeNote and the back icon calls close. The tips icon is both a
 * field and a click target, so it is found once, cast, stored and given a listener; the back icon
 * is only a click target. unbind clears the activity, nulls all eighteen fields and detaches both
 * listeners, and it may run only once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public final class FeeRecordDetailActivity_ViewBinding implements Unbinder {
  private FeeRecordDetailActivity target;

  /**
   * The tips icon is kept so unbind can remove its listener; the same view is also stored in the
   * activity's tips field.
   */
  private View tipsView;

  private View ivLeftView;

  public FeeRecordDetailActivity_ViewBinding(FeeRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeeRecordDetailActivity_ViewBinding(final FeeRecordDetailActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // Field topTile is bound to id top_title; the id, not the field name, decides which view it
    // receives.
    target.topTile = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTile'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image, "field 'statusImage'", ImageView.class);
    target.drawNoView = Utils.findRequiredViewAsType(source, R.id.draw_no_view, "field 'drawNoView'", LinearLayout.class);
    target.drawNoText = Utils.findRequiredViewAsType(source, R.id.draw_no_text, "field 'drawNoText'", TextView.class);
    // findRequiredView checks only that the view is present; castView on the next line then checks
    // the ImageView type and throws IllegalStateException naming field 'tips' on a mismatch.
    View view = Utils.findRequiredView(source, R.id.tips, "field 'tips' and method 'showFeeNote'");
    target.tips = Utils.castView(view, R.id.tips, "field 'tips'", ImageView.class);
    tipsView = view;
    // ButterKnife's debounce flag is shared by all such listeners, so a back tap that lands before
    // the re-enable posted by a tips tap runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFeeNote();
      }
    });
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", TextView.class);
    target.payTypeTitle = Utils.findRequiredViewAsType(source, R.id.pay_type_title, "field 'payTypeTitle'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.tradeNoView = Utils.findRequiredViewAsType(source, R.id.trade_no_view, "field 'tradeNoView'", LinearLayout.class);
    target.tradeNo = Utils.findRequiredViewAsType(source, R.id.trade_no, "field 'tradeNo'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.payUserRow = Utils.findRequiredViewAsType(source, R.id.pay_user_row, "field 'payUserRow'", LinearLayout.class);
    target.payUser = Utils.findRequiredViewAsType(source, R.id.pay_user, "field 'payUser'", TextView.class);
    // The local view is reused for the back icon; tipsView already holds the tips view, so that
    // reference is not lost.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    FeeRecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.container = null;
    target.topTile = null;
    target.money = null;
    target.statusImage = null;
    target.drawNoView = null;
    target.drawNoText = null;
    target.tips = null;
    target.orderType = null;
    target.orderNo = null;
    target.orderInfo = null;
    target.payTypeTitle = null;
    target.payType = null;
    target.tradeNoView = null;
    target.tradeNo = null;
    target.orderDate = null;
    target.payUserRow = null;
    target.payUser = null;

    // Both retained click views drop their listeners, which held the activity through the captured
    // target parameter.
    tipsView.setOnClickListener(null);
    tipsView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
