/*
 * Binds UserSafeCenterActivity's title, gesture row, biometric row, delete button and switch, and
 * routes five clicks to the activity: rsetTipPwd, fingerPwd, delGesture, close and rsetPwd. Every
 * view with a listener is kept here so unbind can detach it after nulling the activity's fields.
 * unbind may run only once.
 */
package com.evlenia.convergeHandy.activity.user.safeCenter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.view.SSMenuItemLayout;

public class UserSafeCenterActivity_ViewBinding implements Unbinder {

    private UserSafeCenterActivity target;

    private View view2131296457;
    private View view2131296844;
    private View view2131297514;
    private View view2131297515;
    private View view2131297516;

    /**
     * Uses the decor view as the search root, so the activity's layout must be in place first.
     */
    public UserSafeCenterActivity_ViewBinding(UserSafeCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserSafeCenterActivity_ViewBinding(final UserSafeCenterActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
        // The gesture row is both a field, for setting its hint text, and a click target.
        view = Utils.findRequiredView(source, R.id.ss_safe_center_tip_pwd, "field 'gesturePwd' and method 'rsetTipPwd'");
        target.gesturePwd = Utils.castView(view, R.id.ss_safe_center_tip_pwd, "field 'gesturePwd'", SSMenuItemLayout.class);
        view2131297516 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rsetTipPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.ss_safe_center_fingerprint_pwd, "field 'fingerPwd' and method 'fingerPwd'");
        target.fingerPwd = Utils.castView(view, R.id.ss_safe_center_fingerprint_pwd, "field 'fingerPwd'", LinearLayout.class);
        view2131297514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fingerPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_safe_center_del, "field 'delButton' and method 'delGesture'");
        target.delButton = Utils.castView(view, R.id.bt_safe_center_del, "field 'delButton'", Button.class);
        view2131296457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delGesture();
            }
        });
        // The switch is the only bound view without a click listener, which matches the activity
        // making it unclickable.
        target.fingerEnable = Utils.findRequiredViewAsType(source, R.id.finger_enable, "field 'fingerEnable'", Switch.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
        view2131296844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        // The login-password row has no field, only the rsetPwd listener.
        view = Utils.findRequiredView(source, R.id.ss_safe_center_pwd, "method 'rsetPwd'");
        view2131297515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rsetPwd();
            }
        });
    }

    @Override
    public void unbind() {
        UserSafeCenterActivity target = this.target;
        // Clearing target first makes a repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.gesturePwd = null;
        target.fingerPwd = null;
        target.delButton = null;
        target.fingerEnable = null;

        // Each stored view drops its listener, so the views stop referencing the activity through
        // the anonymous classes.
        view2131297516.setOnClickListener(null);
        view2131297516 = null;
        view2131297514.setOnClickListener(null);
        view2131297514 = null;
        view2131296457.setOnClickListener(null);
        view2131296457 = null;
        view2131296844.setOnClickListener(null);
        view2131296844 = null;
        view2131297515.setOnClickListener(null);
        view2131297515 = null;
    }
}
