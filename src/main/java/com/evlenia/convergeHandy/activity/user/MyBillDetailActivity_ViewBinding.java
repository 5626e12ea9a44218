/*
 * Connects MyBillDetailActivity's view fields to the views of its layout and its close method to
 * the back icon, then undoes that in unbind. The two-argument constructor looks up each id under
 * the given root, casts it to the field's type and stores it straight into the activity's
 * package-visible fields; the one-argument form uses the window's decor view as that root. The
 * binding keeps the activity and the clicked view so that unbind can clear every field and detach
 * the listener, and unbind can succeed only once.
 */
package com.evlenia.convergeHandy.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class MyBillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private MyBillDetailActivity target;

  /**
   * Back icon view, kept only so unbind can remove its click listener.
   */
  private View ivLeftView;

  public MyBillDetailActivity_ViewBinding(MyBillDetailActivity target) {
    // Searches the whole window, so it must run after the activity has set its content view, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MyBillDetailActivity_ViewBinding(final MyBillDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: if an id is missing from the layout or the view has another type,
    // the lookup throws, and the quoted text names the field in that error.
    target.tv_user_my_bill_detail_money_type = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_money_type, "field 'tv_user_my_bill_detail_money_type'", TextView.class);
    target.tv_user_my_bill_detail_money = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_money, "field 'tv_user_my_bill_detail_money'", TextView.class);
    target.tv_user_my_bill_detail_jiaofei_style_note = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_jiaofei_style_note, "field 'tv_user_my_bill_detail_jiaofei_style_note'", TextView.class);
    target.tv_user_my_bill_detail_jiaofei_style = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_jiaofei_style, "field 'tv_user_my_bill_detail_jiaofei_style'", TextView.class);
    target.ll_user_my_bill_detail_shanghudingdanhao = Utils.findRequiredViewAsType(source, R.id.ll_user_my_bill_detail_shanghudingdanhao, "field 'll_user_my_bill_detail_shanghudingdanhao'", LinearLayout.class);
    target.tv_user_my_bill_detail_shanghudingdanhao = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_shanghudingdanhao, "field 'tv_user_my_bill_detail_shanghudingdanhao'", TextView.class);
    target.ll_user_my_bill_detail_jiaofei_time = Utils.findRequiredViewAsType(source, R.id.ll_user_my_bill_detail_jiaofei_time, "field 'll_user_my_bill_detail_jiaofei_time'", LinearLayout.class);
    target.tv_user_my_bill_detail_jiaofei_time_note = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_jiaofei_time_note, "field 'tv_user_my_bill_detail_jiaofei_time_note'", TextView.class);
    target.tv_user_my_bill_detail_jiaofei_time = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_jiaofei_time, "field 'tv_user_my_bill_detail_jiaofei_time'", TextView.class);
    target.ll_user_my_bill_detail_bill_type = Utils.findRequiredViewAsType(source, R.id.ll_user_my_bill_detail_bill_type, "field 'll_user_my_bill_detail_bill_type'", LinearLayout.class);
    target.tv_user_my_bill_detail_bill_type = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_bill_type, "field 'tv_user_my_bill_detail_bill_type'", TextView.class);
    target.ll_user_my_bill_detail_org = Utils.findRequiredViewAsType(source, R.id.ll_user_my_bill_detail_org, "field 'll_user_my_bill_detail_org'", LinearLayout.class);
    target.tv_user_my_bill_detail_org = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_org, "field 'tv_user_my_bill_detail_org'", TextView.class);
    target.ll_user_my_bill_detail_org_no = Utils.findRequiredViewAsType(source, R.id.ll_user_my_bill_detail_org_no, "field 'll_user_my_bill_detail_org_no'", LinearLayout.class);
    target.tv_user_my_bill_detail_org_bill_no = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_org_bill_no, "field 'tv_user_my_bill_detail_org_bill_no'", TextView.class);
    target.ll_user_my_bill_detail_goods_info = Utils.findRequiredViewAsType(source, R.id.ll_user_my_bill_detail_goods_info, "field 'll_user_my_bill_detail_goods_info'", LinearLayout.class);
    target.tv_user_my_bill_detail_goods_info = Utils.findRequiredViewAsType(source, R.id.tv_user_my_bill_detail_goods_info, "field 'tv_user_my_bill_detail_goods_info'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    // The back icon is looked up as a plain View since only its click matters; the quoted text
    // names the method in the error raised when it is missing.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
    ivLeftView = view;
    // The debouncing listener ignores further taps until the first one has been handled, so a
    // quick double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MyBillDetailActivity target = this.target;
    // Copying target to a local and nulling the field first makes any second unbind throw here
    // instead of clearing an activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so code in the activity that
    // touches them after unbind gets a NullPointerException.
    target.tv_user_my_bill_detail_money_type = null;
    target.tv_user_my_bill_detail_money = null;
    target.tv_user_my_bill_detail_jiaofei_style_note = null;
    target.tv_user_my_bill_detail_jiaofei_style = null;
    target.ll_user_my_bill_detail_shanghudingdanhao = null;
    target.tv_user_my_bill_detail_shanghudingdanhao = null;
    target.ll_user_my_bill_detail_jiaofei_time = null;
    target.tv_user_my_bill_detail_jiaofei_time_note = null;
    target.tv_user_my_bill_detail_jiaofei_time = null;
    target.ll_user_my_bill_detail_bill_type = null;
    target.tv_user_my_bill_detail_bill_type = null;
    target.ll_user_my_bill_detail_org = null;
    target.tv_user_my_bill_detail_org = null;
    target.ll_user_my_bill_detail_org_no = null;
    target.tv_user_my_bill_detail_org_bill_no = null;
    target.ll_user_my_bill_detail_goods_info = null;
    target.tv_user_my_bill_detail_goods_info = null;
    target.tv_title = null;

    // Removing the listener drops the view's reference to the inner class, which holds the
    // activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
