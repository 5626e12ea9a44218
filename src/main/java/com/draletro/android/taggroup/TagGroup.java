/*
 * Creates one private TagView per string in setTags and lays the views out itself. onMeasure and
 * onLayout apply the same wrapping rule, so the measured height matches the rows actually placed.
 * Styling is read from styleable attributes once, in the constructor, and each TagView copies
 * those values when it is built. One shared click listener toggles checks in CHECKABLE mode and
 * forwards the text. Checked state lives on each TagView and is read back by position.
 */
package com.draletro.android.taggroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag cloud: each tag is a rounded, bordered label; labels fill rows from the left and wrap to a
 * new row when the width runs out. A click reports the tag's text; in CHECKABLE mode it also
 * toggles the tag's checked state.
 */
public class TagGroup extends ViewGroup {

    /**
     * DISPLAY tags only report clicks; CHECKABLE tags toggle on click.
     */
    public enum Mode {
        DISPLAY,
        CHECKABLE
    }

    /**
     * Receives the text of a clicked tag.
     */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Colours and sizes from XML attributes or the default style, with dimensions already in
     * pixels; all are read once in the constructor.
     */
    private int borderColor;
    private int textColor;
    private int backgroundColor;
    private int checkedBorderColor;
    private int checkedTextColor;
    private int checkedBackgroundColor;
    private int pressedBackgroundColor;
    private float borderStrokeWidth;
    private float textSize;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Starts in DISPLAY, so tags are not toggled until setMode(CHECKABLE) is called.
     */
    private Mode mode = Mode.DISPLAY;
    private OnTagClickListener onTagClickListener;

    /**
     * One listener instance is shared by every tag, and it casts the clicked view to TagView.
     */
    private final OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TagView tag = (TagView) v;
            if (mode == Mode.CHECKABLE) {
                // The toggle happens before the listener runs, so getCheckedIndexList called from
                // onTagClick already shows the new state.
                tag.setChecked(!tag.checked);
            }
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tag.getText().toString());
            }
        }
    };

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        // Attribute lookup falls back from the tagGroupStyle theme attribute to the TagGroup
        // style, then to the literal defaults in the three-argument constructor.
        this(context, attrs, R.attr.tagGroupStyle);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fallback colour for the border, the text and the checked fill when no attribute sets
        // them.
        int accent = Color.rgb(0x49, 0x73, 0xF9);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr,
                R.style.TagGroup);
        try {
            borderColor = a.getColor(R.styleable.TagGroup_atg_borderColor, accent);
            textColor = a.getColor(R.styleable.TagGroup_atg_textColor, accent);
            backgroundColor = a.getColor(R.styleable.TagGroup_atg_backgroundColor, Color.WHITE);
            checkedBorderColor = a.getColor(R.styleable.TagGroup_atg_checkedBorderColor, accent);
            checkedTextColor = a.getColor(R.styleable.TagGroup_atg_checkedTextColor, Color.WHITE);
            checkedBackgroundColor = a.getColor(R.styleable.TagGroup_atg_checkedBackgroundColor,
                    accent);
            pressedBackgroundColor = a.getColor(R.styleable.TagGroup_atg_pressedBackgroundColor,
                    Color.rgb(0xED, 0xED, 0xED));
            // Dimension fallbacks are converted with the current display metrics; dp(8), for
            // example, is 16 px at density 2.
            borderStrokeWidth = a.getDimension(R.styleable.TagGroup_atg_borderStrokeWidth, dp(1));
            textSize = a.getDimension(R.styleable.TagGroup_atg_textSize, sp(13));
            // Spacing and padding are truncated to whole pixels.
            horizontalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalSpacing,
                    dp(8));
            verticalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_verticalSpacing, dp(8));
            horizontalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalPadding,
                    dp(12));
            verticalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_verticalPadding, dp(4));
        } finally {
            // The TypedArray is recycled even if a lookup throws.
            a.recycle();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Changing to DISPLAY clears all checks.
     */
    public void setMode(Mode mode) {
        // null is treated as DISPLAY; switching to CHECKABLE keeps any checks already set.
        this.mode = mode == null ? Mode.DISPLAY : mode;
        if (this.mode != Mode.CHECKABLE) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TagView) getChildAt(i)).setChecked(false);
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Replaces all tags, unchecked; a null list clears the group and a null tag shows as empty.
     */
    public void setTags(List<String> tags) {
        // Old views are removed first, so repeated calls never accumulate tags, and all checks and
        // positions reset with them.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            // Each new TagView reads the current style fields in its constructor.
            TagView view = new TagView(getContext(), tag == null ? "" : tag);
            view.setOnClickListener(tagClickListener);
            addView(view);
        }
    }

    /**
     * Returns the texts in child order, which is the order of the list given to setTags.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TagView) getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /**
     * Positions of the checked tags, in display order.
     */
    public List<Integer> getCheckedIndexList() {
        // Empty when nothing is checked or there are no tags; the indexes count GONE children too.
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).checked) {
                checked.add(i);
            }
        }
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the row wrapping over the visible tags to find the total height and the widest row;
        // GONE tags take no space.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Rows may fill the given width minus horizontal padding; UNSPECIFIED sets no limit, so
        // every tag shares one row.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild accounts for this group's padding and the child's WRAP_CONTENT params.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag that does not fit starts a new row, but never on an empty row, so a tag wider
            // than the space still gets a row of its own. For example, with 300 available, spacing
            // 16, a row 200 wide and a next tag of 90: 200 + 16 + 90 = 306 > 300, so the tag
            // wraps.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + w > available) {
                height += rowHeight + verticalSpacing;
                widest = Math.max(widest, rowWidth);
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        // The last row is added after the loop; with no visible tags, width and height stay 0
        // apart from padding.
        height += rowHeight;
        widest = Math.max(widest, rowWidth);

        // EXACTLY takes the given width; otherwise it is the widest row plus padding, capped by
        // the size when the mode is AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize applies the height spec's mode to the content height.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from the measured sizes against the actual right edge; x is the next
        // free position, already including the spacing after the previous tag.
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Since x already includes the previous spacing, x + w > right is the same test as
            // rowWidth + spacing + w > available in onMeasure.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            // The row height is that of the tallest tag, and tags are top-aligned within their
            // row.
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * One tag label; its background and text colour follow the checked state.
     */
    private class TagView extends TextView {

        /**
         * Read directly by TagGroup; change it through setChecked so the colours follow.
         */
        boolean checked = false;

        TagView(Context context, String text) {
            super(context);
            setText(text);
            setSingleLine(true);
            setGravity(Gravity.CENTER);
            // textSize is already in pixels, so the PX unit keeps it from being scaled a second
            // time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setClickable(true);
            // Both sides are WRAP_CONTENT, so onMeasure sizes each tag to its text and padding.
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            applyState();
        }

        void setChecked(boolean checked) {
            // Rebuilds the drawables only when the state actually changes.
            if (this.checked != checked) {
                this.checked = checked;
                applyState();
            }
        }

        private void applyState() {
            // A new StateListDrawable is built each time. The pressed state is added first because
            // the first matching state wins and the empty state set matches everything.
            StateListDrawable background = new StateListDrawable();
            // A pressed unchecked tag shows pressedBackgroundColor; a checked tag looks the same
            // pressed or not.
            background.addState(new int[]{android.R.attr.state_pressed},
                    shape(checked ? checkedBackgroundColor : pressedBackgroundColor,
                            checked ? checkedBorderColor : borderColor));
            background.addState(new int[]{},
                    shape(checked ? checkedBackgroundColor : backgroundColor,
                            checked ? checkedBorderColor : borderColor));
            setBackground(background);
            setTextColor(checked ? checkedTextColor : textColor);
        }

        private GradientDrawable shape(int fill, int stroke) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // A radius far above the tag height makes both ends fully round; dp(100) is 200 px at
            // density 2.
            drawable.setCornerRadius(dp(100));
            drawable.setColor(fill);
            // The border is the rounded float width, but at least 1 px.
            drawable.setStroke(Math.max(1, Math.round(borderStrokeWidth)), stroke);
            return drawable;
        }
    }
}
