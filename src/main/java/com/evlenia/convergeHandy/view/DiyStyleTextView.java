/*
 * Shows text in which every match of a stored regular expression is drawn in one stored color. The
 * overridden setText passes incoming text through the private helper, which wraps each match in a
 * ClickableSpan subclass whose drawing step applies that color, and then hands the styled builder
 * to the superclass. The regex and the color are shared fields that are read whenever text is set.
 * With an empty regex the text is shown unchanged.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多样式文字控件
 *
 */
public class DiyStyleTextView extends AppCompatTextView {
    private String colorRegex = "";
    private int color = 0;
    /**
     * Parallel lists refilled on each call: entry i of indexArr is the start offset of the matched
     * string at entry i of strArr, and both lists are cleared before a new match pass.
     */
    private ArrayList<Integer> indexArr = new ArrayList<Integer>();
    private ArrayList<String> strArr = new ArrayList<String>();

    public DiyStyleTextView(Context context) {
        super(context);
    }

    public DiyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DiyStyleTextView setColorRegex(String regex, int color) {
        this.colorRegex = regex;
        this.color = color;
        return this;
    }

    @Override
    public void setText(CharSequence originText, BufferType type) {

        // Passing false stops the helper from calling super.setText itself, so the text is set
        // only once, here, with the caller's buffer type.
        super.setText(setText(originText, false), type);

    }

    private CharSequence setText(CharSequence originText, Boolean isSetText) {
        if (TextUtils.isEmpty(originText)) {
            if (isSetText){
                super.setText(originText);
            }
            return originText;
        }

        SpannableStringBuilder spanStr = new SpannableStringBuilder(originText);

        // While the superclass constructor runs, the field initializers have not run yet, so
        // colorRegex is null here and this branch is skipped.
        if (!TextUtils.isEmpty(colorRegex)) {
            indexArr.clear();
            strArr.clear();
            Pattern pattern = Pattern.compile(colorRegex);

            Matcher matcher = pattern.matcher(originText);
            while (matcher.find()) {
                String g = matcher.group();
                strArr.add(g);
                indexArr.add(matcher.start());
            }
            // Example: the regex \d+ on "ab 12 c 345" gives starts 3 and 8, so the spans cover 3
            // to 5 and 8 to 11, with each end exclusive.
            for (int i = 0; i < indexArr.size(); i++) {
                int indexStart = indexArr.get(i);
                String tempStr = strArr.get(i);
                int indexEnd = indexStart + tempStr.length();
                spanStr.setSpan(new TextViewClickSpan(tempStr), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isSetText) {
            super.setText(spanStr);
        }
        return spanStr;
    }

    private class TextViewClickSpan extends ClickableSpan {

        public TextViewClickSpan(String msg) {
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The ClickableSpan default sets the link color and an underline, and setting the
            // color afterwards replaces only the color, so matches stay underlined.
            super.updateDrawState(ds);
            ds.setColor(color);    //设置颜色
        }
    }

}
