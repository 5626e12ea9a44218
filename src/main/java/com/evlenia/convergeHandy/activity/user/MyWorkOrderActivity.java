/*
 * Screen with only a title and a back icon: the icon finishes the activity, and onCreate sets the
 * title text to empty. start(Context) is the entry point that launches it.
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
 * 我的工单
 */
public class MyWorkOrderActivity extends BaseActivity {

  @BindView(R.id.tv_title_normal) TextView tv_title;

  /**
   * Launches the screen with no extras, and it reads none.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, MyWorkOrderActivity.class);
    context.startActivity(starter);
  }

  @OnClick(R.id.iv_left)
  public void close(){
    finish();
  }

  /**
   * Supplies the layout resource for the base activity, which binds tv_title and the iv_left click
   * from it.
   */
  @Override
  public int getViewByR() {
    return R.layout.activity_user_my_invoice;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate, which is where tv_title gets bound, so the field is non-null
    // here.
    tv_title.setText("");
  }

}
