/*
 * Builds a menu row by inflating a fixed layout into this FrameLayout. init applies the
 * SSMenuItemLayout XML attributes once, to the title, hint, icon, arrow and divider. Afterwards
 * only the hint text can change, through setHintText.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenia.convergeHandy.R;

/**
 * 菜单行：图标、标题、右侧提示文字、右箭头和底部分割线，由 SSMenuItemLayout 属性配置
 */
public class SSMenuItemLayout extends FrameLayout {

    private TextView titleTv;
    private TextView hintTv;

    public SSMenuItemLayout(Context context) {
        this(context, null);
    }

    public SSMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ss_menu_itemlayout, this, true);
        titleTv = findViewById(R.id.menu_item_text);
        hintTv = findViewById(R.id.menu_item_hint);
        ImageView iconImg = findViewById(R.id.menu_item_icon_img);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SSMenuItemLayout);
        // A missing title or hint attribute sets null text, which shows as empty.
        titleTv.setText(ta.getString(R.styleable.SSMenuItemLayout_ss_menu_title));
        if (ta.hasValue(R.styleable.SSMenuItemLayout_ss_menu_title_color)) {
            titleTv.setTextColor(ta.getColor(R.styleable.SSMenuItemLayout_ss_menu_title_color, 0));
        }
        if (ta.hasValue(R.styleable.SSMenuItemLayout_ss_menu_title_size)) {
            // getDimension already returns pixels, so the size is applied as PX to avoid scaling
            // an sp value a second time.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.SSMenuItemLayout_ss_menu_title_size, 0));
        }
        hintTv.setText(ta.getString(R.styleable.SSMenuItemLayout_ss_menu_hint));
        if (ta.hasValue(R.styleable.SSMenuItemLayout_ss_menu_hint_color)) {
            hintTv.setTextColor(ta.getColor(R.styleable.SSMenuItemLayout_ss_menu_hint_color, 0));
        }
        int icon = ta.getResourceId(R.styleable.SSMenuItemLayout_ss_menu_icon, 0);
        // The icon is shown only when a resource is given and ss_menu_show_icon is not false;
        // otherwise it keeps the visibility from the layout file.
        if (icon != 0 && ta.getBoolean(R.styleable.SSMenuItemLayout_ss_menu_show_icon, true)) {
            iconImg.setImageResource(icon);
            iconImg.setVisibility(VISIBLE);
        }
        // The arrow and divider default to visible; false makes them GONE, so they take no space.
        findViewById(R.id.menu_item_arrow).setVisibility(ta.getBoolean(R.styleable.SSMenuItemLayout_ss_menu_show_arrow, true) ? VISIBLE : GONE);
        findViewById(R.id.menu_item_line).setVisibility(ta.getBoolean(R.styleable.SSMenuItemLayout_ss_menu_show_line, true) ? VISIBLE : GONE);
        // Returns the TypedArray to the framework; no attribute may be read after this.
        ta.recycle();
    }

    /**
     * 右侧提示文字，如“去设置”“重置”
     */
    public void setHintText(String hintText) {
        hintTv.setText(hintText);
    }
}
