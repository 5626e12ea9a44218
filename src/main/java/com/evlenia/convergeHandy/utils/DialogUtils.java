/*
 * Builds dialogs but never shows them; the caller calls show on the returned Dialog. Both prompt
 * variants go through create, where one flag both left-aligns the message and makes each button
 * dismiss before calling back. The loading dialog is built from views in code. Every dialog drops
 * the window's own background, so only the layout's drawable is visible.
 */
package com.evlenia.convergeHandy.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlenia.convergeHandy.R;

/**
 * 通用对话框：标题（可空）、内容、左右两个按钮（右按钮可空，此时只有一个按钮）
 */
public class DialogUtils {

    /**
     * 内容居中的提示框。按钮点击只回调，是否关闭由回调决定。
     */
    public static Dialog creatDialg(String title, Context context, String msg, String left, String right, final MyDialogcallback callback) {
        return create(title, context, msg, left, right, callback, false);
    }

    /**
     * 内容左对齐的提示框（多行说明），点击任一按钮即关闭，再回调
     */
    public static Dialog creatDialgMsgLeft(String title, Context context, String msg, String left, String right, final MyDialogcallback callback) {
        return create(title, context, msg, left, right, callback, true);
    }

    /**
     * 加载中
     */
    public static Dialog creatLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The title feature must be turned off before setContentView, because a window feature
        // cannot be requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundResource(R.drawable.bg_dialog_common);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(ContextCompat.getColor(context, R.color.ssContentColor));
        text.setPadding(0, dp(context, 10), 0, 0);
        root.addView(text);
        dialog.setContentView(root);
        // Unlike the prompts, this dialog ignores the back key as well as outside touches, so only
        // code can dismiss it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static Dialog create(String title, Context context, String msg, String left, String right,
                                 final MyDialogcallback callback, final boolean dismissOnClick) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_common, null);
        TextView titleTv = view.findViewById(R.id.tv_dialog_common_title);
        TextView msgTv = view.findViewById(R.id.tv_dialog_common_msg);
        TextView leftTv = view.findViewById(R.id.tv_dialog_common_left);
        TextView rightTv = view.findViewById(R.id.tv_dialog_common_right);
        // A null or empty title removes the title row entirely.
        if (title == null || title.length() == 0) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        msgTv.setText(msg);
        if (dismissOnClick) {
            msgTv.setGravity(Gravity.START);
        }
        leftTv.setText(left);
        // Only null hides the right button; an empty string still shows an empty one. With a
        // single button its divider goes too, and the left button takes the blue color.
        if (right == null) {
            rightTv.setVisibility(View.GONE);
            view.findViewById(R.id.v_dialog_common_divider).setVisibility(View.GONE);
            leftTv.setTextColor(ContextCompat.getColor(context, R.color.ssBlueBtnBackColor));
        } else {
            rightTv.setText(right);
        }
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is off nothing dismisses the dialog here, so the callback must
                // dismiss the dialog it is handed.
                if (dismissOnClick) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.leftmethod(dialog);
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.rightmethod(dialog);
                }
            }
        });
        dialog.setContentView(view);
        // Outside touches are ignored, but setCancelable keeps its default, so the back key still
        // closes a prompt without calling either callback.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static int dp(Context context, int dp) {
        // Rounds dp times density: 20 dp at density 2.75 is 55 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
