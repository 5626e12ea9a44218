/*
 * Base for screens with a title bar whose layout the subclass names through getViewByR. onCreate
 * sets that layout as content, toasts show over this activity, and the ll_left view closes the
 * screen.
 */
package com.evlenia.convergeHandy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evlenia.convergeHandy.R;

import butterknife.OnClick;

public abstract class BaseTitleActivity extends BaseActivity {

    public static void Instance(Context context){
        context.startActivity(new Intent(context,BaseTitleActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewByR());

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toastLong(String msg) {
        Toast.makeText(BaseTitleActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void toastShort(String msg) {
        Toast.makeText(BaseTitleActivity.this,msg,Toast.LENGTH_SHORT).show();
    }



    /**
     * Bound by BaseTitleActivity_ViewBinding; a click finishes the activity, like back.
     */
    @OnClick(R.id.ll_left)
    public void leftClck(){
        finish();
    }

    @Override
    public abstract int getViewByR();

}
