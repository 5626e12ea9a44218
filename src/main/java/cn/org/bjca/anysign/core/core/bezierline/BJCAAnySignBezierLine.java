/*
 * Keeps a sliding window of the last three pen points and draws only the newest curve piece on
 * each drawBezier call, so callers alternate addPoint and drawBezier for every touch event and
 * call clear between strokes. Each piece runs from the midpoint of the older pair, with the middle
 * point as control, to the midpoint of the newer pair, so consecutive pieces meet without corners.
 * A piece is drawn as many short straight segments whose width is interpolated along it, which
 * gives the varying thickness.
 */
package cn.org.bjca.anysign.core.core.bezierline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;

/**
 * One pen stroke drawn as quadratic Bezier pieces through the midpoints of its last three points,
 * the width running smoothly from point to point. A point given without a width (0 or less) takes
 * one from the pen speed: the faster, the thinner, up to maxWidth.
 */
public class BJCAAnySignBezierLine {

    /**
     * Target length in pixels of each straight segment; a piece whose control polygon is 10 pixels
     * long becomes 10 segments.
     */
    private static final float STEP = 1.0f;
    /**
     * Width removed per unit of speed, where speed is pixels per unit of the timestamps passed to
     * addPoint.
     */
    private static final float VELOCITY_FACTOR = 15f;
    /**
     * Floor for both maxWidth and every speed-derived width.
     */
    private static final float MIN_WIDTH = 1.0f;

    private final float maxWidth;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Parallel arrays for the window: index 0 is the oldest point, and count says how many entries
     * are filled, from 0 to 3.
     */
    private final float[] xs = new float[3];
    private final float[] ys = new float[3];
    private final float[] widths = new float[3];
    private final long[] times = new long[3];
    private int count;
    /**
     * Once set, the track colour overrides any colour copied from the paint passed to drawBezier.
     */
    private boolean hasTrackColor;
    private int trackColor;

    public BJCAAnySignBezierLine(Context context, BJCAAnySignStrokeCap cap, float maxWidth) {
        // A maxWidth below 1 is raised to 1, so a speed-derived width never exceeds a valid
        // maximum.
        this.maxWidth = Math.max(maxWidth, MIN_WIDTH);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // AAROUND gives a round cap; any other value, including null, gives a butt cap.
        strokePaint.setStrokeCap(cap == BJCAAnySignStrokeCap.AAROUND ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    public void setTrackColor(int color) {
        this.trackColor = color;
        this.hasTrackColor = true;
    }

    public void addPoint(float x, float y, long time, float width) {
        // The width is computed before the window shifts, so speedWidth still compares against the
        // previous point.
        if (width <= 0) {
            width = speedWidth(x, y, time);
        }
        // A full window drops its oldest point to make room for the new one.
        if (count == 3) {
            shift();
        }
        xs[count] = x;
        ys[count] = y;
        times[count] = time;
        widths[count] = width;
        count++;
    }

    public void clear() {
        count = 0;
    }

    public void drawBezier(View view, Canvas canvas, Paint paint) {
        if (count == 0) {
            return;
        }
        Paint p = preparePaint(paint);
        // One point so far: it is drawn as a dot at its own width.
        if (count == 1) {
            p.setStrokeWidth(widths[0]);
            canvas.drawPoint(xs[0], ys[0], p);
        } else if (count == 2) {
            drawPiece(canvas, p, xs[0], ys[0], widths[0],
                    xs[0], ys[0],
                    (xs[0] + xs[1]) / 2, (ys[0] + ys[1]) / 2, (widths[0] + widths[1]) / 2);
        } else {
            // Three points: for example (0,0), (10,0) and (10,10) give a curve from (5,0), bent
            // toward (10,0), ending at (10,5).
            drawPiece(canvas, p, (xs[0] + xs[1]) / 2, (ys[0] + ys[1]) / 2, (widths[0] + widths[1]) / 2,
                    xs[1], ys[1],
                    (xs[1] + xs[2]) / 2, (ys[1] + ys[2]) / 2, (widths[1] + widths[2]) / 2);
        }
        // postInvalidate may be called from any thread; a null view skips the redraw request.
        if (view != null) {
            view.postInvalidate();
        }
    }

    private Paint preparePaint(Paint paint) {
        // The cap chosen in the constructor is saved because set(paint) copies every setting from
        // the caller's paint; style, join and anti-aliasing are likewise forced back after the
        // copy.
        Paint.Cap cap = strokePaint.getStrokeCap();
        if (paint != null) {
            strokePaint.set(paint);
        }
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(cap);
        if (hasTrackColor) {
            strokePaint.setColor(trackColor);
        }
        return strokePaint;
    }

    private void drawPiece(Canvas canvas, Paint p, float ax, float ay, float aw,
                           float cx, float cy, float bx, float by, float bw) {
        // The control polygon is at least as long as the curve, so its length bounds the segment
        // count from above; there is always at least one segment, even when all points coincide.
        double length = Math.hypot(cx - ax, cy - ay) + Math.hypot(bx - cx, by - cy);
        int steps = Math.max(1, (int) Math.ceil(length / STEP));
        float lastX = ax;
        float lastY = ay;
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            float u = 1 - t;
            float x = u * u * ax + 2 * u * t * cx + t * t * bx;
            float y = u * u * ay + 2 * u * t * cy + t * t * by;
            // The width moves linearly from aw to bw across the piece; aw 2 and bw 4 give width 3
            // at t = 0.5.
            p.setStrokeWidth(aw + (bw - aw) * t);
            canvas.drawLine(lastX, lastY, x, y, p);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Derives a width from speed against the newest stored point. The first point of a stroke
     * takes half of maxWidth, and a time that did not advance repeats the last width. For example,
     * 3 pixels in 10 time units with maxWidth 8 gives 8 - 15 * 0.3 = 3.5, and results are floored
     * at 1.
     */
    private float speedWidth(float x, float y, long time) {
        if (count == 0) {
            return maxWidth / 2;
        }
        int last = count - 1;
        long elapsed = time - times[last];
        if (elapsed <= 0) {
            return widths[last];
        }
        double speed = Math.hypot(x - xs[last], y - ys[last]) / elapsed;
        return (float) Math.max(MIN_WIDTH, maxWidth - VELOCITY_FACTOR * speed);
    }

    /**
     * Moves entries 1 and 2 down to 0 and 1; addPoint then writes the new point at index 2.
     */
    private void shift() {
        for (int i = 0; i < 2; i++) {
            xs[i] = xs[i + 1];
            ys[i] = ys[i + 1];
            times[i] = times[i + 1];
            widths[i] = widths[i + 1];
        }
        count = 2;
    }
}
