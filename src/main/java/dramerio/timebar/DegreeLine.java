/*
 * Tick stroke: a CLine painted 10 px wide in the same blue TimeAxis uses for segments, drawn by
 * the parent's show as is.
 */
package dramerio.timebar;

import android.graphics.Canvas;
import android.graphics.Color;

import dramerio.timebar.basic.CLine;

public class DegreeLine extends CLine {
	
	@Override
	protected void initPain() {
		super.initPain();
		mPaint.setColor(Color.argb(255, 0, 153, 204));
		mPaint.setStrokeWidth(10);
	}

	@Override
	public void show(Canvas canvas) {
		super.show(canvas);
	}
	
	
	
}
