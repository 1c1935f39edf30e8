/*
 * Draws a point as a dot with an outer blur glow: setup gives the paint an OUTER blur mask, and
 * show() draws once blurred, then again unmasked on top, restoring the mask afterwards.
 */
package dramerio.timebar.basic;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;

/**
 * 标识点
 */
public class CPoint extends CNode {

	public CPoint(float x, float y) {
		super(x, y);
	}

	@Override
	public void show(Canvas canvas) {
		// 实心圆
		super.show(canvas);

		MaskFilter mask = mPaint.getMaskFilter();
		mPaint.setMaskFilter(null);
		super.show(canvas);
		mPaint.setMaskFilter(mask);
	}

	@Override
	protected void initPain() {
		super.initPain();
		
		// 镂空圆
		MaskFilter emboss = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
		mPaint.setMaskFilter(emboss);
	}

}
