/*
 * Draws a 3x3 grid and turns one finger stroke into the string of touched point indices.
 * onSizeChanged places the nine points in a centred square. onTouchEvent selects points as the
 * finger enters their circles and reports the start, each new point and completion to the
 * listener. onDraw hands the points, lines and current finger position to the painter. The
 * selected list, point statuses and lastX/lastY are shared by touch handling, error display and
 * drawing, and the view ignores touches and draws nothing until its size is known.
 */
package com.evlenia.lib.ssgesturelockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evlenia.lib.ssgesturelockview.listener.OnGestureLockListener;
import com.evlenia.lib.ssgesturelockview.model.Point;
import com.evlenia.lib.ssgesturelockview.painter.AliPayPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势锁。手指依次划过的点连成密码（点序号 0-8 组成的字符串），通过 OnGestureLockListener 回调；
 * 划过两点正中间未选中的点时自动把它连上。抬手后图案保留，直到 clearView 或 showErrorStatus 到时清除。
 */
public class GestureLockView extends View {

    /**
     * Filled in index order on the first size change; index i sits at row i/3, column i%3.
     */
    private final Point[] points = new Point[9];
    /**
     * Order of selection, which gives both the password and the path of the lines.
     */
    private final List<Point> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AliPayPainter painter = new AliPayPainter();
    private OnGestureLockListener listener;
    /**
     * -1 means no finger is down, which tells the painter to skip the segment to the finger.
     */
    private float lastX = -1;
    private float lastY = -1;
    /**
     * Makes the lines use the error colour until clearView resets it.
     */
    private boolean error = false;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPainter(AliPayPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /**
     * 把当前图案显示为错误状态，duration 毫秒后清除
     */
    public void showErrorStatus(long duration) {
        // Cancels any pending clear first, so repeated calls leave only the latest delay in force.
        removeCallbacks(clearRunnable);
        error = true;
        for (Point point : selected) {
            point.status = Point.POINT_STATUS_ERROR;
        }
        lastX = -1;
        lastY = -1;
        invalidate();
        postDelayed(clearRunnable, duration);
    }

    /**
     * 清除图案，回到初始状态
     */
    public void clearView() {
        // Also cancels a pending timed clear, so a new stroke is not wiped by an earlier error
        // display.
        removeCallbacks(clearRunnable);
        error = false;
        for (Point point : points) {
            if (point != null) {
                point.status = Point.POINT_STATUS_NORMAL;
            }
        }
        selected.clear();
        lastX = -1;
        lastY = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Height follows width unless it is set exactly: under AT_MOST it is the width capped by
        // the limit, and under UNSPECIFIED it equals the width.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, MeasureSpec.getSize(heightMeasureSpec)) : width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // Example: 900x1000 with no padding gives side 900, cell 300, a top offset of 50 and
        // radius 75, so point 4 lands at (450, 500).
        float side = Math.min(contentW, contentH);
        float cell = side / 3f;
        float left = getPaddingLeft() + (contentW - side) / 2f;
        float top = getPaddingTop() + (contentH - side) / 2f;
        float radius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            float x = left + cell * (i % 3) + cell / 2f;
            float y = top + cell * (i / 3) + cell / 2f;
            // Existing points are moved rather than replaced, so their statuses survive a resize.
            if (points[i] == null) {
                points[i] = new Point(x, y, radius, i);
            } else {
                points[i].x = x;
                points[i].y = y;
                points[i].radius = radius;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There are no points before the first size change, so there is nothing to draw.
        if (points[0] == null) {
            return;
        }
        int lineColor = error ? painter.getErrorColor() : painter.getPressColor();
        painter.drawLines(selected, lastX, lastY, lineColor, canvas);
        for (Point point : points) {
            switch (point.status) {
                case Point.POINT_STATUS_PRESS:
                    painter.drawPressPoint(point, canvas, paint);
                    break;
                case Point.POINT_STATUS_ERROR:
                    painter.drawErrorPoint(point, canvas, paint);
                    break;
                default:
                    painter.drawNormalPoint(point, canvas, paint);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || points[0] == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the move events of the stroke.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStarted();
                }
                selectAt(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                selectAt(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is treated as a finished stroke; onComplete fires even with an empty string
            // when no point was touched.
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                lastY = -1;
                invalidate();
                if (listener != null) {
                    listener.onComplete(password());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectAt(float x, float y) {
        for (Point point : points) {
            // Only points not yet selected count, and only the first hit per event is taken.
            if (point.status == Point.POINT_STATUS_NORMAL && point.contains(x, y)) {
                if (!selected.isEmpty()) {
                    Point last = selected.get(selected.size() - 1);
                    int middle = middleIndex(last.index, point.index);
                    // The skipped centre point is selected first so the password keeps the drawing
                    // order; for example, 0 then 2 gives "012".
                    if (middle >= 0 && points[middle].status == Point.POINT_STATUS_NORMAL) {
                        select(points[middle]);
                    }
                }
                select(point);
                return;
            }
        }
    }

    private void select(Point point) {
        point.status = Point.POINT_STATUS_PRESS;
        selected.add(point);
        if (listener != null) {
            // Also fires for an automatically added middle point, so progress can grow by two
            // characters in one move.
            listener.onProgress(password());
        }
    }

    /**
     * 两点正中间的点（同行、同列或对角相隔一格），没有则为 -1
     */
    private static int middleIndex(int a, int b) {
        int ar = a / 3, ac = a % 3, br = b / 3, bc = b % 3;
        // A centre cell exists only when both the row sum and the column sum are even. For 0 and 8
        // the rows are 0+2 and the columns 0+2, so the centre is 1*3+1 = 4; for 0 and 5 the row
        // sum is 1, so the result is -1.
        if ((ar + br) % 2 != 0 || (ac + bc) % 2 != 0) {
            return -1;
        }
        int middle = (ar + br) / 2 * 3 + (ac + bc) / 2;
        // When a and b differ the centre always differs from both, so this check only rejects a
        // equal to b.
        return middle == a || middle == b ? -1 : middle;
    }

    private String password() {
        StringBuilder sb = new StringBuilder();
        for (Point point : selected) {
            sb.append(point.index);
        }
        return sb.toString();
    }
}
