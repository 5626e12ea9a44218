/*
 * Shows a static invoice page: getViewByR gives the layout, the title is set in onCreate, and the
 * back arrow closes the page; nothing is loaded from the server.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

/**
 * 我的发票
 */
public class MyInvoiceActivity extends BaseActivity {

  /**
   * Filled in by MyInvoiceActivity_ViewBinding.
   */
  @BindView(R.id.tv_title_normal) TextView tv_title;

  public static void start(Context context) {
    Intent starter = new Intent(context, MyInvoiceActivity.class);
    context.startActivity(starter);
  }

  @OnClick(R.id.iv_left)
  public void close() {
    finish();
  }

  @Override
  public int getViewByR() {
    return R.layout.activity_user_my_invoice;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // tv_title is bound by ButterKnife through the base class, so it is only usable after
    // super.onCreate has returned.
    tv_title.setText("我的发票");
  }
}
