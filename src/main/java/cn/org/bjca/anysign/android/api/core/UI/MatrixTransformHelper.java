/*
 * Wraps a Matrix and tracks its total scale, translation and last pivot in fields, so callers can
 * apply relative or absolute scale and move steps without reading the matrix back. The relative
 * calls post onto the existing matrix and update the fields to match. applyPending instead
 * discards everything and rebuilds the matrix from the accumulated base scale and the recorded
 * position.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Matrix;

public class MatrixTransformHelper {
	/**
	 * 最近一次绕点缩放的中心
	 */
	public float offsetX;
	public float offsetY;
	private float scale = 1;
	private float translateX = 0;
	private float translateY = 0;
	
	private float pivotX = 0;
	private float pivotY = 0;
	
	/**
	 * 基准缩放比例，由 setPendingScale 累积
	 */
	private float pendingScale = 1;
	private Matrix matrix;

	public MatrixTransformHelper(Matrix matrix) {
		this.matrix = matrix;
	}

	public Matrix getMatrix() {
		return matrix;
	}
	
	/**
	 * 以原点为中心按比例缩放
	 * 
	 * @param shrinkTo 缩放比例
	 */
	public void scaleBy(float shrinkTo) {

		scale *= shrinkTo;
		this.matrix.postScale(shrinkTo, shrinkTo);
		

	}

	/**
	 * 记录平移位置并累积基准缩放比例，然后重建矩阵
	 * 
	 * @param areaX
	 * @param areaY
	 * @param amount
	 */
	public void setPendingScale(float areaX, float areaY, float amount) {

		this.pivotX = areaX;
		this.pivotY = areaY;
		
		pendingScale *= amount;
		
		applyPending();
		
	}

	/**
	 * 相对上一次位置平移
	 * 
	 * @param dx
	 * @param dy
	 * @return
	 */
	public boolean translateBy(float dx, float dy) {
		
		translateX += dx;
		translateY += dy;
		return matrix.postTranslate(dx, dy);

	}

	/**
	 * 按基准缩放比例和记录的位置重建矩阵
	 */
	public void applyPending() {

		Matrix m = this.matrix;

		// Both the stored translation and the local offsets take the recorded position, so later
		// translateTo calls measure their deltas from it.
		float sx = this.translateX =  this.pivotX;
		float sy = this.translateY =  this.pivotY;

		this.scale = pendingScale;
		
		// Resetting drops every earlier post; scaling before translating leaves the offset
		// unscaled, e.g. scale 2 with position (10, 5) maps (1, 1) to (12, 7).
		m.reset();
	
		m.postScale(scale, scale);
		
		m.postTranslate(sx, sy);
	}

	/**
	 * 绕指定点按比例缩放，并记录该点
	 * @param shrinkTo 缩放比例
	 * @param l
	 * @param t
	 */
	public void scaleAround(float shrinkTo, float l, float t) {

		this.scale *= shrinkTo;
		this.matrix.postScale(shrinkTo, shrinkTo, l, t);
		this.offsetX = l;
		this.offsetY = t;

	}

	/**
	 * 平移到指定位置
	 * @param l
	 * @param t
	 */
	public boolean translateTo(float l, float t) {

		// Only the difference from the last recorded position is posted, e.g. recorded (10, 0) and
		// target (30, 5) posts (20, 5).
		boolean ret = this.matrix.postTranslate(l - this.translateX, t - this.translateY);
		
		this.translateX = l;
		this.translateY = t;
		
		return ret;

	}

	public float getScale() {
		return scale;
	}

	public void setScaleAround(float _scale, float l, float t) {
		// Ratio from the current scale to the target, e.g. going from 2 to 3 posts 1.5 around (l,
		// t) and leaves scale at exactly 3.
		float la = _scale/this.scale;
		
		this.matrix.postScale(la, la, l,t);
		
		this.scale = _scale;
		
		this.offsetX = l;
		this.offsetY = t;
       
	}
	
	public float getMinScale(){
		// Current scale relative to the accumulated base, e.g. 3 over 1.5 gives 2.
		return this.scale / this.pendingScale;
	}

	public float getPendingScale(){
		return this.pendingScale;
	}
	
	public float getTranslateY(){
		return this.translateY ;
	}

	public float getTranslateX(){
		return this.translateX ;
	}
	public float getPivotY(){
		return this.pivotY ;
	}

	public float getPivotX(){
		return this.pivotX ;
	}
}
