/*
 * Draws the node's circle twice: first with the outer blur mask set in initPain for a glow, then
 * without a mask for a solid core. The saved filter is put back afterwards so the next show call
 * still blurs.
 */
package dramerio.backplaybar.basic;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;

public class CPoint extends CNode {

	public CPoint(float x, float y) {
		super(x, y);
	}
	
	public void show(Canvas canvas) {
		MaskFilter filter = mPaint.getMaskFilter();
		super.show(canvas);
		mPaint.setMaskFilter(null);
		super.show(canvas);
		mPaint.setMaskFilter(filter);
	}

	@Override
	protected void initPain() {
		super.initPain();
		
		MaskFilter  filter= new BlurMaskFilter(5.f, BlurMaskFilter.Blur.OUTER ); 
		mPaint.setMaskFilter(filter);
	}

}
