/*
 * Connects UserIdentificationUpPicActivity's fields and click handlers to views found under a root
 * view, and undoes that in unbind. The constructor looks up each required view, stores it in the
 * activity's matching field, and attaches a DebouncingOnClickListener that forwards the click to
 * an activity method. Both identity-card layouts share the getPic handler. Every view with a
 * listener is also kept in this object, so unbind can detach the listeners after it clears the
 * activity's fields. Only one unbind call is allowed, because target is nulled on the first call.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class UserIdentificationUpPicActivity_ViewBinding implements Unbinder {

    private UserIdentificationUpPicActivity target;

    private View view2131296861;
    private View view2131296952;
    private View view2131296953;
    private View view2131296844;
    private View view2131296463;

    /**
     * The search root is the window's decor view, so the activity's layout must already be set;
     * otherwise findRequiredView throws because the view is missing.
     */
    public UserIdentificationUpPicActivity_ViewBinding(UserIdentificationUpPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserIdentificationUpPicActivity_ViewBinding(final UserIdentificationUpPicActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
        // A single lookup feeds both the field and the listener, and the description string names
        // both so that a missing-view error says which binding failed.
        view = Utils.findRequiredView(source, R.id.iv_right_two, "field 'iv_right_two' and method 'openCustomerService'");
        target.iv_right_two = Utils.castView(view, R.id.iv_right_two, "field 'iv_right_two'", ImageView.class);
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCustomerService();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_identify_card_back, "field 'll_mine_identify_card_back' and method 'getPic'");
        target.ll_mine_identify_card_back = Utils.castView(view, R.id.ll_mine_identify_card_back, "field 'll_mine_identify_card_back'", LinearLayout.class);
        view2131296952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam hands getPic the clicked view typed as LinearLayout, which is how one
                // method serves both the back and the front layout.
                target.getPic(Utils.castParam(p0, "doClick", 0, "getPic", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_identify_card_front, "field 'll_mine_identify_card_front' and method 'getPic'");
        target.ll_mine_identify_card_front = Utils.castView(view, R.id.ll_mine_identify_card_front, "field 'll_mine_identify_card_front'", LinearLayout.class);
        view2131296953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getPic(Utils.castParam(p0, "doClick", 0, "getPic", 0, LinearLayout.class));
            }
        });
        target.back_image = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'back_image'", ImageView.class);
        target.front_image = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'front_image'", ImageView.class);
        // iv_left has no field on the activity; it is kept here only so that unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
        view2131296844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        // The go-identify button is bound the same way: it has a listener but no activity field.
        view = Utils.findRequiredView(source, R.id.bt_user_identification_result_go_identify, "method 'goIndentify'");
        view2131296463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goIndentify();
            }
        });
    }

    @Override
    public void unbind() {
        UserIdentificationUpPicActivity target = this.target;
        // target is cleared before any field is touched, so a second unbind hits this check and
        // throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.iv_right_two = null;
        target.ll_mine_identify_card_back = null;
        target.ll_mine_identify_card_front = null;
        target.back_image = null;
        target.front_image = null;

        // Removing each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep it reachable.
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131296952.setOnClickListener(null);
        view2131296952 = null;
        view2131296953.setOnClickListener(null);
        view2131296953 = null;
        view2131296844.setOnClickListener(null);
        view2131296844 = null;
        view2131296463.setOnClickListener(null);
        view2131296463 = null;
    }
}
