/*
 * View backed by one ARGB_8888 bitmap of the size given at construction, with a canvas drawing
 * into it. clear erases the bitmap. addSnapshot starts a thread that draws a new bitmap into it,
 * shifted left through the canvas matrix. onDraw copies the bitmap to the screen.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

/**
 * 显示签名位图的视图，支持平移动画
 */
public class SignBitmapView extends View {

	final Canvas canvas;
	Bitmap bitmap;

	// 每次平移的步长
	int scrollStep = 50;

	public SignBitmapView(Context context, int widthPix, int heightPix) {
		super(context);
        // Integer fiftieth of the width, e.g. 1000 px gives a 20 px step; a width under 50 px
        // gives 0.
        this.scrollStep = widthPix / 50;
		try {
			bitmap = Bitmap.createBitmap(widthPix, heightPix,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			throw e;
		}
		// 实例化一个Canvas
		canvas = new Canvas(bitmap);
		// 开启抗锯齿和位图过滤
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	}

	public void clear() {
		// 清空位图
		bitmap.eraseColor(0);
		invalidate();
	}
	
	public void addSnapshot(Bitmap newOne) {
		// The task posts its translation onto this matrix and draws the new bitmap with it on its
		// own thread.
		Matrix m = canvas.getMatrix();

		// 在新线程中进行动画运算和绘制
		new Thread(
				new BitmapScrollTask(this,
						m, newOne)).start();

	}

	// 开始绘制
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
		super.onDraw(canvas);
	}

	private Paint paint = new Paint(ANTI_ALIAS);

	private static final int ANTI_ALIAS = 1;

}
