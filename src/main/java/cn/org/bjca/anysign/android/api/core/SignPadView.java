/*
 * Presents a text as a scrollable grid of handwriting cells, one per character, each an
 * OcrRecognizeView, with the character drawn faintly behind it and a delete icon in its top-right
 * corner. The constructor stores the layout, margin and config, then setup sizes the cells,
 * restores or builds the CellGrid of per-character flags, and stacks one view per cell in row
 * layouts. requestSignature and requestRecognize find the first unsigned or unrecognized cell,
 * store it in focusIndex and post hint tasks that read it. renderSignature later tiles the cells'
 * drawings into one bitmap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.DrawMode;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ScrollControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignCanvas;
import cn.org.bjca.anysign.android.api.core.UI.OcrRecognizeView;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

import java.util.ArrayList;
import java.util.List;

public class SignPadView extends ScrollView implements SignCanvas, ScrollControl {
    /**
     * Start values in pixels; initSizes replaces both, so every size computed in setup uses the
     * rescaled values.
     */
    int cellHeight = 225;
    int cellWidth = 225;
    /**
     * Size of the delete icon drawn in each cell's top-right corner; initSizes sets both to one
     * seventh of the cell size.
     */
    public int glyphWidth = 30;
    public int glyphHeight = 30;
    /**
     * Static, so each new instance's initSizes replaces the icons that every Cell of any instance
     * draws; they stay null until the first initSizes.
     */
    private static Bitmap deleteBitmap;
    private static Bitmap deletePressedBitmap;

    private SignDialogAttribute attribute;

    private final String commitment;
    private Paint gridPaint;
    private Paint textPaint;
    private int horizontalMargin;
    /**
     * Number of unused slots in the last row, e.g. 3 for 7 cells in 5 columns; drawGrid shortens
     * the vertical lines that would cross them.
     */
    private int emptyCellCount;
    private int gridWidth;
    private int gridHeight;
    private int rowCount;
    /**
     * Both start at (int)(225 * 0.356) = 80 before initSizes rescales them.
     */
    private int paddingX = (int) (225 * .356);
    private int paddingY = (int) (225 * .356);
    private int gridLineWidth = 1;
    private int textStrokeWidth = 4;
    /**
     * Evaluates to 60 before initSizes rescales it; drawCharacters uses it to centre each
     * character in its cell.
     */
    private int textSize = Math.min(60, (int) (225 * 60.0f / 225.0f));
    private int columnCount = 5;
    /**
     * Shared scratch rect: isCellVisible fills it with the visible area, and each cell's touch
     * listener fills it through getFocusedRect.
     */
    final Rect visibleRect = new Rect();
    private final RectF bounds = new RectF();
    private final Context context;
    /**
     * Scratch pair for isCellVisible: first row and column, then the cell's top-left pixel
     * position.
     */
    private int[] cellPosition = new int[2];
    /**
     * Index of the cell the last requestSignature or requestRecognize picked, or -1; the hint
     * tasks read it when they run.
     */
    int focusIndex = -1;
    private CellGrid cellGrid;
    private int visibleColumns = 5;
    private final ConfigManager config;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Set at the end of setup; onDraw draws nothing before that, because the grid, cell list and
     * paints it uses do not exist yet.
     */
    private boolean ready = false;
    /**
     * One view per cell, in the same order as cellGrid, so cellViews.get(i) is the drawing surface
     * for cellGrid.getCell(i).
     */
    List<OcrRecognizeView> cellViews = new ArrayList<>();
    /**
     * Top row reached by the last scrollUp or scrollDown; only those two methods change it, so
     * scrollToRow jumps leave it as it was.
     */
    private int scrollRow = 0;
    private Bitmap resultBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        if (ready) {
            drawGrid(canvas);
            drawCharacters(canvas);    
        }
        
        super.onDraw(canvas);
    }

    private void drawCharacters(Canvas canvas) {
        // Starts at the left inset and baseline that roughly centre a textSize glyph, e.g.
        // 225-pixel cells and size 60 give x 82 and y 142.
        int x = (cellWidth - textSize) / 2;
        int y = (cellHeight + textSize) / 2;
        for (int i = 0; i < cellGrid.getCellCount(); i++) {
            String text = cellGrid.getCell(i).getText();
            canvas.drawText(text, x, y, textPaint);
            // After every columnCount characters the pen returns to the first column and moves one
            // row down.
            if ((i + 1) % columnCount == 0) {
                x = (cellWidth - textSize) / 2;
                y += cellHeight;
            } else {
                x += cellWidth;
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        int y = cellHeight;
        // Cells in the partly filled last row, or 0 when the last row is full.
        int mode = cellGrid.getCellCount()%columnCount;
        // Draws the rowCount - 1 lines between rows; the bottom line is handled below.
        for (int i = 0; i < rowCount - 1; i++) {
            canvas.drawLine(0, y, gridWidth, y, gridPaint);
            y += cellHeight;
        }
        if (rowCount > 0) {
            if (mode!=0){
                // A partial last row gets a bottom line only as wide as its cells, e.g. 2 of 5
                // columns draws gridWidth * 2 / 5.
                canvas.drawLine(0, y, gridWidth*mode/columnCount, y, gridPaint);
            }else {
                canvas.drawLine(0, y, gridWidth, y, gridPaint);
            }
        }
        int x = cellWidth;
        for (int i = 0; i < visibleColumns - 1; i++) {
            // Lines right of the last used cell stop one row early so they do not cross the empty
            // slots; with 5 columns and 3 empty slots the lines at 3 and 4 cell widths are
            // shortened, while the one at 2 cell widths, the last cell's right edge, stays full
            // height.
            if (i > (visibleColumns -1) - emptyCellCount) {
                canvas.drawLine(x, 0, x, gridHeight - cellHeight, gridPaint);
            } else {
                canvas.drawLine(x, 0, x, gridHeight, gridPaint);
            }

            x += cellWidth;
        }
        // Each cell's delete icon goes at its stored position, normal or pressed as the cell's
        // state selects.
        for (int i = 0; i < cellGrid.getCellCount(); i++) {
            Cell cell = cellGrid.getCell(i);
            canvas.drawBitmap(cell.getDeleteBitmap(), cell.getPosition().x, cell.getPosition().y, gridPaint);
        }
    }

    /**
     * Uses as many whole columns as fit in the width minus the margin and shrinks params.width to
     * exactly that many cells, e.g. width 1080, margin 40 and 225-pixel cells give 4 columns and
     * width 900; params must already hold a pixel width.
     */
    private void fitWidthToCells(ViewGroup.LayoutParams params) {
        int cw = (params.width - horizontalMargin) / cellWidth;

        columnCount = cw;
        visibleColumns = cw;

        params.width = cw * cellWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    private void setup(ViewGroup.LayoutParams layout, SignDialogAttribute attribute) {
        // Order matters: fitWidthToCells divides by the cell width that initSizes sets, and
        // everything below uses the resulting columnCount.
        initSizes();
        fitWidthToCells(layout);
        setLayoutParams(layout);
        Object serial = config.getHintSerial();

        CellGrid cg;
        RectF rF = bounds;
        Bitmap bitmapBuffer = config.getBitmapBuffer();
        // A saved grid is reused only if its xOffset equals attribute.Cid and the config still
        // holds a bitmap buffer; otherwise a new grid is built from commitment, the buffer is
        // dropped and xOffset is set to Cid.
        if (serial != null) {
            cg = (CellGrid) serial;
            cellGrid = cg;
            if (cellGrid.xOffset != attribute.Cid || bitmapBuffer == null) {
                cellGrid = new CellGrid(commitment);
                config.setBitmapBuffer(null);
                cg = cellGrid;
                cg.xOffset = attribute.Cid;
            } else {
                // The saved grid belongs to the view that built it, so its cell states are copied
                // into a grid of this view; positions are recomputed because cell size and column
                // count can differ from when the grid was saved.
                cellGrid = new CellGrid(commitment);
                cellGrid.xOffset = cg.xOffset;
                for (int i = 0; i < cellGrid.getCellCount() && i < cg.getCellCount(); i++) {
                    Cell saved = cg.getCell(i);
                    Cell cell = cellGrid.getCell(i);
                    cell.setText(saved.getText());
                    cell.setSigned(saved.isSigned());
                    cell.setRecognized(saved.isRecognized());
                    cell.setState(saved.getState());
                }
                cg = cellGrid;
                // The config holds a bitmap buffer on this path, so layoutCells keeps the copied
                // signed flags.
                cg.layoutCells();
            }
        } else {
            cg = new CellGrid(commitment);
            config.setBitmapBuffer(null);
            cellGrid = cg;
            cg.xOffset = attribute.Cid;
        }

        gridWidth = cellWidth * columnCount;

        // Rows are the cell count divided by columnCount, rounded up, e.g. 7 cells in 5 columns
        // give 2 rows, a grid two cells high and 3 empty slots.
        rowCount = cg.getCellCount() % columnCount == 0 ? cg.getCellCount() / columnCount
                : (cg.getCellCount() / columnCount) + 1;
        gridHeight = cellHeight * rowCount;
        emptyCellCount = rowCount * columnCount - cg.getCellCount();

        // area of the unused cells at the end of the last row
        rF.right = gridWidth;
        rF.bottom = gridHeight;
        rF.top = rF.bottom - cellHeight;
        rF.left = (rF.right) - (emptyCellCount * cellWidth);

        LinearLayout layout1, layout2;
        layout1 = new LinearLayout(context);
        layout1.setOrientation(LinearLayout.VERTICAL);
        // Builds a vertical stack of horizontal rows whose cell index runs row by row, matching
        // the CellGrid order.
        for (int r = 0; r < rowCount; r++) {
            layout2 = new LinearLayout(context);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            // Full rows hold columnCount views and the last row holds the rest, e.g. 7 - 1 * 5 =
            // 2.
            int cellsInRow = (r == rowCount - 1) ? ((cg.getCellCount()) - (rowCount - 1) * columnCount) : columnCount;
            for (int c = 0; c < cellsInRow; c++) {
                int index = (columnCount * r) + c;

                OcrRecognizeView cv = new OcrRecognizeView(context, config, cellWidth, cellHeight, 0, 0,
                        false, attribute.isdistinguish, index, this.cellGrid, attribute.ocrErrorTime);

                // Touching a cell updates visibleRect from that cell before the cell handles the
                // event, since the listener returns false.
                cv.setOnTouchListener(new FocusRectListener(this, cv));
                cv.setPenColor(this.attribute.penColor);
                cv.setPenSize(this.attribute.penSize);

                // Every cell receives the same RectF object, bounds, computed above.
                cv.setEmptyArea(rF);

                cellViews.add(cv);                
                layout2.addView(cv);
            }

            layout1.addView(layout2);
        }

        addView(layout1);

        gridPaint = new Paint();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(gridLineWidth);

        textPaint = new Paint();
        textPaint.setColor((   0x5f888888));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(textStrokeWidth);
        textPaint.setTextSize(textSize);
        ready = true;
    }

    /**
     * Scales width and height independently, so the aspect ratio changes unless both factors
     * match, e.g. 225x225 to 50x100 uses 0.22 and 0.44; the result is filtered.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public Bitmap renderSignature(int targetWidth, int targetHeight, int columnsPerRow, String currentText) {
        float scale1;
        float scale2;

        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < cellViews.size(); i++) {
            Bitmap bitmap = cellViews.get(i).getBitmap();
            // Targets at least as large as a cell in either dimension are scaled down by one
            // ratio, and the ratios on the next line use integer division. E.g. target 300x300
            // with 225-pixel cells: both ratios are 0, so the width branch gives 225 / 300 = 0.75
            // and the target becomes 225x225.
            if (targetWidth >= cellWidth || targetHeight >= cellHeight) {
                if (cellWidth / targetWidth > cellHeight / targetHeight) {
                    scale2 = cellHeight;
                    scale1 = targetHeight;
                } else {
                    scale2 = cellWidth;
                    scale1 = targetWidth;
                }
                scale1 = (scale2 / scale1);
                // The targets are overwritten, so the first cell decides the size; once they equal
                // the cell size the ratio is 1 and later cells keep it.
                targetWidth = (int) (targetWidth * scale1);
                targetHeight = (int) (targetHeight * scale1);
            }
            bitmaps.add(attribute.isdistinguish?scaleBitmap(bitmap, (targetWidth), (targetHeight)):renderCell(cellViews.get(i), targetWidth, targetHeight));
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        //创建结果位图
        int rows = currentText.length() % columnsPerRow != 0
                ? (currentText.length() / (columnsPerRow) + 1)
                : currentText.length() / columnsPerRow;
        // A single row with fewer cells than columnsPerRow is only as wide as its cells, e.g. 3
        // cells with 5 per row give 3 * targetWidth; otherwise the full columnsPerRow width is
        // used.
        resultBitmap = Bitmap.createBitmap(rows==1&&cellGrid.getCellCount()<columnsPerRow?(targetWidth*cellGrid.getCellCount()):(targetWidth * columnsPerRow), rows * targetHeight, Bitmap.Config.ARGB_8888); // ARGB_8888代表透明背景
        Canvas canvas = new Canvas(resultBitmap);
        int x = 0;
        int y = 0;
        //格子排列
        for (int i = 0; i < cellGrid.getCellCount(); i++) {
            canvas.drawBitmap(bitmaps.get(i), x, y, paint);
            // After every columnsPerRow tiles the next one starts at x 0 one row lower.
            if ((i + 1) % columnsPerRow == 0) {
                y += targetHeight;
                x = 0;
                continue;
            }
            x += targetWidth;
        }
        return resultBitmap;
    }

    /**
     * Redraws the cell's strokes as lines on a blank transparent bitmap instead of resampling its
     * pixels; a cell bitmap taller than wide makes the result taller, keeping that bitmap's aspect
     * at the target width.
     */
    public Bitmap renderCell(OcrRecognizeView cv, int targetWidth, int targetHeight) {
        Bitmap bitmap = cv.getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (h > w) {
            float scale = (float) targetWidth / w;
            targetHeight = (int) (h * scale);
        }
        Bitmap b = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        String[] path = cv.getPoints();
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(this.attribute.penColor);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(1);
        p.setStrokeJoin(Paint.Join.ROUND);
        List<Integer> pathLengthArray = new ArrayList<>();
        Path mPath = new Path();
        float x = 0;
        float y = 0;
        float newx = 0;
        float newy = 0;
        float scale = 0.0f;
        boolean isNextPoint = true;
        // points come as x/y pairs, "-1" starts a new stroke
        for (int i = 0; i < path.length; i += 2) {
            // A stroke break takes a whole pair slot, because the loop steps by two.
            if (path[i].equals("-1")) {
                isNextPoint = true;
            } else {
                // One factor scales both coordinates, e.g. a 225x225 cell bitmap with a 50x50
                // target gives 50 / 225 = 0.22, so point (112.5, 90) lands at (25, 20).
                if (targetWidth >= targetHeight) {
                    scale = targetHeight / (float) w;
                } else {
                    scale = targetWidth / (float) h;
                }
                newx = Float.parseFloat(path[i]) * scale;
                newy = Float.parseFloat(path[i + 1]) * scale;
                // Pen width scales with the points and is floored at 1 pixel, e.g. pen size 4 at
                // 0.22 truncates to 0 and becomes 1.
                int width = (int) (this.attribute.penSize * scale);
                width = width == 0 ? 1 : width;
                p.setStrokeWidth(width);
                // The first point of a stroke draws a zero-length line at itself; each later point
                // joins the previous one.
                if (isNextPoint) {
                    x = newx;
                    y = newy;
                    isNextPoint = false;
                }
                c.drawLine(x, y, newx, newy, p);
                x = newx;
                y = newy;
            }
        }
        return b;
    }

    @Override
    public void saveHintSerial() {
        // Stores this grid object in the config; the next SignPadView's setup reads it back and
        // copies its cell flags.
        config.setHintSerial(cellGrid);
    }


    public synchronized void smoothScrollToRow(int row) {
        // post runs the scroll later on the view's message queue, after work already queued there.
        post(new SmoothScrollToRowTask(this, row));
    }

    @Override
    public void resetCells() {
        // Marks every cell recognized and unsigned, so the next requestSignature starts at the
        // first cell and requestRecognize reports nothing pending; drawn strokes stay until
        // clearCells.
        for (int i = 0; i < cellGrid.getCellCount(); i++) {
            cellGrid.getCell(i).setRecognized(true);
            cellGrid.getCell(i).setSigned(false);
        }
    }

    /**
     * Per-character state: the character, the top-left point of its delete icon, and the signed,
     * recognized and pressed flags that the outer class reads directly.
     */
    public static class Cell {
        public enum CellState {
            normal,
            pressed,
        }

        private String text;
        private Point position;
        private boolean signed = false;
        private boolean recognized = true;
        private CellState state = CellState.normal;

        public Cell(String text, Point position) {
            super();
            this.text = text;
            this.position = position;
        }

        public String getText() {
            return text;
        }

        public void setPosition(Point position) {
            this.position = position;
        }

        public void setState(CellState state){
            this.state = state;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }

        public void setRecognized(boolean recognized) {
            this.recognized = recognized;
        }

        public boolean isSigned() {
            return signed;
        }

        public boolean isRecognized() {
            return recognized;
        }

        public Point getPosition() {
            return position;
        }

        /**
         * Returns one of the static icons that initSizes scales, chosen by state.
         */
        public Bitmap getDeleteBitmap() {
            if (state == CellState.normal)
                return deleteBitmap;
            else return deletePressedBitmap;
        }
        public CellState getState() {
            return state;
        }
    }

    public synchronized void scrollToRow(int row) {
        // Negative rows are ignored; otherwise the jump happens without animation when the posted
        // task runs.
        if (row < 0) {
            return;
        }
        post(new ScrollToRowTask(this, row));
    }

    @Override
    public boolean requestRecognize() {
        focusIndex = -1;
        for (int i = 0; i < cellGrid.getCellCount(); i++) {
            if (cellGrid.getCell(i).recognized == false) {
                focusIndex = i;
                break;
            }
        }
        if (focusIndex == -1) {
            return true;
        }

        if (isCellVisible(focusIndex) == true) {
            post(new RecognizingTask(this));           
        }

        return false;
    }

    @Override
    public boolean requestSignature() {
        focusIndex = -1;
        for (int i = 0; i < cellGrid.getCellCount(); i++) {
            if (cellGrid.getCell(i).signed == false) {
                focusIndex = i;
                break;
            }
        }
        if (focusIndex == -1) {
            return true;
        }
        int row = focusIndex / columnCount;
        if (isCellVisible(focusIndex) == false) {
            scrollToRow(row);
        }
        post(new SignHintTask(this));

        return false;
    }

    private void computeRowCol(int i) {
        // E.g. index 7 with 5 columns is row 1, column 2.
        cellPosition[0] = i / columnCount;
        cellPosition[1] = i % columnCount;
    }

    /**
     * Tests only the cell's top-left corner against the rect from getLocalVisibleRect, with
     * Rect.contains including the left and top edges and excluding the right and bottom; e.g. cell
     * 7 with 5 columns of 225 pixels tests point (450, 225). On success cellPosition keeps the
     * corner's offset from the rect's top-left.
     */
    private boolean isCellVisible(int i) {
        computeRowCol(i);
        getLocalVisibleRect(visibleRect);
        cellPosition[1] *= cellWidth;
        cellPosition[0] *= cellHeight;
        if (visibleRect.contains(cellPosition[1], cellPosition[0]) == false) {
            return false;
        }
        cellPosition[1] = cellPosition[1] - visibleRect.left;
        cellPosition[0] = cellPosition[0] - visibleRect.top;

        return true;
    }

    @Override
    public void scrollUp() {
        // Moves in steps of three rows and refuses a step that would pass row 0.
        if (scrollRow - 3 < 0) {
            return;
        }
        scrollRow -= 3;
        smoothScrollToRow(scrollRow);
    }

    @Override
    public void scrollDown() {
        // Stops once scrollRow reaches rowCount - 3, e.g. with 7 rows it goes 0, 3, 6 and then
        // stays.
        if (scrollRow >= rowCount - 3) {
            return;
        }
        scrollRow += 3;
        smoothScrollToRow(scrollRow);
    }

    @Override
    public void setEraserMode() {
        // Switches every cell view, so the whole pad erases until setPenMode is called.
        for (int i = 0; i < cellViews.size(); i++) {
            cellViews.get(i).setMode(DrawMode.Mode.MODE_ERASER);
        }
    }

    @Override
    public void setPenMode() {
        for (int i = 0; i < cellViews.size(); i++) {
            cellViews.get(i).setMode(DrawMode.Mode.MODE_PEN);
        }
    }

    /**
     * Inner class: builds and positions cells with the outer view's cellWidth, cellHeight,
     * glyphWidth and columnCount and reads the outer config, so those must be set before a grid is
     * built.
     */
    public class CellGrid {
        private Cell[] cells;
        protected int xOffset = 0;

        /**
         * Makes one cell per UTF-16 char of text with its delete icon at the cell's top-right
         * corner: cell i sits at x = (i % columnCount + 1) * cellWidth - glyphWidth and y = (i /
         * columnCount) * cellHeight, e.g. 225-pixel cells, glyphWidth 32 and 4 columns put cell 5
         * at (418, 225).
         */
        private void buildCells(String text) {
            ArrayList<Cell> cellList = new ArrayList<>();
            char chars[] = text.toCharArray();
            Point position;
            String str;
            int x = cellWidth - glyphWidth;//图片绘制X坐标
            int y = 0;//图片绘制Y坐标
            if (chars[chars.length - 1] == '。') {
                for (int i = 0; i < chars.length; i++) {
                    str = String.valueOf(chars[i]);
                    position = new Point(x, y);
                    cellList.add(new Cell(str, position));
                    if (cellList.size() % columnCount == 0) {
                        y += cellHeight;
                        x = cellWidth - glyphWidth;//换行将x坐标复原
                    } else {
                        x += cellWidth;
                    }
                }
            } else {
                for (int i = 0; i < chars.length; i++) {
                    str = String.valueOf(chars[i]);
                    position = new Point(x, y);

                    cellList.add(new Cell(str, position));

                    if (cellList.size() % columnCount == 0) {
                        y += cellHeight;
                        x = cellWidth - glyphWidth;
                    } else {
                        x += cellWidth;
                    }
                }
            }
            cells = new Cell[cellList.size()];
            cells = cellList.toArray(cells);
        }

        public CellGrid(String text) {
            buildCells(text);
        }

        public int getCellCount() {
            return cells.length;
        }

        /**
         * Recomputes each position with the same formula as buildCells for the current sizes, and
         * clears every signed flag when the config holds no bitmap buffer.
         */
        private void layoutCells() {
            int x = cellWidth - glyphWidth;
            int y = 0;

            Cell cells[] = this.cells;
            Bitmap bitmapBuffer = config.getBitmapBuffer();

            for (int i = 0, il = cells.length; i < il; i++) {
                cells[i].setPosition(new Point(x, y));
                if (bitmapBuffer == null) {
                    cells[i].signed = false;
                }
                if ((i + 1) % columnCount == 0) {
                    y += cellHeight;
                    x = cellWidth - glyphWidth;
                } else {
                    x += cellWidth;
                }
            }
        }

        public Cell getCell(int i) {
            // Negative indexes give null; indexes at or past getCellCount throw
            // ArrayIndexOutOfBoundsException.
            if (i < 0) {
                return null;
            }

            return cells[i];
        }
    }

    @Override
    public void initSizes() {
        ConfigManager cm = config;
        cellHeight = cm.getFitPxSize(cellHeight);
        cellWidth = cm.getFitPxSize(cellWidth);
            int width = cm.getScreenWidthPixals();
            int height = cm.getScreenHeightPixals();
            if (width < height) {
                width = width - horizontalMargin - 10;
                cellWidth = width / 3;
            }

        // Cells are as tall as wide, plus the height left over after whole cells spread over those
        // rows, e.g. layout height 800 and width 343: 800 % 343 = 114, 800 / 343 = 2, so
        // cellHeight is 343 + 57 = 400.
        cellHeight = layoutParams.height % cellWidth != 0 ? cellWidth + layoutParams.height % cellWidth / (layoutParams.height / cellWidth) : cellWidth;
        paddingX = cm.getFitPxSize(paddingX);
        paddingY = cm.getFitPxSize(paddingY);
        textSize = cm.getFitPxSize(textSize);
        gridLineWidth = cm.getFitPxSize(gridLineWidth);
        textStrokeWidth = cm.getFitPxSize(textStrokeWidth);
        glyphHeight = cellHeight / 7;
        glyphWidth = cellWidth / 7;

        // Both config drawables must be BitmapDrawable instances, or the casts throw
        // ClassCastException.
        deleteBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) config.getGridDelete()).getBitmap(), glyphWidth, glyphHeight, true);
        deletePressedBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) config.getGridDeleteP()).getBitmap(), glyphWidth, glyphHeight, true);
    }

    public int getContentWidth() {
        // Width the snapped grid needs with the horizontal margin added back.
        return gridWidth + horizontalMargin;
    }

    @Override
    public void clearCells() {
        // Clears each cell view's drawing; the cells' signed and recognized flags are left for
        // resetCells.
        for (int i = 0; i < cellViews.size(); i++) {
            cellViews.get(i).clear();
        }
    }

    public SignPadView(Context context, ViewGroup.LayoutParams layout, ConfigManager configManager, int margin, SignDialogAttribute attribute) {
        super(context);
        commitment = attribute.commitment;
        this.config = configManager;
        this.context = context;
        this.layoutParams = layout;
        horizontalMargin = margin;
        this.attribute = attribute;
        // The fields are stored before setup, because initSizes reads layoutParams,
        // horizontalMargin and config, and setup reads attribute.
        setup(layout, attribute);
    }

    @Override
    public Bitmap getResultBitmap() {
        // Holds the last renderSignature result, or null before the first call.
        return resultBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With positive sizes in the stored params, whose width setup snapped to whole cells, the
        // view takes exactly those sizes whatever the parent offered.
        if (layoutParams.height > 0 && layoutParams.width > 0) {
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }
}
