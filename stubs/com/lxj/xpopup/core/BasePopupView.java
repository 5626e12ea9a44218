// Stand-in for XPopup (com.lxj.xpopup): base popup view, shown in a full-screen dialog window of its own.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * A popup: the subclass's layout (getImplLayoutId) is inflated into this view the first time it
 * is shown, then onCreate runs once. Each show() puts the view in a dialog window that covers
 * the screen with a dim shade, places the content by the popup kind (centred, at the bottom), and
 * calls onShow; dismiss() closes that window and calls onDismiss. A tap on the shade or the back
 * key dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADE_COLOR = 0x7F000000;

    /** Options set by XPopup.Builder. */
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    private Dialog dialog;
    private PopupAnimator animator;

    public BasePopupView(Context context) {
        super(context);
        init();
    }

    public BasePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The shade appears at once here, while the library fades it in and out.
        setBackgroundColor(SHADE_COLOR);
        // Taps that reach the shade (outside the content) close the popup.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The layout inflated as the popup's content; 0 when the subclass builds it in onCreate. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content layout has been inflated and before the first show. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been put on screen. */
    protected void onShow() {
    }

    /** Runs each time the popup has been taken off screen. */
    protected void onDismiss() {
    }

    /** The animation of the content; null shows and hides it at once. */
    protected PopupAnimator getPopupAnimator() {
        // When this is null, the stub shows and hides the content at once, while the library falls
        // back to a default animation for each popup kind, such as scale and fade for centred
        // popups.
        return null;
    }

    /** Where the content sits in the window: Gravity.CENTER, Gravity.BOTTOM, ... */
    abstract int getContentGravity();

    /** Whether the content keeps the window's full width. */
    abstract boolean isFullWidth();

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
            onCreate();
            placeContent();
            animator = getPopupAnimator();
            if (animator != null) {
                if (animator.targetView == null && getChildCount() > 0) {
                    animator.targetView = getChildAt(0);
                }
                animator.initAnimator();
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        final Dialog window = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog = window;
        window.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window.setCancelable(true);
        window.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (dialog == window) {
                    dialog = null;
                    BasePopupView.this.onDismiss();
                }
            }
        });
        Window w = window.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (popupInfo.autoOpenSoftInput) {
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            dialog = null;
            return this;
        }
        window.show();
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        if (animator != null) {
            animator.animateShow();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        final Dialog window = dialog;
        if (window == null || !window.isShowing()) {
            return;
        }
        hideSoftInput();
        if (animator != null && animator.getDuration() > 0) {
            animator.animateDismiss();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    window.dismiss();
                }
            }, animator.getDuration());
        } else {
            if (animator != null) {
                animator.animateDismiss();
            }
            window.dismiss();
        }
    }

    /** Gives each content child the popup kind's gravity, and makes it take its own taps. */
    private void placeContent() {
        int margin = isFullWidth() ? 0 : getResources().getDisplayMetrics().widthPixels / 10;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = getContentGravity();
            }
            if (!isFullWidth() && lp.width == LayoutParams.MATCH_PARENT) {
                lp.leftMargin = Math.max(lp.leftMargin, margin);
                lp.rightMargin = Math.max(lp.rightMargin, margin);
            }
            child.setLayoutParams(lp);
            child.setClickable(true);
        }
    }

    private void openSoftInput() {
        EditText editText = firstEditText(this);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
