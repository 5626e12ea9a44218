/*
 * A centered message popup with an optional title, custom confirm text and left-aligned body; its
 * one wired button dismisses it. Constructors store strings in fields that default to empty.
 * initview, run from onCreate, copies each non-blank string over the layout's text and leaves the
 * layout's default in place for blank ones. The static show overloads mirror the constructors and
 * open the popup through XPopup.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.evlenia.convergeHandy.R;

public class SSNoticeDialog extends CenterPopupView {

    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_sure;
    private TextView tv_cancle;

    /**
     * Empty means "keep the layout's text." initview calls trim on each of these, so they must be
     * non-null by the time the popup is created.
     */
    private String title = "";
    private String msg = "";
    private String cancle = "";
    private String sure = "";
    private boolean isleft = false;

    public SSNoticeDialog(@NonNull Context context, String message) {
        super(context);
        msg = message;
    }
    public SSNoticeDialog(@NonNull Context context, String message,String titlestr) {
        super(context);
        msg = message;
        title = titlestr;
    }
    public SSNoticeDialog(@NonNull Context context, String message,String titlestr,String suretext) {
        super(context);
        msg = message;
        title = titlestr;
        sure = suretext;
    }

    public SSNoticeDialog(@NonNull Context context, String message,String titlestr,boolean isleftStart) {
        super(context);
        msg = message;
        title = titlestr;
        isleft = isleftStart;
    }
    @Override
    protected void onCreate() {
        super.onCreate();

        initview();

    }

    private void initview() {
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancle = findViewById(R.id.tv_cancle);
        // Only switches to left gravity; when false, the layout's own gravity applies.
        if (isleft) {
            tv_msg.setGravity(Gravity.LEFT);
        }
        // A title of only spaces is treated as absent: "  " keeps the layout's default title.
        if (title.trim().length() != 0) {
            tv_title.setText(title);
        }
        if (msg.trim().length() != 0) {
            tv_msg.setText(msg);
        }
        if (sure.trim().length() != 0) {
            tv_sure.setText(sure);
        }

        // Confirm simply closes the popup; no result is reported to the caller.
        findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_notice_dialog;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    /**
     * Message and title, with the layout's default button text.
     */
    public static void show(Context context, String msg,String title) {
        SSNoticeDialog imageCodeDialog = new SSNoticeDialog(context, msg,title);

        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }
    /**
     * Message and title, with the body left-aligned when isleft is true.
     */
    public static void show(Context context,String msg, String title,boolean isleft) {
        SSNoticeDialog imageCodeDialog = new SSNoticeDialog(context, msg,title,isleft);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }


    /**
     * Message only; the title and button keep the layout's text.
     */
    public static void show(Context context, String msg) {
        SSNoticeDialog imageCodeDialog = new SSNoticeDialog(context, msg);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }
    /**
     * Message, title and the text of the single button.
     */
    public static void show(Context context, String msg, String title,String sure) {
        SSNoticeDialog imageCodeDialog = new SSNoticeDialog(context, msg, title, sure);

        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }
}
