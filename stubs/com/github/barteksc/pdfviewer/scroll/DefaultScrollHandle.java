// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): a small rounded label at the right edge with the page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * A fixed label that only shows the page number. The library's handle can be dragged to scroll the
 * document and hides itself after a short delay.
 */
public class DefaultScrollHandle extends TextView implements ScrollHandle {
    private PDFView pdfView;

    public DefaultScrollHandle(Context context) {
        this(context, null);
    }

    public DefaultScrollHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFDDDDDD);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(0xFF000000);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setGravity(Gravity.CENTER);
        int padding = Math.round(8 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        this.pdfView = pdfView;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        params.topMargin = Math.round(8 * getResources().getDisplayMetrics().density);
        pdfView.addView(this, params);
    }

    @Override
    public void destroyLayout() {
        if (pdfView != null) {
            pdfView.removeView(this);
            pdfView = null;
        }
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
