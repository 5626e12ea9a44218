/*
 * Captures handwriting into an offscreen ARGB bitmap that onDraw copies to the screen.
 * onTouchEvent first drops events outside the view and, in TOUCH_MODE_MASS, events in the left
 * strip. It then grows the bounding boxes, derives a pen width from the VelocityTracker speed
 * through computeStrokeWidth, and on ACTION_MOVE feeds the point to the Bezier line that paints
 * onto bitmapCanvas. Accepted events are also logged as text in pointsBuffer and, when recording
 * is on, in the PointsRecorder. A timeout thread starts on the first accepted event and is reset
 * on each later one, and getFixedBitmap and getInterceptBitmap crop the bitmap for callers.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.util.InputTimeoutThread;
import cn.org.bjca.anysign.core.util.PointsRecorder;
import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;

import com.bjca.xinshoushu.utils.GraphicUtil;

@SuppressLint({ "DrawAllocation", "Recycle", "NewApi" })
public class BJCAAnySignCmd526TouchViewForApi extends View {

	// Callback type for the input timeout; the view itself only stores the listener given to
	// setOnInputTimeUpListener.
	public interface InputTimeUpListener {
		void onInputTimeUp();
	}

	// MASS ignores touches left of INPUT_AREA_WIDTH and crops the right half. SIGNATURE crops the
	// whole input area. SINGLE gets null from getFixedBitmap and only changes which screen
	// dimension the small-device scaling uses.
	public static final int TOUCH_MODE_SINGLE = 1;
	public static final int TOUCH_MODE_MASS = 2;
	/** 单签模式 */
	public static final int TOUCH_MODE_SIGNATURE = 3;

	// Text log of every accepted event as truncated "x,y," pairs, with "-1,0," inserted before a
	// point that arrives 100 to 1000 ms after the previous one.
	private StringBuilder pointsBuffer = new StringBuilder();
	// Top-left corner of the last crop made by getInterceptBitmap, read back through getmX and
	// getmY.
	private int interceptX;
	private int interceptY;

	private float lastY;
	/** 配置参数 */
	/** 签名基础笔锋 */
	private float baseStrokeWidth = 2.5f;
	/** 签名笔锋尾部 */
	private float tailStrokeWidth = 0.1f;
	/** 签名最大笔锋 */
	private float maxStrokeWidth = 15.0f;
	/** 签名起笔笔锋 */
	private float upStrokeWidth = 6f;
	/** 计算笔锋时距离阈值，单位DIP */
	private float distanceThreshold = 2.0f;
	/** 笔锋变换算法调节参数，数值越大笔锋变换越大 */
	private float velocityFactor = 0.015f;

	private static final String SIGNATURE_NAMESPACE = "http://schemas.android.com/apk/res/bjca";
	private static final String SIGNATURE_RECORDER_ATTR = "signature_recorder";

	// In MASS mode this is both the width of the ignored strip and the x offset and width of the
	// crop. applyConfig sets it to half the view width (300 for the default 600), or to the full
	// width in SIGNATURE mode, and leaves it at 300 in SINGLE mode.
	public int INPUT_AREA_WIDTH = 300;
	public int INPUT_AREA_HEIGHT = 300;

	int viewWidth = 600;
	int viewHeight = 300;

	private Canvas bitmapCanvas = null;
	private Paint penPaint = new Paint();
	private Path path = new Path();
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap cachedBitmap = null;

	private float currentStrokeWidth = 2.0f;
	private float previousStrokeWidth = 2.0f;
	private float lastX;

	// Bounding box of accepted points, used by getInterceptBitmap. clearDrawing and resetCorners
	// invert it (left at the view width, top at the height, right and bottom at 0) so that the
	// next point sets all four sides.
	private float boundLeft = 600;
	private float boundTop = 200;
	private float boundRight = 0;
	private float boundBottom = 0;
	private float interceptMargin = 10;
	float limitLeft = 600;
	float limitTop = 200;
	float limitRight = 0;
	float limitBottom = 0;
	private float offset = 0;
	private float velocity;

	// The XML constructor keeps MASS; the programmatic constructor takes the mode from its caller.
	private int inputMode = TOUCH_MODE_MASS;
	public boolean isDrawn = false;
	private boolean destroyed = false;
	private boolean touchActive = false;

	private VelocityTracker velocityTracker;
	private BJCAAnySignBezierLine bezierLine;
	InputTimeoutThread inputTimer;
	InputTimeUpListener inputTimeUpListener;

	Bitmap bitmap;
	Rect clipRect = new Rect();
	private static final int DEFAULT_PEN_COLOR = Color.BLACK;
	private static final int BACKGROUND_COLOR = Color.TRANSPARENT;

	// The recorder exists only when this is set, so every recorder call is guarded by it and
	// getPointsRecordString returns null otherwise.
	private boolean signatureRecorderEnabled = false;
	private PointsRecorder pointsRecorder;
	private long lastTouchTime;
	private long previousTouchTime;

	// When set, each event's width is replaced by penSize, so setPenSize should come first; at the
	// default 0 the paint width is 0, which Android draws as a one-pixel hairline.
	private boolean fixedWidth;
	private int padding = 16;
	// Kept in 0..15 by setPenSize. Above 0 it replaces the minimum width and lowers the effective
	// speed in computeStrokeWidth.
	private int penSize = 0;
	private boolean customSignature = false;
	private BJCAAnySignConfigManager configManager;

	// Layout constructor: the recorder flag comes from the signature_recorder attribute in the
	// custom namespace, the mode stays MASS and the bitmap uses the default 600 by 300 size.
	public BJCAAnySignCmd526TouchViewForApi(Context context, AttributeSet attrs) {
		super(context, attrs);
		signatureRecorderEnabled = attrs.getAttributeBooleanValue(
				SIGNATURE_NAMESPACE, SIGNATURE_RECORDER_ATTR, false);

		if (signatureRecorderEnabled) {
			pointsRecorder = new PointsRecorder();
		}

		penPaint.setAntiAlias(true);
		penPaint.setColor(DEFAULT_PEN_COLOR);
		penPaint.setDither(true);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeWidth(4);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		// 设置绘制时各图形的结合方式，如平滑效果等
		configManager = BJCAAnySignConfigManager.getInstance(context);

		// Converts the dip defaults and sets the input area from viewWidth, so it runs after the
		// size and mode are set.
		applyConfig();

		try {
			bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable throwable) {
			throw throwable;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		bitmapCanvas.drawColor(BACKGROUND_COLOR);

		// Built after applyConfig so the line receives maxStrokeWidth already converted to pixels.
		bezierLine = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND, maxStrokeWidth);

	}

	// Builds the view at an explicit size and mode. The bitmap is width by height, and the
	// bounding box starts inverted at that size.
	public BJCAAnySignCmd526TouchViewForApi(Context context,
											BJCAAnySignConfigManager configManager, int width, int height,
											boolean recordPoint, int inputMode, boolean fixedWidth) {
		super(context);
		this.inputMode = inputMode;
		this.signatureRecorderEnabled = recordPoint;
		if (recordPoint) {
			pointsRecorder = new PointsRecorder();
		}

		this.viewWidth = width;
		this.viewHeight = height;
		this.fixedWidth = fixedWidth;

		boundLeft = width;
		boundTop = height;
		boundRight = 0;
		boundBottom = 0;

		penPaint.setAntiAlias(true);
		penPaint.setColor(DEFAULT_PEN_COLOR);
		penPaint.setDither(true);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeWidth(4);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		// 设置绘制时各图形的结合方式，如平滑效果等
		this.configManager = configManager;
		applyConfig();

		try {
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable throwable) {
			throw throwable;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		bitmapCanvas.drawColor(BACKGROUND_COLOR);

		bezierLine = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND, maxStrokeWidth);

	}

	// 根据移动速度计算笔迹宽度
	private float computeStrokeWidth(boolean lastTImeDown, boolean lastTmemUp,
			double moveDistance) {
		// Minimum width is baseStrokeWidth, or penSize when set. Short moves keep the current
		// width; otherwise width = maxStrokeWidth - velocityFactor * halved speed, averaged with
		// the two previous widths for every action but ACTION_UP, then floored at the minimum.
		// Example with max 15, base 2.5, no pen size and earlier widths of 2: speed 1000 halves to
		// 500, 15 - 0.015*500 = 7.5, averaged (7.5+2+2)/3 = 3.83, which stays above 2.5.
		float minStrokeWidth = baseStrokeWidth;
		boolean sett = false;
		if (penSize > 0) {
			sett = true;
			minStrokeWidth = penSize;
		}

		// 获取到触摸点过小，跳过计算
		if (moveDistance < distanceThreshold && !lastTmemUp) {
			// Below distanceThreshold pixels the speed reading is skipped and the width can only
			// rise to the minimum, never fall: current 1.8 with minimum 2.5 gives 2.5, current 4
			// gives 4.
			return Math.max(currentStrokeWidth, minStrokeWidth);
		}
		// Reads the velocities the caller computed just before. velocityTracker must not be null
		// here, which both touch handlers ensure by obtaining it at their start.
		velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
		// A pen size subtracts penSize*300 before halving, so with penSize 5 a speed of 1000
		// becomes (1000-1500)/2 = -250 and the raw width rises past the maximum to 15 + 3.75 =
		// 18.75.
		velocity = (velocity + 0 - (sett ? (penSize * 300) : 0)) / 2;
		float strokeWidth = maxStrokeWidth - velocityFactor * velocity;

		// On lift the tail width is returned without the minimum floor.
		if (lastTmemUp) {
			strokeWidth = tailStrokeWidth;
		} else {
			if (lastTImeDown) {
				strokeWidth = (strokeWidth + currentStrokeWidth + previousStrokeWidth) / 3;
			}
			if (strokeWidth <= minStrokeWidth) {
				strokeWidth = minStrokeWidth;
			}
		}

		return strokeWidth;
	}

	// Rounds half up for non-negative values (2.5 gives 3); negative values are truncated toward
	// zero after adding 0.5, so -1.7 gives -1.
	private static int roundToInt(float value) {
		return (int) (value + 0.5);
	}

	private void clearBitmap() {
		bitmap.eraseColor(BACKGROUND_COLOR);
	}

	// Repeats the programmatic constructor's setup on an existing instance, replacing the
	// recorder, the bitmap and the Bezier line.
	private void init(Context context,
			BJCAAnySignConfigManager configManager, int width,
			int height, boolean recordPoint, int inputMode, boolean fixedWidth) {
		this.inputMode = inputMode;
		signatureRecorderEnabled = recordPoint;

		if (recordPoint) {
			pointsRecorder = new PointsRecorder();
		}

		viewWidth = width;
		viewHeight = height;
		this.fixedWidth = fixedWidth;
		boundLeft = width;
		boundTop = height;
		boundRight = 0;
		boundBottom = 0;
		penPaint.setAntiAlias(true);
		penPaint.setColor(DEFAULT_PEN_COLOR);
		penPaint.setDither(true);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeWidth(4);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		this.configManager = configManager;
		applyConfig();
		try {
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable throwable) {
			throw throwable;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		bitmapCanvas.drawColor(BACKGROUND_COLOR);
		bezierLine = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND, maxStrokeWidth);
	}

	// Same pipeline as onTouchEvent, except that touchActive is set before the MASS strip check
	// and touches in that strip do not end the stroke.
	private boolean handleTouch(MotionEvent event) {
		if (destroyed) {
			return false;
		}
		
		float strokeWidth;
		float downX;
		float downY;
		
		if (inputTimer == null) {
			inputTimer = new ApiInputTimeoutThread(this, 900);

		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		Paint paint = penPaint;
		BJCAAnySignBezierLine bzLine = bezierLine;

		// 获取按下点坐标
		downX = event.getX(); // 按下点X坐标
		downY = event.getY(); // 按下点Y坐标
		int actionId = event.getActionMasked(); // 1:ACTION_UP, 0:ACTION_DOWN,
												// 2:ACTION_MOVE

		// 过滤掉超出画板范围的触点
		if (downX < 0 || downY < 0 || downX > viewWidth
				|| downY > viewHeight) {
			// Leaving the area ends the stroke.
			endStroke(event);
			return false;
		}

		touchActive = true;

		// TOUCH_MODE_MASS模式下左侧区域不绘制
		if ((inputMode == TOUCH_MODE_MASS) && (downX < INPUT_AREA_WIDTH)) {
			this.lastX = downX;
			this.lastY = downY;
			path.moveTo(downX, downY);

			return true;
		}

		// 记录最大边界范围
		if (downX > boundRight) {
			boundRight = downX;
		}
		if (downX < boundLeft) {
			boundLeft = downX;
		}
		if (downY > boundBottom) {
			boundBottom = downY;
		}
		if (downY < boundTop) {
			boundTop = downY;
		}

		// 记录周边画板的绘制范围
		if (downX > limitRight) {
			limitRight = downX;
		}
		if (downX < limitLeft) {
			limitLeft = downX;
		}
		if (downY > limitBottom) {
			limitBottom = downY;
		}
		if (downY < limitTop) {
			limitTop = downY;
		}

		// 获取当前手势移动速度
		velocityTracker.addMovement(event);
		velocityTracker.computeCurrentVelocity(1000, 3000); // 速度单位：像素/秒，最大3000

		boolean lastTImeDown = true;
		if (actionId == MotionEvent.ACTION_UP) {
			lastTImeDown = false;
		}

		boolean lastTmemUp = false;
		if (actionId == MotionEvent.ACTION_UP) {
			lastTmemUp = true;
		}
		double moveDistance = GraphicUtil.calculateDistance(downX, downY,
				lastX, lastY);
		strokeWidth = computeStrokeWidth(lastTImeDown, lastTmemUp,
				moveDistance);
		if (fixedWidth) {
			strokeWidth = this.penSize;
		}
		paint.setStrokeWidth(strokeWidth);

		switch (actionId) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:

			// 添加贝塞尔曲线的点
			bzLine.addPoint(downX, downY, event.getEventTime(), strokeWidth);

			if (signatureRecorderEnabled) {
				pointsRecorder.recordPoint((int) (downX + 0.5),
						(int) (downY + 0.5), (int) (strokeWidth + 0.5),
						event.getEventTime());
			}

			// 往画布绘制手写
			bzLine.drawBezier(this, bitmapCanvas, paint);

			previousStrokeWidth = currentStrokeWidth;
			currentStrokeWidth = strokeWidth;
			isDrawn = true;
			break;
		default:
			break;
		}

		if (!inputTimer.isAlive()) {
			inputTimer.start();
		} else {
			inputTimer.resetTimer();// 计时器
		}

		if (actionId == MotionEvent.ACTION_UP) {
			// 触摸松开时才销毁手势速度跟踪器并且调整笔迹
			previousStrokeWidth = currentStrokeWidth = baseStrokeWidth;
			paint.setStrokeWidth(upStrokeWidth);
			if (signatureRecorderEnabled) {
				pointsRecorder.recordPoint((int) (downX + 0.5),
						(int) (downY + 0.5), -1, event.getEventTime());
			}
			bzLine.clear();

			// 收回速度跟踪器
			velocityTracker.recycle();
			velocityTracker = null;
		}

		lastX = downX;
		lastY = downY;

		previousTouchTime = lastTouchTime;
		lastTouchTime = System.currentTimeMillis();
		long timeTest = lastTouchTime - previousTouchTime;
		if ((timeTest >= 100) && (timeTest <= 1000)) {
			pointsBuffer.append("-1,0,");
		}
		pointsBuffer.append((int) downX);
		pointsBuffer.append(",");
		pointsBuffer.append((int) downY);
		pointsBuffer.append(',');
		return true;
	}

	// Converts the dip-valued widths, threshold and margin to pixels through the config manager,
	// sizes the input area from viewWidth and viewHeight, and on small devices shrinks the base
	// and max widths.
	private void applyConfig() {
		interceptMargin = configManager.dipToPixel(interceptMargin);
		baseStrokeWidth = configManager.dipToPixel(baseStrokeWidth);
		maxStrokeWidth = configManager.dipToPixel(maxStrokeWidth);
		distanceThreshold = configManager.dipToPixel(distanceThreshold);
		upStrokeWidth = configManager.dipToPixel(upStrokeWidth);

		if (inputMode == TOUCH_MODE_MASS) {
			INPUT_AREA_WIDTH = viewWidth / 2;
		} else if (inputMode == TOUCH_MODE_SIGNATURE) {
			INPUT_AREA_WIDTH = viewWidth;
		}

		INPUT_AREA_HEIGHT = viewHeight;
		padding = configManager.dipToPixel(padding);

		if (configManager.isBelow7InchDevice()
				&& (inputMode == TOUCH_MODE_MASS
						|| inputMode == TOUCH_MODE_SIGNATURE || inputMode == TOUCH_MODE_SINGLE)) {
			double screenPixels;

			// 其他触屏设备适配
			if (inputMode == TOUCH_MODE_SINGLE) {
				screenPixels = configManager.getScreenHeightPixals();
			} else {
				screenPixels = configManager.getScreenWidthPixals();
			}
			// The factor is 90% of the screen width (height in SINGLE mode) over 600: a 1080-pixel
			// screen gives 1.62, so base and max widths are divided by 1.62, while upStrokeWidth
			// and distanceThreshold keep their pixel values.
			float adjustRate = (float) (screenPixels * 0.9 / 600);
			baseStrokeWidth /= adjustRate;
			maxStrokeWidth /= adjustRate;
		}
	}

	// Resets what a new signature needs: drawn flag, text log, bitmap pixels, both bounding boxes
	// and the recorder. The width history and the timer are left as they are.
	public void clearDrawing() {
		isDrawn = false;
		resetStrings();
		clearBitmap();
		invalidate();

		boundLeft = viewWidth;
		boundTop = viewHeight;
		boundRight = 0;
		boundBottom = 0;

		limitRight = 0;
		limitLeft = viewWidth;
		limitBottom = 0;
		limitTop = viewHeight;

		if (signatureRecorderEnabled) {
			pointsRecorder.clear();
		}
	}

	// Afterwards onTouchEvent ignores events and onDraw skips the recycled bitmap. Methods that
	// draw into or crop the bitmap must not be called, because Android rejects recycled bitmaps.
	public void destroy() {
		this.destroyed = true;
		if (inputTimer != null) {
			inputTimer.cancelTimer();
		}

		if (bitmap != null) {
			bitmap.recycle();
		}

	}

	// MASS takes the right half (a 600-wide view gives x 300 to 600), SIGNATURE takes the area
	// from the top-left corner, and SINGLE returns null.
	public Bitmap getFixedBitmap() {
		Bitmap cache;
		try {
			cache = null;
			if (inputMode == TOUCH_MODE_MASS) {

				int offsetX = INPUT_AREA_WIDTH;
				cache = Bitmap.createBitmap(bitmap, offsetX, 0,
						INPUT_AREA_WIDTH, INPUT_AREA_HEIGHT);
			} else if (inputMode == TOUCH_MODE_SIGNATURE) {

				cache = Bitmap.createBitmap(bitmap, 0, 0, INPUT_AREA_WIDTH,
						INPUT_AREA_HEIGHT);

			}

		} catch (Throwable throwable) {
			throw throwable;
		}
		return cache;
	}

	// Crops the bounding box grown by interceptMargin on each side and clamped to the bitmap,
	// fills rect with the same box when given, and stores its corner for getmX and getmY. At least
	// one point must be recorded first: with the inverted empty box the width is negative and
	// Bitmap.createBitmap throws.
	public Bitmap getInterceptBitmap(Rect rect) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		int left = Math.round(boundLeft);
		int top = Math.round(boundTop);
		int right = Math.round(boundRight);
		int bottom = Math.round(boundBottom);
		int margin = Math.round(interceptMargin);

		// With margin 10 on a 600-wide bitmap, left 5 would go below 0 and becomes 0, while left
		// 40 becomes 30; right 595 would pass 600 and becomes 600.
		left -= left - margin < 0 ? left : margin;
		top -= top - margin < 0 ? top : margin;
		right += right + margin > bitmapWidth ? (bitmapWidth - right) : margin;
		bottom += bottom + margin > bitmapHeight ? (bitmapHeight - bottom)
				: margin;

		int width = right - left;
		int height = bottom - top;

		interceptX = left;
		interceptY = top;

		if (rect != null) {
			rect.set(left, top, left + width, top + height);
		}

		try {
			return Bitmap.createBitmap(bitmap, left, top, width, height);
		} catch (Throwable throwable) {
			throw throwable;
		}
	}

	public boolean getIsCustomSignatrue() {
		return customSignature;
	}

	// Null when recording was disabled at construction.
	public String getPointsRecordString() {
		if (!signatureRecorderEnabled) {
			return null;
		}
		return pointsRecorder.getRecordString();
	}

	// Returns the live builder, not a copy: later events keep appending to it until resetStrings
	// swaps in a new one, which leaves earlier holders with the old contents.
	public StringBuilder getStrings() {

		return pointsBuffer;
	}

	public float getmX() {
		return interceptX;
	}

	public float getmY() {
		return interceptY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints and always asks for viewWidth by viewHeight, so the
		// size comes from the constructor or refreshView.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Ends the stroke in progress at the event's point. The -1 width marks a pen-up in the
	 * record, and clearing the curve stops the next drawn point from joining to the last one.
	 */
	private void endStroke(MotionEvent event) {
		// The touchActive guard keeps a run of out-of-area events from recording more than one
		// pen-up.
		if (touchActive) {
			if (signatureRecorderEnabled) {
				pointsRecorder.recordPoint((int) (event.getX() + 0.5),
						(int) (event.getY() + 0.5), -1, event.getEventTime());
			}
			bezierLine.clear();
			touchActive = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (destroyed) {
			return false;
		}
		
		float strokeWidth;
		float downX;
		float downY;
		
		// The timeout thread and velocity tracker are created lazily; the tracker is released on
		// every ACTION_UP and obtained again here on the next event.
		if (inputTimer == null) {
			inputTimer = new ApiInputTimeoutThread(this, 900);

		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		Paint paint = penPaint;
		BJCAAnySignBezierLine bzLine = bezierLine;

		// 获取按下点坐标
		downX = event.getX(); // 按下点X坐标
		downY = event.getY(); // 按下点Y坐标
		int actionId = event.getActionMasked(); // 1:ACTION_UP, 0:ACTION_DOWN,
												// 2:ACTION_MOVE

		// 过滤掉超出画板范围的触点
		if (downX < 0 || downY < 0 || downX > viewWidth
				|| downY > viewHeight) {
			// Out-of-view events end the stroke and return false. lastX and lastY keep the last
			// in-view point.
			endStroke(event);
			return false;
		}

		// TOUCH_MODE_MASS模式下左侧区域不绘制
		if ((inputMode == TOUCH_MODE_MASS) && (downX < INPUT_AREA_WIDTH)) {
			// The left strip ends any stroke but still moves the last point, so on re-entry the
			// first move is measured from the strip position.
			endStroke(event);
			this.lastX = downX;
			this.lastY = downY;
			path.moveTo(downX, downY);

			return true;
		}

		// Set only after both filters, so endStroke records a pen-up only for strokes that reached
		// the drawing area.
		touchActive = true;

		// 记录最大边界范围
		if (downX > boundRight) {
			boundRight = downX;
		}
		if (downX < boundLeft) {
			boundLeft = downX;
		}
		if (downY > boundBottom) {
			boundBottom = downY;
		}
		if (downY < boundTop) {
			boundTop = downY;
		}

		// 记录周边画板的绘制范围
		if (downX > limitRight) {
			limitRight = downX;
		}
		if (downX < limitLeft) {
			limitLeft = downX;
		}
		if (downY > limitBottom) {
			limitBottom = downY;
		}
		if (downY < limitTop) {
			limitTop = downY;
		}

		// 获取当前手势移动速度
		velocityTracker.addMovement(event);
		// Velocities are in pixels per second with each axis capped at 3000. The event is added
		// first so that the current point, including a lift, counts.
		velocityTracker.computeCurrentVelocity(1000, 3000); // 速度单位：像素/秒，最大3000

		// Both flags depend on ACTION_UP alone: every other action averages widths, and only a
		// lift selects the tail width.
		boolean lastTImeDown = true;
		if (actionId == MotionEvent.ACTION_UP) {
			lastTImeDown = false;
		}

		boolean lastTmemUp = false;
		if (actionId == MotionEvent.ACTION_UP) {
			lastTmemUp = true;
		}
		double moveDistance = GraphicUtil.calculateDistance(downX, downY,
				lastX, lastY);
		strokeWidth = computeStrokeWidth(lastTImeDown, lastTmemUp,
				moveDistance);
		if (fixedWidth) {
			strokeWidth = this.penSize;
		}
		paint.setStrokeWidth(strokeWidth);

		// Only ACTION_MOVE paints. ACTION_DOWN and ACTION_UP still update the bounds and the text
		// log but add no Bezier point, so a tap without movement draws nothing and leaves isDrawn
		// false.
		switch (actionId) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:

			// 添加贝塞尔曲线的点
			bzLine.addPoint(downX, downY, event.getEventTime(), strokeWidth);

			if (signatureRecorderEnabled) {
				pointsRecorder.recordPoint((int) (downX + 0.5),
						(int) (downY + 0.5), (int) (strokeWidth + 0.5),
						event.getEventTime());
			}

			// 往画布绘制手写
			bzLine.drawBezier(this, bitmapCanvas, paint);

			// Shifting the history here means only drawn moves feed the three-way average.
			previousStrokeWidth = currentStrokeWidth;
			currentStrokeWidth = strokeWidth;
			isDrawn = true;
			break;
		default:
			break;
		}

		// Events rejected above never reach the timer, so only accepted input restarts it.
		if (!inputTimer.isAlive()) {
			inputTimer.start();
		} else {
			inputTimer.resetTimer();// 计时器
		}

		// On lift the width history returns to baseStrokeWidth and the paint to upStrokeWidth. The
		// recorder and curve are closed as in endStroke, but touchActive stays set, so a later
		// out-of-area event records another pen-up.
		if (actionId == MotionEvent.ACTION_UP) {
			// 触摸松开时才销毁手势速度跟踪器并且调整笔迹
			previousStrokeWidth = currentStrokeWidth = baseStrokeWidth;
			paint.setStrokeWidth(upStrokeWidth);
			if (signatureRecorderEnabled) {
				pointsRecorder.recordPoint((int) (downX + 0.5),
						(int) (downY + 0.5), -1, event.getEventTime());
			}
			bzLine.clear();

			// 收回速度跟踪器
			velocityTracker.recycle();
			velocityTracker = null;
		}

		// Saved on lift too, so the next stroke's first move is measured from this lift point.
		lastX = downX;
		lastY = downY;

		// The wall-clock gap between accepted events decides the separator: events 150 ms apart
		// add "-1,0," first, while gaps of 20 ms or 2 s add none. The first event compares with 0
		// and adds none.
		previousTouchTime = lastTouchTime;
		lastTouchTime = System.currentTimeMillis();
		long timeTest = lastTouchTime - previousTouchTime;
		if ((timeTest >= 100) && (timeTest <= 1000)) {
			pointsBuffer.append("-1,0,");
		}
		pointsBuffer.append((int) downX);
		pointsBuffer.append(",");
		pointsBuffer.append((int) downY);
		pointsBuffer.append(',');
		return true;
	}

	// Resizes to the display's pixel size and replaces the bitmap, so existing ink is discarded.
	// In MASS mode the strip width follows the new width, and postInvalidate lets this run off the
	// UI thread.
	public void refreshView(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		viewWidth = wm.getDefaultDisplay().getWidth();
		viewHeight = wm.getDefaultDisplay().getHeight();
		if (inputMode == TOUCH_MODE_MASS) {
			INPUT_AREA_WIDTH = viewWidth / 2;
		}

		try {
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable throwable) {
			throw throwable;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		bitmapCanvas.drawColor(BACKGROUND_COLOR);

		postInvalidate();
	}

	// Same box reset as clearDrawing, without erasing the ink, the log or the record.
	public void resetCorners() {
		boundLeft = viewWidth;
		boundTop = viewHeight;
		boundRight = 0;
		boundBottom = 0;
		limitRight = 0;
		limitLeft = viewWidth;
		limitBottom = 0;
		limitTop = viewHeight;
	}

	public void resetStrings() {
		pointsBuffer = new StringBuilder();
	}

	// Replaces the ink with up to two images, the first at the top-left corner and the second
	// aligned to the bottom-right corner; null images are skipped. Bounds and isDrawn are
	// unchanged.
	public void setImagePreview(Bitmap rightBMP, Bitmap leftBMP) {
		clearBitmap();
		if (rightBMP != null) {
			bitmapCanvas.drawBitmap(rightBMP, 0, 0, null);
		}

		if (leftBMP != null) {
			bitmapCanvas.drawBitmap(leftBMP, this.viewWidth - leftBMP.getWidth(),
					this.viewHeight - leftBMP.getHeight(), null);
		}
		invalidate();
	}

	public void setIsCustomSignatrue(boolean flag) {
		customSignature = flag;
	}

	public void setOnInputTimeUpListener(InputTimeUpListener listener) {
		inputTimeUpListener = listener;
	}

	// Both the paint and the Bezier line carry a color, so both are updated; ink already in the
	// bitmap keeps its color.
	public void setPenColor(int penColor) {
		penPaint.setColor(penColor);

		if (bezierLine != null) {
			bezierLine.setTrackColor(penColor);
		}
	}

	// Clamps the absolute value to 15: -4 gives 4 and 20 gives 15. Integer.MIN_VALUE stays
	// negative because its absolute value overflows.
	public void setPenSize(int penSize) {
		this.penSize = Math.min(Math.abs(penSize), 15);
	}

}
