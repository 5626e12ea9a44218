// Stand-in for Banner 2.0.x (com.youth.banner): an indicator of one small square per page.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of squares, the current page's opaque white, the others translucent. */
public class SquareIndicator extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private final float gap;
    private int count;
    private int current;

    public SquareIndicator(Context context) {
        this(context, null);
    }

    public SquareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = 6 * density;
        gap = 5 * density;
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        boolean resize = this.count != count;
        this.count = count;
        this.current = currentPosition;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A single page needs no indicator.
        int width = count > 1 ? Math.round(count * size + (count - 1) * gap) : 0;
        int height = count > 1 ? Math.round(size) : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            float left = i * (size + gap);
            canvas.drawRect(left, 0, left + size, size, paint);
        }
    }
}
