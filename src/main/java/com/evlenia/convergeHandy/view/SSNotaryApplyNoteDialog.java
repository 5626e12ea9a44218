/*
 * A centered consent popup for the notary application. Two underlined links request the service
 * agreement and the privacy policy through the callback. A checkbox must be ticked before the
 * confirm button does anything, and a red note is shown or hidden by a constructor flag. The
 * static show method builds the popup and hands it to XPopup, which inflates the layout from
 * getImplLayoutId and then calls onCreate, where every view is looked up and its listener
 * attached.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;

public class SSNotaryApplyNoteDialog extends CenterPopupView {

    public ImageView iv_check;
    public TextView tv_xieyi;
    public TextView tv_zhence;
    public TextView tv_cancle;
    public TextView tv_sure;
    public TextView tv_red_note;
    /**
     * Read only in onCreate, so changing it after the popup has been created has no effect.
     */
    public boolean ishowRedNote = false;
    /**
     * Consent state; it starts unchecked for each new dialog instance and gates the confirm
     * button.
     */
    boolean ishceck = false;

    private Callback mycallback;

    public SSNotaryApplyNoteDialog(@NonNull Context context, Callback callback, boolean ishowRed) {
        super(context);
        mycallback = callback;
        ishowRedNote = ishowRed;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_red_note = findViewById(R.id.tv_red_note);
        iv_check = findViewById(R.id.iv_check);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_zhence = findViewById(R.id.tv_zhence);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_sure = findViewById(R.id.tv_sure);

        // setFlags replaces the paint's whole flag set with the underline flag alone.
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_zhence.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        if (ishowRedNote) {
            tv_red_note.setVisibility(View.VISIBLE);
        } else {
            tv_red_note.setVisibility(View.GONE);
        }
        tv_xieyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mycallback != null) {
                    mycallback.callback(Constant.Agreement,"聚方便服务协议");
                }
            }
        });
        tv_zhence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mycallback != null) {
                    mycallback.callback(Constant.PrivacyStatement,"聚方便隐私政策");
                }
            }
        });
        iv_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the state and updates both the checkbox image and the confirm
                // text color, so the color shows whether confirm is active.
                if (ishceck) {
                    ishceck = false;
                    iv_check.setImageDrawable(getResources().getDrawable(R.drawable.iv_apply_diaunchecked));
                    tv_sure.setTextColor(getResources().getColor(R.color.ssContentColor));
                } else {
                    ishceck = true;
                    iv_check.setImageDrawable(getResources().getDrawable(R.drawable.iv_apply_dachecked));
                    tv_sure.setTextColor(getResources().getColor(R.color.ssTitleColor));
                }
            }
        });

        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent the tap is ignored and the dialog stays open.
                if (!ishceck) return;
                if (mycallback != null) {
                    // Confirmation reaches the callback as two nulls. An implementation tells it
                    // apart from the two link taps by the null type, because those taps pass a
                    // type and a title.
                    mycallback.callback(null,null);
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_notary_apply_note;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    public static void show(Context context, Callback callback,boolean ishowRedNote) {
        SSNotaryApplyNoteDialog imageCodeDialog = new SSNotaryApplyNoteDialog(context, callback,ishowRedNote);

        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(imageCodeDialog)
                .show();
    }

    /**
     * Receives a document type and title for the link taps, or null for both on confirm.
     */
    public interface Callback {
        void callback(String type,String titl);
    }
}
