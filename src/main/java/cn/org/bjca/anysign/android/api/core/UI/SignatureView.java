/*
 * Captures handwritten signature strokes into an off-screen ARGB bitmap of fixed size and draws
 * that bitmap in onDraw. Touch events go through handleTouch, which gets a stroke width from
 * pointer velocity in computeStrokeWidth, feeds points to a Bezier line that paints on the bitmap
 * canvas, and can log each point to a SignatureRecorder and to a plain coordinate buffer. Two
 * bounding boxes are kept: one for the whole signature and one for the area changed since the last
 * redraw. SmoothRenderTask, started again on each event, reads and resets the changed-area box,
 * smooths the bitmap and invalidates that region.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.support.DelayedTimer;
import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;

import com.bjca.xinshoushu.utils.GraphicUtil;

import java.util.ArrayList;
import java.util.List;

public class SignatureView extends View {

	public interface OnFinishListener {
		public void onFinished();
	}

	/**
	 * Boolean XML attribute read by the AttributeSet constructor to turn recording on.
	 */
	private static final String ATTR_RECORDER =
		"signature_recorder";

	private static final String NAMESPACE_BJCA =
		"http://schemas.android.com/apk/res/bjca";

	private static final int INITIAL_VALUE = 0;

	private static final int PEN_COLOR = Color.BLACK;

	/**
	 * The dirty bounds cover points touched since SmoothRenderTask last ran, and that task reads
	 * and resets them. They start inverted (min above max), so the first point sets both sides.
	 */
	float dirtyMaxX = 0;

	float dirtyMaxY = 0;

	float dirtyMinX = 600;

	float dirtyMinY = 200;
	
	private long lastEventTime;
	private long prevEventTime;
	
	/**
	 * Created on the first touch with a 900 delay, then started or restarted on every accepted
	 * event.
	 */
	DelayedTimer drawTask;

	OnFinishListener finishListener;

	private float lastStrokeWidth = 2f;

	private float prevStrokeWidth = 2f;

	private float lastVelocity = 0;

	private float lastX;

	private float lastY;

	private Bitmap overlayBitmap = null;

	private Bitmap spareBitmap;

	private float velocity;

	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Canvas bitmapCanvas = null;

	private BJCAAnySignBezierLine bezierLine;
	
	private List<Bitmap> bitmapHistory = new ArrayList<>();

	private boolean recordEnabled = false;

	/**
	 * Plain "x,y," text log of accepted points, kept apart from the recorder; handleTouch inserts
	 * "-1,0," after a pause.
	 */
	private StringBuilder recordBuffer = new StringBuilder();

	private cn.org.bjca.anysign.android.api.core.support.SignatureRecorder recorder;

	private boolean destroyed = false;
	private VelocityTracker velocityTracker;

	Bitmap bitmap;

	public boolean dirty = false;

	public boolean hasStroke = false;

	/**
	 * A value of zero or less leaves the velocity unadjusted in computeStrokeWidth.
	 */
	public int speedLevel = -1;

	private Paint paint = new Paint();

	Rect dirtyRect = new Rect();

	private SignInputType inputType = SignInputType.SuperSign;

	/**
	 * computeStrokeWidth keeps moving strokes at or above minStrokeWidth and returns
	 * lowStrokeWidth at pen-up.
	 */
	private float minStrokeWidth = 5f;

	private float lowStrokeWidth = .1f;

	private float maxStrokeWidth = 15f;

	private float idleStrokeWidth = 6f;

	private float speedThreshold = 2f;

	/**
	 * Width lost per px/s of velocity: at 600 px/s the width falls by 9 from the maximum of 15.
	 */
	private float velocityFactor = 0.015f;

	int width = 600;
	int height = 300;

	/**
	 * Bounds of the whole signature; they are private and are reset only by the constructors and
	 * clear().
	 */
	private float strokeMaxX = 0;
	private float strokeMinX = 600;
	private float strokeMaxY = 0;
	private float strokeMinY = 200;
	
	/**
	 * The recorder exists only when supportSignature is true, the bitmap is fixed at the given
	 * size, and the stroke bounds start inverted.
	 */
	public SignatureView(Context context, int width, int height, boolean supportSignature) {
		super(context);
		
		recordEnabled = supportSignature;
		if (recordEnabled) {
			recorder = new cn.org.bjca.anysign.android.api.core.support.SignatureRecorder();
		}
		this.width = width;
		this.height = height;

		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = 0;
		strokeMaxY = 0;

		paint.setAntiAlias(true);
		paint.setColor(PEN_COLOR);
		paint.setDither(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(4);
		paint.setStrokeJoin(Join.ROUND);

		try {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		} catch (Throwable t) {
			throw t;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		bitmapCanvas.drawColor(Color.TRANSPARENT);

		bezierLine = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND,maxStrokeWidth);
	}
	
	/**
	 * Rounds half up for non-negative values, so 3.5 gives 4 and 3.4 gives 3. Negative results
	 * truncate toward zero, so -0.7 gives 0.
	 */
	private int toRoundedInt(float f) {
		return (int) ((double) f + .5);
	}

	private float computeStrokeWidth(boolean isMove, boolean isEnd, double distance) {
		float strokeWidth;
		float minStrokeWidth = this.minStrokeWidth;

		// A point less than speedThreshold from the last one, unless it is pen-up, keeps the
		// previous width, but never less than minStrokeWidth.
		if (distance < speedThreshold && !isEnd) {
			return Math.max(lastStrokeWidth, minStrokeWidth);
		} else {
			velocity = GraphicUtil.calJoinedVelocity(
					velocityTracker.getXVelocity(), 
					velocityTracker.getYVelocity()
			);
			
			// 调节压力水平
			if (speedLevel > 0) {
				// Example: with speedLevel 2, a raw velocity of 1000 px/s and lastVelocity 0,
				// velocity becomes (1000 - 600) / 2 = 200.
				velocity = (velocity + lastVelocity - speedLevel * 300) / 2;
			}
			
			// Example: velocity 600 gives 15 - 600 * 0.015 = 6. A velocity of 1000 or more gives 0
			// or less, which the return below raises to 5.
			strokeWidth = maxStrokeWidth - velocity * velocityFactor;

			if (isEnd) {
				return lowStrokeWidth;
			} else {
				if (isMove) {
					// isMove is the negation of isEnd, so this averaging always runs here. Widths
					// 6, 6 and 5 give about 5.67.
					strokeWidth = (strokeWidth + lastStrokeWidth + prevStrokeWidth) / 3;
				}
				return strokeWidth > minStrokeWidth ? strokeWidth : minStrokeWidth;
			}
		}
	}

	public SignatureView(Context context, ConfigManager cfm, int width, int height, boolean supportSignature, int textLength,
			SignInputType inputType) throws Throwable {
		super(context);
		this.inputType = inputType;
		
		recordEnabled = supportSignature;
		if (recordEnabled) {
			recorder = new cn.org.bjca.anysign.android.api.core.support.SignatureRecorder();
		}


		this.width = width;
		this.height = height;
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = 0;
		strokeMaxY = 0;

		paint.setAntiAlias(true);
		paint.setColor(PEN_COLOR);
		paint.setDither(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(4);
		paint.setStrokeJoin(Join.ROUND);
		
		try {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		} catch (Throwable t) {
			throw t;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		bitmapCanvas.drawColor(Color.TRANSPARENT);

		bezierLine = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND,maxStrokeWidth);
	}

	/**
	 * On the XML inflation path, the size stays at the 600 x 300 field defaults and recording
	 * comes from the signature_recorder attribute in the bjca namespace.
	 */
	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		recordEnabled = attrs.getAttributeBooleanValue(NAMESPACE_BJCA, ATTR_RECORDER, false);
		if (recordEnabled) {
			recorder = new cn.org.bjca.anysign.android.api.core.support.SignatureRecorder();
		}

		paint.setAntiAlias(true);
		paint.setColor(PEN_COLOR);
		paint.setDither(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(4);
		paint.setStrokeJoin(Join.ROUND);
		
		try {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		} catch (Throwable t) {
			throw t;
		}
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		bitmapCanvas.drawColor(Color.TRANSPARENT);

		bezierLine = new BJCAAnySignBezierLine(context, BJCAAnySignStrokeCap.AAROUND,maxStrokeWidth);
	}

	private boolean handleTouch(MotionEvent event) {
		if (destroyed) {
			return false;
		}
		boolean isEnd;
		boolean isMove;
		float strokeWidth;

		if (drawTask == null) {
			drawTask = new SmoothRenderTask(this, 900);
		}
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		Paint paint = this.paint;
		BJCAAnySignBezierLine bezierLine = this.bezierLine;
		float x = event.getX();
		float y = event.getY();
		int action = event.getActionMasked();

		// A point outside the view ends the current stroke. Only the first such point records a
		// width -1 marker and clears the Bezier curve, so the next inside point starts a new
		// curve. Every outside point is refused.
		if (x < 0 || y < 0 || x > width || y > height) {
			// 如果绘制的坐标超出了控件范围
			if (touchActive) {
				if (recordEnabled) {
					recorder.addPoint(toRoundedInt(x), toRoundedInt(y), -1, event.getEventTime()); // 自定义暂停
				}
				bezierLine.clear();
				touchActive = false;
			}

			return false;
		}

		touchActive = true;

		if (x > strokeMaxX) {
			strokeMaxX = x;
		}
		if (x < strokeMinX) {
			strokeMinX = x;
		}
		if (y > strokeMaxY) {
			strokeMaxY = y;
		}
		if (y < strokeMinY) {
			strokeMinY = y;
		}

		if (x > dirtyMaxX) {
			dirtyMaxX = x;
		}
		if (x < dirtyMinX) {
			dirtyMinX = x;
		}
		if (y > dirtyMaxY) {
			dirtyMaxY = y;
		}
		if (y < dirtyMinY) {
			dirtyMinY = y;
		}
		
		// Velocity is in pixels per second (units 1000), capped at 3000; computeStrokeWidth reads
		// it.
		velocityTracker.addMovement(event);
		velocityTracker.computeCurrentVelocity(1000, 3000);
		
		isMove = action != MotionEvent.ACTION_UP;
		isEnd = action == MotionEvent.ACTION_UP;

		strokeWidth = computeStrokeWidth(isMove, isEnd, GraphicUtil.calculateDistance(x, y, lastX, lastY));
		
		paint.setStrokeWidth(strokeWidth);

		// Only move events draw. A down event just updates the bounds, the tracker and the render
		// task.
		if (action == MotionEvent.ACTION_MOVE) {
			bezierLine.addPoint(x, y, event.getEventTime(), strokeWidth);
			if (recordEnabled) {
				recorder.addPoint(toRoundedInt(x), toRoundedInt(y), toRoundedInt(strokeWidth), event.getEventTime());
			}

			bezierLine.drawBezier(this, bitmapCanvas, paint);

			prevStrokeWidth = lastStrokeWidth;
			lastStrokeWidth = strokeWidth;

			hasStroke = true;
		}

		if (!drawTask.isRunning()) {
			drawTask.start();
		} else {
			drawTask.restart();
		}

		// On pen-up the tracker is recycled and set to null, so the next gesture obtains a new one
		// at the top of this method.
		if (action == MotionEvent.ACTION_UP) {
			prevStrokeWidth = lastStrokeWidth = minStrokeWidth; // reset widths once the pen is lifted
			paint.setStrokeWidth(idleStrokeWidth); // width used while idle
			if (recordEnabled) {
				recorder.addPoint(toRoundedInt(x), toRoundedInt(y), -1, event.getEventTime());
			}

			bezierLine.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}

		lastX = x;
		lastY = y;
		
		prevEventTime = lastEventTime;
        lastEventTime = System.currentTimeMillis();
        // A wall-clock gap of 100 to 1000 ms since the previous event inserts a "-1,0," separator.
        // Events 250 ms apart get one; events 1500 ms apart do not.
        if (lastEventTime - prevEventTime >= 100 && lastEventTime - prevEventTime <= 1000) {
        	recordBuffer.append("-1,").append("0,");
        }

		// The cast truncates the coordinates here, while the recorder gets rounded values.
		recordBuffer.append((int) x).append(",").append((int) y).append(",");
		return true;
	}

	/**
	 * 直接清除的步骤
	 */
	public void clear() {
		hasStroke = false;

		resetRecordBuffer();

		// trigger view updating
		bitmap.eraseColor(Color.TRANSPARENT);
		invalidate();

		// The bounds go back to inverted values, so the next touch sets them afresh.
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = 0;
		strokeMaxY = 0;

		dirtyMaxX = 0;
		dirtyMinX = width;
		dirtyMaxY = 0;
		dirtyMinY = height;
		hasStroke = false;

		if (recordEnabled) {
			recorder.clear();
		}
	}

	/**
	 * Negative levels are taken as positive and capped at 15, so -20 gives 15 and 7 stays 7.
	 */
	public void setSpeedLevel(int speedLevel) {
		this.speedLevel = Math.min(Math.abs(speedLevel), 15);
	}

	public void setOnFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public Bitmap snapshot() {
		// Stores and returns the live bitmap reference rather than a copy, so later strokes and
		// clear() change the returned image too.
		bitmapHistory.add(bitmap);
		
		return bitmap;
	}

	public void setPenColor(int color) {
		paint.setColor(color);
		if (bezierLine != null) {
			bezierLine.setTrackColor(color);
		}
	}

	public float getBitmapWidth() {
		return bitmap.getWidth();
	}

	public float getBitmapHeight() {
		return bitmap.getHeight();
	}
	
	public StringBuilder getRecordBuffer() {
		return recordBuffer;
	}
	
	public void resetRecordBuffer() {
		recordBuffer = new StringBuilder();
	}
	
	public void release() {
		// After release, handleTouch ignores events and onDraw skips the recycled bitmap.
		destroyed = true;
		if (drawTask != null) {
			drawTask.cancel();
		}
		
		if (bitmap != null) {
			bitmap.recycle();
		}
		
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
		}
	}

	public String getSignatureData() {
		// Returns null whenever recording is off; both branches act the same whatever the input
		// type.
		if (inputType == SignInputType.SuperSign) {
			if(!recordEnabled)
				return null;
		} else {
			if(!recordEnabled)
				return null;
		}
		return recorder.getData();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = this.bitmap;

		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}

		super.onDraw(canvas);
	}

	/**
	 * True while a stroke is inside the view, so an out-of-bounds run records its pause marker
	 * only once.
	 */
	private boolean touchActive = false;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Ignores the parent's measure specs and reports the size given at construction.
		this.setMeasuredDimension(width, height); // 强制控件的宽高为指定控件的宽高;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

}
