/*
 * Binds UserIdentificationUserInfoImagActivity's pager and title fields and routes the iv_left
 * click to close(). unbind nulls those fields and removes the click listener, and it may run only
 * once.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class UserIdentificationUserInfoImagActivity_ViewBinding implements Unbinder {

    private UserIdentificationUserInfoImagActivity target;

    private View view2131296844;

    public UserIdentificationUserInfoImagActivity_ViewBinding(UserIdentificationUserInfoImagActivity target) {
        // Looks up views under the window's decor view, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public UserIdentificationUserInfoImagActivity_ViewBinding(final UserIdentificationUserInfoImagActivity target, View source) {
        this.target = target;

        View view;
        target.vp_user_identify_userinfo_imgs = Utils.findRequiredViewAsType(source, R.id.vp_user_identify_userinfo_imgs, "field 'vp_user_identify_userinfo_imgs'", ViewPager.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
        // The back icon only gets a listener; the view is kept so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
        view2131296844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        UserIdentificationUserInfoImagActivity target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_user_identify_userinfo_imgs = null;
        target.tv_title = null;

        view2131296844.setOnClickListener(null);
        view2131296844 = null;
    }
}
