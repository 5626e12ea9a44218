/*
 * Draws the gesture grid for GestureLockView. Every point is a ring in its status colour, and
 * selected and error points also get a filled centre a third of the radius. The lines run through
 * the selected points in the colour the view chooses.
 */
package com.evlenia.lib.ssgesturelockview.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evlenia.lib.ssgesturelockview.model.Point;

import java.util.List;

/**
 * 支付宝风格：未选中为灰色空心圆，选中为蓝色空心圆加实心圆心，出错为红色；连线为细线
 */
public class AliPayPainter {

    private final int normalColor = 0xFFC8C8C8;
    private final int pressColor = 0xFF1E88E5;
    private final int errorColor = 0xFFE53935;
    /**
     * A separate paint for lines, so line settings never mix with the view's point paint.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int getPressColor() {
        return pressColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public void drawNormalPoint(Point point, Canvas canvas, Paint paint) {
        drawRing(point, canvas, paint, normalColor, false);
    }

    public void drawPressPoint(Point point, Canvas canvas, Paint paint) {
        drawRing(point, canvas, paint, pressColor, true);
    }

    public void drawErrorPoint(Point point, Canvas canvas, Paint paint) {
        drawRing(point, canvas, paint, errorColor, true);
    }

    /**
     * 依次连接各点，最后连到手指当前位置 (lastX, lastY)；lastX 或 lastY 小于 0 时不画到手指的一段
     */
    public void drawLines(List<Point> points, float lastX, float lastY, int color, Canvas canvas) {
        if (points == null || points.isEmpty()) {
            return;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        // Line width scales with the point radius, with a 2px minimum: radius 75 gives 6.25px, and
        // radius 18 gives 2px.
        linePaint.setStrokeWidth(Math.max(2f, points.get(0).radius / 12f));
        // Starts at 1 to join each point to the one before it; a single point draws only the
        // segment to the finger.
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
        }
        if (lastX >= 0 && lastY >= 0) {
            Point last = points.get(points.size() - 1);
            canvas.drawLine(last.x, last.y, lastX, lastY, linePaint);
        }
    }

    private void drawRing(Point point, Canvas canvas, Paint paint, int color, boolean withCenter) {
        // The paint is shared with the view and may still be set to FILL from a previous centre
        // dot, so colour, style and width are set again for every point.
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Ring width is radius/15 with a 2px minimum; for example, radius 75 gives 5px and a
        // centre dot of radius 25.
        paint.setStrokeWidth(Math.max(2f, point.radius / 15f));
        canvas.drawCircle(point.x, point.y, point.radius, paint);
        if (withCenter) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, point.radius / 3f, paint);
        }
    }
}
