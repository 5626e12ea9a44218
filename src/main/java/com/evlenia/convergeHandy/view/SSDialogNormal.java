/*
 * Shows a centered confirm dialog built on XPopup's CenterPopupView, inflating
 * layout_dialog_normal. The constructors only store the texts. onCreate then binds the four
 * TextViews and replaces the layout's own texts with any non-blank values. The confirm button runs
 * the callback and then dismisses, while the cancel button only dismisses. The static show helpers
 * pair a constructor with an XPopup builder, so callers need just one call.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.evlenia.convergeHandy.R;

public class SSDialogNormal extends CenterPopupView {
    private TextView tv_title;
    /**
     * An empty string means keep whatever the layout shows. None of these texts may be null,
     * because initview calls trim on each one.
     */
    private String title;
    private String msg;
    private String cancle;
    private String sure;
    private TextView tv_msg;
    private TextView tv_sure;
    private TextView tv_cancle;
    /**
     * Invoked only by the confirm button. It may be null, in which case confirm just dismisses the
     * dialog.
     */
    private Callback callback;

    public SSDialogNormal(Context context, Callback callback) {
        super(context);
        this.title="";
        this.callback = callback;
        this.msg="";
        this.cancle="";
        this.sure="";

    }

    public SSDialogNormal(Context context, Callback callback, String msg) {
        super(context);
        this.title="";
        this.callback = callback;
        this.msg=msg;
        this.cancle="";
        this.sure="";
    }

    public SSDialogNormal(Context context, Callback callback, String msg, String title) {
        super(context);
        this.title=title;
        this.callback = callback;
        this.msg=msg;
        this.cancle="";
        this.sure="";
    }

    /**
     * This is the only constructor that sets the button labels. To display it, pass the instance
     * to XPopup.Builder.asCustom, as the show helpers do.
     */
    public SSDialogNormal(Context context, Callback callback,String msg, String title, String cancle, String sure) {
        super(context);
        this.title=title;
        this.callback = callback;
        this.msg=msg;
        this.cancle=cancle;
        this.sure=sure;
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
        // A blank value such as "  " trims to length 0, so the layout's default text stays in
        // place.
        if(title.trim().length()!=0){
            tv_title.setText(title);
        }
        if(msg.trim().length()!=0){
            tv_msg.setText(msg);
        }
        if(sure.trim().length()!=0){
            tv_sure.setText(sure);
        }
        if(cancle.trim().length()!=0){
            tv_cancle.setText(cancle);
        }
        findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The callback runs before dismiss is requested.
        findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.callback();
                }
                dismiss();
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Each show helper builds a fresh dialog and asks XPopup to open the soft keyboard on show.
     * This helper keeps every default text from the layout.
     */
    public static void show(Context context, Callback callback) {
        SSDialogNormal dialog = new SSDialogNormal(context,callback);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show();
    }

    public static void show(Context context, Callback callback,String msg,String title) {
        SSDialogNormal dialog = new SSDialogNormal(context,callback,msg,title);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show();
    }

    public static void show(Context context, Callback callback,String msg) {
        SSDialogNormal dialog = new SSDialogNormal(context,callback,msg);
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show();
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain tv_title, tv_msg, tv_sure and tv_cancle, because initview looks
        // each one up by id.
        return R.layout.layout_dialog_normal;
    }

    /**
     * Takes no arguments, so the dialog reports only that confirm was pressed.
     */
    public interface Callback {
        void callback();
    }
}
