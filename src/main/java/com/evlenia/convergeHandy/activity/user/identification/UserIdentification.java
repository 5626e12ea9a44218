/*
 * Activity whose only code supplies the identification layout resource to BaseActivity and adds no
 * behavior.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

public class UserIdentification extends BaseActivity {
    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification;
    }
}
