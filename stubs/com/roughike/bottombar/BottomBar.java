// Stand-in for BottomBar (com.roughike.bottombar): a row of tabs read from the XML resource named by app:bb_tabXmlResource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per {@code <tab id="@+id/..." title="..." icon="@drawable/..."/>} element of the tab
 * resource, side by side, each showing its title (and icon). A tap selects a tab; the selected
 * tab is drawn in the theme's primary colour, the others in grey. The listener hears the
 * selected tab's id when set, and again each time the selection changes.
 */
public class BottomBar extends LinearLayout {
    private static final int INACTIVE_COLOR = 0xFF888888;

    private final List<TextView> tabs = new ArrayList<>();
    private final List<Integer> tabIds = new ArrayList<>();
    private int currentPosition;
    private int activeColor;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        activeColor = themeColor(context, android.R.attr.colorPrimary, 0xFF4973F9);
        int tabXml = 0;
        if (attrs != null) {
            // Only bb_tabXmlResource is read here and every other bb_ attribute is ignored, unlike
            // the library's BottomBar, which also styles its tabs from those attributes.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
            tabXml = array.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
            array.recycle();
        }
        if (tabXml != 0) {
            readTabs(tabXml);
        }
        updateTabs();
    }

    private void readTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(null, "id", View.NO_ID);
                String rawId = parser.getAttributeValue(null, "id");
                if (id == View.NO_ID && rawId != null && rawId.contains("/")) {
                    // An id kept as text ("@+id/name") is looked up by name.
                    id = getResources().getIdentifier(rawId.substring(rawId.indexOf('/') + 1), "id",
                            getContext().getPackageName());
                }
                // Each tab gets only its id, title and icon here; the library's tab resource also
                // takes per-tab settings such as active and inactive colours.
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                String title = titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(null, "title");
                int iconRes = parser.getAttributeResourceValue(null, "icon", 0);
                addTab(id, title, iconRes);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tab resource", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(int id, String title, int iconRes) {
        final int position = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        tabIds.add(id);
    }

    /** Sets the listener and tells it the tab selected now. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabIds.get(currentPosition));
        }
    }

    /** Selects the tab at that position; the listener hears of it if the selection changed. */
    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ": there are " + tabs.size() + " tabs");
        }
        // A tap on the tab that is already selected does nothing here; the library's BottomBar
        // reports it to its reselect listener instead.
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        updateTabs();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabIds.get(position));
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? activeColor : INACTIVE_COLOR);
            Drawable icon = tab.getCompoundDrawables()[1];
            if (icon != null) {
                icon.mutate().setAlpha(selected ? 255 : 150);
            }
        }
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }
}
