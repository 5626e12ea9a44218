/*
 * Lays out one TextView tag per string in rows, left to right, and wraps when the next tag would
 * pass the content width. notifydata rebuilds the children from a list. onMeasure and onLayout
 * then walk the children with the same wrapping rule, so the measured height matches the rows that
 * get placed. A click reports the tag's string to whichever listener is set at the moment of the
 * click.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlenia.convergeHandy.R;

import java.util.ArrayList;

/**
 * 流式标签：每个字符串一个标签，从左到右排，放不下换行；点击标签回调该字符串
 */
public class SSFlowLayout extends ViewGroup {

    /**
     * The gap between tags in a row and between rows; both are 10dp, converted to pixels once at
     * construction.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnItemClickListener onItemClickListener;

    public SSFlowLayout(Context context) {
        this(context, null);
    }

    public SSFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    /**
     * 设置标签和点击回调
     */
    public void setViews(ArrayList<String> list, OnItemClickListener listener) {
        // Set before rebuilding so the new tags report to it; calling notifydata on its own keeps
        // the previous listener.
        this.onItemClickListener = listener;
        notifydata(list);
    }

    /**
     * 按新的列表重建标签
     */
    public void notifydata(ArrayList<String> list) {
        // All previous tags are dropped each time; a null list leaves the layout empty, and
        // duplicate strings produce duplicate tags.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (final String str : list) {
            TextView tag = new TextView(getContext());
            tag.setText(str);
            tag.setSingleLine(true);
            tag.setEllipsize(TextUtils.TruncateAt.END);
            // A long string is cut to one line ending in an ellipsis, at most 240dp wide.
            tag.setMaxWidth(dp(240));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.ssContentColor));
            tag.setBackgroundResource(R.drawable.bg_flow_tag);
            tag.setPadding(dp(12), dp(5), dp(12), dp(5));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so while no listener is set, clicks do
                    // nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(str);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag fits on one row; otherwise the row limit is the given
        // width minus horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The lineWidth > 0 check keeps a tag wider than the limit alone on its own row, with
            // no empty row before it. Example with a 300px limit, a 10px gap and tags 120, 150 and
            // 100 wide: 120 starts the row, 120+10+150 = 280 fits, then 280+10+100 = 390 wraps.
            // That leaves rows of 280 and 100, so usedWidth is 280.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + cw > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + verticalSpacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY takes the given width; AT_MOST shrinks to the widest row plus padding, capped at
        // the given size; UNSPECIFIED takes the widest row plus padding.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(measuredWidth, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as onMeasure. x already holds the left padding, the row width so far and a
            // trailing gap, so x + cw > maxRight equals lineWidth + gap + cw > limit whenever the
            // laid-out width matches the measured width.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 10dp at density 2.75 is 27.5, which rounds to 28.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public interface OnItemClickListener {
        void onItemClick(String str);
    }
}
