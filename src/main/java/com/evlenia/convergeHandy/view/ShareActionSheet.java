/*
 * A bottom-sheet popup with three rows: share to friend, share to timeline, and cancel. Every row
 * dismisses the sheet first. The two share rows then notify the listener if one was given. When
 * showTimeline is false, the timeline row is hidden, leaving only friend sharing.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.evlenia.convergeHandy.R;

/**
 * 分享actionsheet
 */
public class ShareActionSheet extends BottomPopupView {

    private OnShareActionSheetClickListener listener;
    /**
     * Defaults to true, so the one-argument constructor shows both share options and has no
     * listener.
     */
    private boolean showTimeline = true;

    public ShareActionSheet(Context context) {
        super(context);
    }

    public ShareActionSheet(Context context, OnShareActionSheetClickListener listener, boolean showTimeline) {
        super(context);
        this.listener = listener;
        this.showTimeline = showTimeline;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the listener runs, so any screen the listener opens is
                // not covered by it.
                dismiss();
                if (listener != null) {
                    listener.onShareFriendClick();
                }
            }
        });

        if (!showTimeline) {
            // The click handler below is still attached, but a GONE view cannot be tapped.
            findViewById(R.id.time_line).setVisibility(GONE);
        }

        findViewById(R.id.time_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onShareTimelineClick();
                }
            }
        });

        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_share_action_sheet;
    }

    public interface OnShareActionSheetClickListener {
        void onShareFriendClick();

        void onShareTimelineClick();
    }
}
