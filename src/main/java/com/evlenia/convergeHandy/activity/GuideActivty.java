/*
 * Activity built on BaseActivity whose getViewByR returns 0 instead of a layout ID.
 */
package com.evlenia.convergeHandy.activity;

import com.evlenia.convergeHandy.base.BaseActivity;

public class GuideActivty extends BaseActivity {




    @Override
    public int getViewByR() {
        return 0;
    }
}
