/*
 * A bottom sheet that shows a person's name, ID number and account, with a close icon and an
 * unregister button. The constructor stores the strings and the callback, and onCreate writes them
 * into the layout. The unregister tap hands the popup to the callback and leaves dismissing to the
 * caller.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.evlenia.convergeHandy.R;

public class SSUserIdentifyUnregist extends BottomPopupView {

    private String name,no,account;

    BottomPopupView popupView;

    private SSUserIdentifyUnregisttCallback callback;

    public SSUserIdentifyUnregist(Context context,  String name, String no, String account,SSUserIdentifyUnregisttCallback callback) {
        super(context);
        this.name = name;
        this.no = no;
        this.account = account;
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Stored so the click listener can pass this popup to the callback, letting the caller
        // dismiss it or keep it open.
        popupView = this;

        initview();
    }

    private void initview() {
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_id_no)).setText(no);
        ((TextView) findViewById(R.id.tv_account)).setText(account);
        findViewById(R.id.bt_un_regist).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after this; without a callback the button does nothing.
                if (callback != null) {
                    callback.selectUnregist(popupView);
                }
            }
        });

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_useridentify_un_regist;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    public static void show(Context context,String name, String no, String account, SSUserIdentifyUnregist.SSUserIdentifyUnregisttCallback ssUserIdentifyUnregisttCallback) {
        SSUserIdentifyUnregist imageCodeDialog = new SSUserIdentifyUnregist(context, name,no,account,ssUserIdentifyUnregisttCallback);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }

    public interface SSUserIdentifyUnregisttCallback {
        /**
         * The argument is this popup, so an implementation can call dismiss on it once it has
         * handled unregistering.
         */
        void selectUnregist(BottomPopupView view);
    }
}
