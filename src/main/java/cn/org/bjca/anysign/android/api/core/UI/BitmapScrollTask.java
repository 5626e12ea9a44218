/*
 * Runnable that shifts the owning SignBitmapView's content one step left: it erases the view's
 * bitmap, moves the matrix left by scrollStep, draws the new bitmap through it, and requests a
 * redraw with postInvalidate so it can run off the UI thread.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class BitmapScrollTask  implements Runnable{
	final SignBitmapView view;
	final Matrix m;
	final Bitmap newOne;
	
	BitmapScrollTask(SignBitmapView slf,Matrix matrix,Bitmap nO){
		this.view = slf;
		this.m = matrix;
		this.newOne = nO;
	}
	
	@Override
	public void run() {
		for(int i = 0 ; i < 1;i++){
			// 擦除画布原有内容
			view.bitmap.eraseColor(0);
			// 矩阵向左平移一步
			m.postTranslate(-view.scrollStep,0);
			// 按平移后的矩阵绘制新bitmap
			view.canvas.drawBitmap(newOne, m, null);
			// 刷新画面
			view.postInvalidate();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
