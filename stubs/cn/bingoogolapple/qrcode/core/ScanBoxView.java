// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): the scan frame drawn over the camera preview, with its tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A square frame in the middle of the view, its corners marked, and a tip line below it. */
public class ScanBoxView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "将二维码放入框内，即可自动扫描";
    private boolean showRect;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        tipPaint.setColor(0xFFFFFFFF);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        framePaint.setStrokeWidth(density);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    /** Whether the frame is drawn (once spotting has started). */
    void setShowRect(boolean showRect) {
        this.showRect = showRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The side is fixed at three fifths of the shorter side (300 for a 500 by 800 view) and
        // the box sits 20 dp above centre; the library sizes and places the box from its
        // attributes.
        int side = Math.min(width, height) * 3 / 5;
        float left = (width - side) / 2f;
        float top = Math.max(0, (height - side) / 2f - 20 * density);
        // Only the frame and its corners are drawn, without the library's mask around the box or
        // its moving scan line.
        if (showRect) {
            framePaint.setColor(0x88FFFFFF);
            framePaint.setStrokeWidth(density);
            canvas.drawRect(left, top, left + side, top + side, framePaint);
            framePaint.setColor(0xFF4973F9);
            framePaint.setStrokeWidth(4 * density);
            float corner = 20 * density;
            float right = left + side;
            float bottom = top + side;
            canvas.drawLine(left, top, left + corner, top, framePaint);
            canvas.drawLine(left, top, left, top + corner, framePaint);
            canvas.drawLine(right, top, right - corner, top, framePaint);
            canvas.drawLine(right, top, right, top + corner, framePaint);
            canvas.drawLine(left, bottom, left + corner, bottom, framePaint);
            canvas.drawLine(left, bottom, left, bottom - corner, framePaint);
            canvas.drawLine(right, bottom, right - corner, bottom, framePaint);
            canvas.drawLine(right, bottom, right, bottom - corner, framePaint);
        }
        if (tipText != null && !tipText.isEmpty()) {
            StaticLayout layout = StaticLayout.Builder.obtain(tipText, 0, tipText.length(), tipPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build();
            canvas.save();
            canvas.translate(0, top + side + 16 * density);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
