/*
 * Each touch is scaled from view to logical coordinates, appended to a comma-separated point
 * string and drawn through a Bezier line onto the bitmap, which onDraw stretches back to the
 * view's size. With a CellGrid, pen up marks the cell signed and, when distinguish and the OCR
 * singleton's PAD_DIS are both set, schedules a NetworkCheckTask 800 ms later on a daemon timer; a
 * new pen down or clear cancels a check not yet run. RecognizeTask sends the points with the
 * cell's text to OCR and, on the UI thread, either accepts the writing or wipes it and shows a
 * hint.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.SignPadView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.DrawMode;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;

/**
 * A handwriting surface drawn into a bitmap of its logical size and shown at its physical size.
 * As a cell of a SignPadView it marks its character signed, lets the corner glyph clear it, and,
 * with recognition on, sends each finished writing to OCR and marks the character recognized.
 */
public class OcrRecognizeView extends View {

    /**
     * Wait after pen up before the check runs, so a stroke begun within 800 ms cancels it and the
     * character goes to OCR once.
     */
    private static final int RECOGNIZE_DELAY = 800;
    private static final int HINT_DURATION = 1500;
    private static final int CROP_MARGIN = 10;
    /**
     * The delete glyph is the top-right region one seventh of the width wide and one seventh of
     * the height tall.
     */
    private static final int GLYPH_PARTS = 7;

    Context hostContext;
    Handler networkHandler;
    /**
     * Starts with only this view, so redrawRegion and invalidate(int) act on it for index 0 and
     * ignore other indexes.
     */
    ArrayList<View> pages = new ArrayList<>();
    /**
     * This class sets currentIndex to 0 when recognition is scheduled and back to -1 when it is
     * accepted or the view is cleared; pendingIndex is set to 0 with it and never reset here.
     */
    int currentIndex = -1;
    int pendingIndex = -1;
    long lastRecognizeTime;
    boolean networkError;
    RecognizeTask recognizeTask;

    /**
     * Logical size is the bitmap's and the unit of recorded points; view size is what onMeasure
     * reports and what touches arrive in.
     */
    private final int logicalWidth;
    private final int logicalHeight;
    private final int viewWidth;
    private final int viewHeight;
    private final boolean uiThread;
    private final boolean distinguish;
    /**
     * cellIndex and cellGrid tie the view to one cell; with a null grid there is no glyph, no cell
     * state and no recognition.
     */
    private final int cellIndex;
    private final SignPadView.CellGrid cellGrid;
    /**
     * With N above 0, the Nth OCR failure in a row is accepted as recognized; 0 turns that off.
     */
    private final int ocrErrorTime;
    private final Bitmap bitmap;
    private final Canvas bitmapCanvas;
    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BJCAAnySignBezierLine line;
    private final float eraserWidth;
    /**
     * Bounds of pen points only, in logical coordinates; erasing never shrinks it.
     */
    private final RectF inkBounds = new RectF();
    private DrawMode.Mode mode = DrawMode.Mode.MODE_PEN;
    /**
     * Flat x,y list with "-1,0" after each stroke; eraser points are recorded too.
     */
    private StringBuilder points = new StringBuilder();
    /**
     * Set by the first pen point and kept even if that ink is erased; only clear resets it.
     */
    private boolean strokes;
    private int penSize;
    private int errorCount;
    /**
     * A rectangle in the coordinates of this view's parent's parent; a touch starting inside it is
     * refused.
     */
    private RectF emptyArea;
    private Timer recognizeTimer;
    private NetworkCheckTask pendingCheck;
    private boolean glyphPressed;

    public OcrRecognizeView(Context context, ConfigManager config, int logicalWidth, int logicalHeight,
                            int physicalWidth, int physicalHeight, boolean uiThread) {
        this(context, config, logicalWidth, logicalHeight, physicalWidth, physicalHeight, uiThread,
                false, -1, null, 0);
    }

    public OcrRecognizeView(Context context, ConfigManager config, int logicalWidth, int logicalHeight,
                            int physicalWidth, int physicalHeight, boolean uiThread, boolean distinguish,
                            int cellIndex, SignPadView.CellGrid cellGrid, int ocrErrorTime) {
        super(context);
        this.hostContext = context;
        // Clamped to 1 because Bitmap.createBitmap rejects a zero size; a non-positive physical
        // size falls back to the logical one, giving a scale of 1.
        this.logicalWidth = Math.max(1, logicalWidth);
        this.logicalHeight = Math.max(1, logicalHeight);
        this.viewWidth = physicalWidth > 0 ? physicalWidth : this.logicalWidth;
        this.viewHeight = physicalHeight > 0 ? physicalHeight : this.logicalHeight;
        this.uiThread = uiThread;
        this.distinguish = distinguish;
        this.cellIndex = cellIndex;
        this.cellGrid = cellGrid;
        this.ocrErrorTime = ocrErrorTime;
        this.networkHandler = new NetworkErrorHandler(this);
        this.pages.add(this);

        bitmap = Bitmap.createBitmap(this.logicalWidth, this.logicalHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        penPaint.setColor(Color.BLACK);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        // The eraser copies the pen's cap and join, and CLEAR turns every pixel it covers
        // transparent.
        eraserPaint.set(penPaint);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserWidth = config.dipToPixel(24f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.parseColor("#008CE6"));
        framePaint.setStrokeWidth(config.dipToPixel(1f));
        line = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND, config.dipToPixel(8f));
    }

    public void setPenColor(int color) {
        penPaint.setColor(color);
        line.setTrackColor(color);
    }

    public void setPenSize(int size) {
        this.penSize = Math.max(0, size);
    }

    public void setMode(DrawMode.Mode mode) {
        this.mode = mode;
    }

    public void setEmptyArea(RectF area) {
        this.emptyArea = area;
    }

    public boolean hasStrokes() {
        return strokes;
    }

    /**
     * The live bitmap, not a copy; later drawing or clear changes it.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * An empty builder gives a zero-length array where split would give one empty string, and
     * split drops the trailing empty token. One stroke through (3,4) and (5,6) gives 3, 4, 5, 6,
     * -1, 0.
     */
    public String[] getPoints() {
        return points.length() == 0 ? new String[0] : points.toString().split(",");
    }

    /**
     * Ink bounds widened by 10 and clipped to the bitmap, or the whole bitmap when there is no ink
     * or no overlap; out, if given, receives the rectangle. On a 100x50 bitmap, ink from (5,20) to
     * (40,30) gives (-5,10,50,40), clipped to (0,10,50,40).
     */
    public Bitmap cropBitmap(Rect out) {
        Rect crop = new Rect(0, 0, logicalWidth, logicalHeight);
        if (!inkBounds.isEmpty()) {
            crop.set((int) inkBounds.left - CROP_MARGIN, (int) inkBounds.top - CROP_MARGIN,
                    (int) Math.ceil(inkBounds.right) + CROP_MARGIN, (int) Math.ceil(inkBounds.bottom) + CROP_MARGIN);
            if (!crop.intersect(0, 0, logicalWidth, logicalHeight)) {
                crop.set(0, 0, logicalWidth, logicalHeight);
            }
        }
        if (out != null) {
            out.set(crop);
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    public void clear() {
        cancelRecognition();
        bitmap.eraseColor(Color.TRANSPARENT);
        points = new StringBuilder();
        strokes = false;
        inkBounds.setEmpty();
        line.clear();
        currentIndex = -1;
        setSelected(false);
        if (cellGrid != null) {
            // An emptied cell is unsigned but marked recognized, so it holds no pending
            // recognition.
            cellGrid.getCell(cellIndex).setSigned(false);
            cellGrid.getCell(cellIndex).setRecognized(true);
        }
        refresh();
    }

    public void refresh() {
        if (uiThread) {
            invalidate();
        } else {
            postInvalidate();
        }
        if (getParent() instanceof View) {
            ((View) getParent()).postInvalidate();
        }
    }

    public void redrawRegion(int index) {
        if (index >= 0 && index < pages.size()) {
            pages.get(index).setSelected(true);
        }
    }

    public void invalidate(int index) {
        if (index >= 0 && index < pages.size()) {
            pages.get(index).postInvalidate();
        }
    }

    public void showHint(String text, int x, int y) {
        if (getWindowToken() == null) {
            return;
        }
        TextView hint = new TextView(hostContext);
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(Color.parseColor("#CC333333"));
        hint.setPadding(12, 6, 12, 6);
        final PopupWindow window = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets count from the view's bottom-left corner, so the failure hint's (w/2, -h/2) puts
        // the popup's top-left at the view's centre.
        window.showAsDropDown(this, x, y);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        }, HINT_DURATION);
    }

    public void addPoint(Point point) {
        points.append(point.x).append(',').append(point.y).append(',');
        boolean erasing = mode == DrawMode.Mode.MODE_ERASER;
        line.addPoint(point.x, point.y, SystemClock.uptimeMillis(), erasing ? eraserWidth : penSize);
        line.drawBezier(this, bitmapCanvas, erasing ? eraserPaint : penPaint);
        if (!erasing) {
            // Seeded as a 1x1 rectangle because RectF.union(x, y) on an empty rect would stretch
            // it to take in (0,0).
            if (inkBounds.isEmpty()) {
                inkBounds.set(point.x, point.y, point.x + 1, point.y + 1);
            } else {
                inkBounds.union(point.x, point.y);
            }
            strokes = true;
        }
    }

    public void onPenDown(MotionEvent event) {
        // Writing again within the delay cancels the scheduled check, which restarts at the next
        // pen up.
        cancelRecognition();
    }

    public void onPenUp(MotionEvent event) {
        points.append("-1,0,");
        // strokes covers all earlier pen ink, so an eraser-only stroke after writing still marks
        // the cell signed.
        if (cellGrid == null || !strokes) {
            return;
        }
        cellGrid.getCell(cellIndex).setSigned(true);
        if (distinguish && BJCAAnySignOCRObj.getSingleton().PAD_DIS) {
            cellGrid.getCell(cellIndex).setRecognized(false);
            currentIndex = 0;
            pendingIndex = 0;
            setSelected(true);
            scheduleRecognition();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (glyphPressed || (action == MotionEvent.ACTION_DOWN && inDeleteGlyph(x, y))) {
            return handleGlyph(action, x, y);
        }
        // Returning false on down means the view gets no further events of that gesture.
        if (action == MotionEvent.ACTION_DOWN && inEmptyArea(x, y)) {
            return false;
        }
        // A 300x150 view over a 600x300 bitmap maps a touch at (150,75) to (300,150).
        Point point = new Point(Math.round(x * logicalWidth / viewWidth), Math.round(y * logicalHeight / viewHeight));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the line at down and after up keeps each stroke from joining the
                // previous one.
                line.clear();
                onPenDown(event);
                addPoint(point);
                return true;
            case MotionEvent.ACTION_MOVE:
                addPoint(point);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                addPoint(point);
                line.clear();
                onPenUp(event);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, viewWidth, viewHeight), null);
        if (isSelected()) {
            canvas.drawRect(0, 0, viewWidth, viewHeight, framePaint);
        }
    }

    private boolean handleGlyph(int action, float x, float y) {
        if (cellGrid == null) {
            return false;
        }
        SignPadView.Cell cell = cellGrid.getCell(cellIndex);
        // Down shows the cell pressed; up inside the glyph clears the view, while up outside it or
        // cancel only restores the normal state.
        if (action == MotionEvent.ACTION_DOWN) {
            glyphPressed = true;
            cell.setState(SignPadView.Cell.CellState.pressed);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            glyphPressed = false;
            cell.setState(SignPadView.Cell.CellState.normal);
            if (action == MotionEvent.ACTION_UP && inDeleteGlyph(x, y)) {
                clear();
            }
        }
        refresh();
        return true;
    }

    private boolean inDeleteGlyph(float x, float y) {
        // Integer division: a 210x140 view takes x >= 180 and y <= 20 as the glyph, and only when
        // a grid is set.
        return cellGrid != null && x >= viewWidth - viewWidth / GLYPH_PARTS && y <= viewHeight / GLYPH_PARTS;
    }

    private boolean inEmptyArea(float x, float y) {
        if (emptyArea == null) {
            return false;
        }
        // Adds this view's and its parent's offsets to reach the parent's parent's coordinates: x
        // 10, left 40 and parent left 100 give 150.
        float left = x + getLeft();
        float top = y + getTop();
        if (getParent() instanceof View) {
            left += ((View) getParent()).getLeft();
            top += ((View) getParent()).getTop();
        }
        return emptyArea.contains(left, top);
    }

    private synchronized void scheduleRecognition() {
        if (recognizeTimer == null) {
            recognizeTimer = new Timer("OcrRecognizeView", true);
        }
        // A fresh task each time because a TimerTask can be scheduled only once.
        pendingCheck = new NetworkCheckTask(this);
        recognizeTimer.schedule(pendingCheck, RECOGNIZE_DELAY);
    }

    private synchronized void cancelRecognition() {
        if (pendingCheck != null) {
            pendingCheck.cancel();
            pendingCheck = null;
        }
    }

    class RecognizeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            lastRecognizeTime = System.currentTimeMillis();
            StringBuilder strokesData = new StringBuilder(points).append("-1,-1");
            return BJCAAnySignOCRObj.getSingleton().recognition(strokesData,
                    cellGrid.getCell(cellIndex).getText());
        }

        @Override
        protected void onPostExecute(String result) {
            // With ocrErrorTime 3, two failures in a row wipe the cell and show the hint and the
            // third is accepted; errorCount grows only on failures and resets on acceptance.
            networkError = false;
            if (BJCAAnySignOCRObj.getSingleton().SUCCESS.equals(result)
                    || (ocrErrorTime > 0 && ++errorCount >= ocrErrorTime)) {
                errorCount = 0;
                currentIndex = -1;
                setSelected(false);
                cellGrid.getCell(cellIndex).setRecognized(true);
                refresh();
            } else {
                // A rejected writing is wiped, leaving the cell unsigned to be signed again.
                clear();
                showHint("识别失败，请重新签署", viewWidth / 2, -viewHeight / 2);
            }
        }
    }
}
