/*
 * Connects UserIdentificationActivity's annotated fields and click handlers to views in its
 * layout, and removes those links again. The constructor looks up each view by id, stores it in
 * the activity's field, and attaches debouncing click listeners that call the matching handler.
 * The views that get listeners are also kept here so unbind can detach them. unbind must come
 * after construction and only once; it nulls the activity's view fields and the stored views.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

public class UserIdentificationActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private UserIdentificationActivity target;

    private View showGoodView;
    private View closeView;
    private View historyView;
    private View kefuView;
    private View goIdentifyView;
    private View unregistView;

    public UserIdentificationActivity_ViewBinding(UserIdentificationActivity target) {
        // Binds against the window's decor view, so ids are looked up anywhere in the activity's
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public UserIdentificationActivity_ViewBinding(final UserIdentificationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from the tree,
        // so each id here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.tv_mine_identify_show_good, "field 'tv_mine_identify_show_good' and method 'showNameGood'");
        // This one view is both a field and a click target, so it is cast into the field and also
        // given a listener.
        target.tv_mine_identify_show_good = Utils.castView(view, R.id.tv_mine_identify_show_good, "field 'tv_mine_identify_show_good'", TextView.class);
        showGoodView = view;
        // Debouncing listeners ignore repeat taps until the main thread re-enables clicks, which
        // keeps fast double taps from opening screens or dialogs twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showNameGood();
            }
        });
        // These views are only stored in fields, with no listener, so unbind only has to null
        // them.
        target.ll_usercenter_identify_sured = Utils.findRequiredViewAsType(source, R.id.ll_usercenter_identify_sured, "field 'll_usercenter_identify_sured'", LinearLayout.class);
        target.ll_usercenter_identify_unsured = Utils.findRequiredViewAsType(source, R.id.ll_usercenter_identify_unsured, "field 'll_usercenter_identify_unsured'", LinearLayout.class);
        target.ll_identify_note_unsucess = Utils.findRequiredViewAsType(source, R.id.ll_identify_note_unsucess, "field 'll_identify_note_unsucess'", LinearLayout.class);
        target.ll_usercenter_identify_note = Utils.findRequiredViewAsType(source, R.id.ll_usercenter_identify_note, "field 'll_usercenter_identify_note'", LinearLayout.class);
        target.rl_usercenter_identify_userinfo = Utils.findRequiredViewAsType(source, R.id.rl_usercenter_identify_userinfo, "field 'rl_usercenter_identify_userinfo'", RecyclerView.class);
        target.tv_minr_identify_unsucessed_note = Utils.findRequiredViewAsType(source, R.id.tv_minr_identify_unsucessed_note, "field 'tv_minr_identify_unsucessed_note'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
        target.bt_mine_identify_again = Utils.findRequiredViewAsType(source, R.id.bt_mine_identify_again, "field 'bt_mine_identify_again'", Button.class);

        // Views that only trigger methods are kept in private fields, not on the activity, so
        // unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mine_identify_history, "method 'getIdentifyHistory'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getIdentifyHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mine_identify_kefu, "method 'goKf'");
        kefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goKf();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_mine_identify_go_identifi, "method 'goIndentify'");
        goIdentifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goIndentify();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_mine_identify_unregist_identify, "method 'unRegistIdentify'");
        unregistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unRegistIdentify();
            }
        });
    }

    @Override
    public void unbind() {
        UserIdentificationActivity target = this.target;
        // A second call to unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the field references lets the views be released when the activity's view tree
        // goes away.
        target.tv_mine_identify_show_good = null;
        target.ll_usercenter_identify_sured = null;
        target.ll_usercenter_identify_unsured = null;
        target.ll_identify_note_unsucess = null;
        target.ll_usercenter_identify_note = null;
        target.rl_usercenter_identify_userinfo = null;
        target.tv_minr_identify_unsucessed_note = null;
        target.tv_title = null;
        target.bt_mine_identify_again = null;

        // Each listener is removed before the view reference is dropped, so a late tap can no
        // longer call into the activity.
        showGoodView.setOnClickListener(null);
        showGoodView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        kefuView.setOnClickListener(null);
        kefuView = null;
        goIdentifyView.setOnClickListener(null);
        goIdentifyView = null;
        unregistView.setOnClickListener(null);
        unregistView = null;
    }
}
