/*
 * Scrollable white board: a ScrollView holding one pen view whose height is a number of ruled
 * lines, with those lines drawn behind it. setup fits the line spacing, creates the pen view and
 * the line paint, and only then sets ready, which gates line drawing and pen-mode switches. The
 * page buttons scroll by one viewport height through posted tasks. renderBitmap crops the pen
 * strokes and shrinks them to fit a box built from the capture settings. Clearing and page reset
 * do nothing here.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.UI.Interface.PenControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ScrollControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignCanvas;

public class WhiteBoardView extends ScrollView implements SignCanvas,ScrollControl {

	private ConfigManager configManager;

	/**
	 * Fitted once in setup; sets both the content height and the gap between ruled lines.
	 */
	private int lineSpacing = 225;
	private int lineOffset = 225;
	private float lineStrokeWidth = 1.5f;
	private float gridStrokeWidth = 1f;

	private int contentWidth;
	private int contentHeight;

	/**
	 * Shared with the touch listener; the scroll methods overwrite it with the view's local
	 * visible rectangle before reading it.
	 */
	final Rect visibleRect = new Rect();

	// 手写画板
	OcrRecognizeView penView;

	private Context context;

	private ViewGroup.LayoutParams sizeParams;

	private Paint linePaint;
	private boolean ready;

	public WhiteBoardView(Context context, ViewGroup.LayoutParams params,
			ConfigManager configManager,SignDialogAttribute attribute) {
		super(context);
		this.configManager = configManager;
		this.context = context;
		this.sizeParams = params;
		setup(params,attribute);

	}
	
	/**
	 * 绘制背景横线
	 * 
	 * @param cv
	 */
	private void drawLines(Canvas cv) {

		Paint linePaint = this.linePaint;

		int canvasHeight = this.contentHeight;
		int lineHeight = this.lineSpacing;
		// Counts whole lines only, e.g. height 900 and spacing 225 gives 4.
		int lineCount = canvasHeight / lineHeight;
		// 第一条线的纵坐标
		float linesStartVertical = lineHeight - (lineStrokeWidth + gridStrokeWidth);

		float gridWidth = gridStrokeWidth;
		float actualLineWidth = lineStrokeWidth;

		int lineLength = this.contentWidth;

		// 内容高度不小于可视高度时少画一条
		int R = (canvasHeight >= sizeParams.height) ? (lineCount - 1) : lineCount;
		// e.g. 4 lines, content 900 and viewport 640 draws 3. Each pass draws a white line and a
		// gray line just below it, spanning 3% to 97% of the width.
		for (int i = 0; i < R; i++) {
			// 画笔的中心在该线上
			linePaint.setColor(Color.WHITE);
			linePaint.setStrokeWidth(actualLineWidth);
			float x = (int) ((lineLength - 0) * 0.97);
			float x0 = (int) ((lineLength - 0) * 0.03);
			cv.drawLine(x0, linesStartVertical, x, linesStartVertical, linePaint);

			linePaint.setColor(Color.GRAY);
			linePaint.setStrokeWidth(gridWidth);
			cv.drawLine(x0, linesStartVertical + actualLineWidth, x,
					linesStartVertical + actualLineWidth, linePaint);

			linesStartVertical += lineHeight;

		}

	}

	private void setup(ViewGroup.LayoutParams params,SignDialogAttribute attribute) {
		

		// 按屏幕适配尺寸
		this.scaleDimensions();

		// 指定控件的高和宽
		this.setLayoutParams(params);

		this.contentWidth = params.width;
		// Uses the spacing already fitted by scaleDimensions; a count of zero or less falls back
		// to 2, e.g. 3 lines at spacing 225 gives 675.
		this.contentHeight = (attribute.lines > 0 ? attribute.lines : 2) * lineSpacing;

		// The logical size equals the content size, so the pen surface is as tall as all the lines
		// and the ScrollView scrolls over it.
		OcrRecognizeView penView = new TouchPenView(this,context,
				configManager, contentWidth, contentHeight,0,0,false);

		penView.setOnTouchListener(new FocusRectTouchListener(this));
		penView.setPenSize(attribute.penSize);
		penView.setPenColor(attribute.penColor);
		this.addView(this.penView = penView);

		this.lineStrokeWidth = configManager.dipToPixel(lineStrokeWidth);
		this.gridStrokeWidth = configManager.dipToPixel(gridStrokeWidth);
		// 背景横线的画笔
		Paint p = new Paint();
		p.setColor(Color.GRAY);

		p.setStrokeWidth(gridStrokeWidth);
		this.linePaint = p;
		// Set last so onDraw and the mode switches never reach penView or linePaint before they
		// exist.
		this.ready = true;

	}

	@Override
	public Bitmap renderBitmap(int unitWidthInPx,int unitHeightInPx,
			int countInLine,String commitment) {
		/* 按每行数量计算最大宽高，有承诺文字时按其行数（向上取整）计算高度 */
		int maxWidth = unitWidthInPx * countInLine;
		// e.g. unit 40x50 and count 10 give a 400x500 box; the same count sets both width and
		// height unless a commitment follows.
		int maxHeight = unitHeightInPx * countInLine;

		if (commitment != null && !commitment.equals("")) {
			// Ceiling division by the per-line count, e.g. a 25-character commitment at 10 per
			// line needs 3 lines, so the height becomes 150.
			int linesRatio = commitment.length() % countInLine;
			int linesAdded = commitment.length() / countInLine;
			if (linesRatio != 0) {
				linesAdded++;
			}
			linesAdded = Math.max(1, linesAdded);
			maxHeight = linesAdded * unitHeightInPx;
		}

		// 得到原始的签名图片，即手写原图
		Bitmap originalBM = this.penView.cropBitmap(null);
		this.penView.refresh();

		// 获取签名图片的宽和高
		float widthOrgin = originalBM.getWidth();
		float heightOrgin = originalBM.getHeight();

		// Compares aspect ratios, e.g. box 400x150 (2.67) against image 300x200 (1.5): height
		// governs, scale 150/200 = 0.75, result 225x150.
		Matrix matrix = new Matrix();
		// 目标框比图片更宽时按高度缩放
		if ((float) maxWidth / maxHeight > widthOrgin / heightOrgin) {

			// 若签名图片的高，小于截图框的高，则让其保持原图
			if (heightOrgin < maxHeight) {
				// An image smaller than the box in the governing dimension is returned unscaled,
				// so the result is never enlarged.
				return originalBM;
			}

			float fs = maxHeight * 1.0f / heightOrgin;
			matrix.postScale(fs, fs);
		} else {

			// 若签名图片的宽，小于截图框的宽，则让其保持原图
			if (widthOrgin < maxWidth) {
				return originalBM;
			}

			float fs = maxWidth * 1.0f / widthOrgin;
			matrix.postScale(fs, fs);
		}
		// 按比例缩放原图
		Bitmap toFile = Bitmap.createBitmap(originalBM, 0, 0,
				Math.round(widthOrgin), Math.round(heightOrgin), matrix, true);

		return toFile;

	}

	@Override
	public boolean isTouchEnabled() {
		// Always false here, and SignPanelLayout.hasStrokes reports this value.
		return false;
	}

	@Override
	public boolean hasStrokes() {
		return this.penView != null ? penView.hasStrokes() : false;
	}

	@Override
	public synchronized void scrollUp() {
		this.getLocalVisibleRect(visibleRect);
		// One viewport height above the current top; it can be negative, which ScrollToTopTask
		// turns into 0.
		final int position = visibleRect.top - sizeParams.height;
		// 可以带动画
		post(new ScrollToTopTask(this,position));

	}

	@Override
	public synchronized void scrollDown() {
		this.getLocalVisibleRect(visibleRect);

		// 新的位置
		final int position = visibleRect.top + sizeParams.height;
		// Only a positive target is posted; post runs the task later on the UI thread.
		if (position > 0) {
			// 可以带动画
			post(new ScrollToPositionTask(this,position));
		}

	}

	@Override
	public void clearPage() {
		// ignore

	}

	@Override
	public void onPageReset() {
		// ignore

	}

	@Override
	public void setEraserMode() {
		if(this.ready)
		this.penView.setMode(PenControl.Mode.MODE_ERASER);
	}

	@Override
	public void setPenMode() {
		if(this.ready)
		this.penView.setMode(PenControl.Mode.MODE_PEN);
	}

	@Override
	public void scaleDimensions() {

		// Called from setup before contentHeight multiplies the spacing.
		lineSpacing = configManager.getFitPxSize(lineSpacing);
		lineOffset = configManager.getFitPxSize(lineOffset);
	}

	@Override
	public void refreshContent() {
		if (this.penView != null) {
			this.penView.refresh();
		}
	}

	@Override
	public Bitmap getBitmap() {
		if (this.penView != null) {
			return this.penView.getBitmap();
		}
		return null;
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (ready) {
			drawLines(canvas);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Never intercepts, so each touch goes to the pen view and a drag on it is not taken over for
	 * scrolling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After normal measuring, positive constructor sizes replace the measured size, e.g.
		// 1100x700; non-positive ones such as MATCH_PARENT keep the measured result.
		int heightHi = sizeParams.height;
		int widthHi = sizeParams.width;
		if(heightHi > 0 && widthHi > 0){
			this.setMeasuredDimension(widthHi,heightHi);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	
}
