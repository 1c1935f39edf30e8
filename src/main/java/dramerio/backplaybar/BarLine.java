/*
 * Light gray line with stroke width 5; CLine does the drawing.
 */
package dramerio.backplaybar;

import android.graphics.Color;

import dramerio.backplaybar.basic.CLine;

public class BarLine extends CLine {

	@Override
	protected void initPain() {
		super.initPain();
		mPaint.setStrokeWidth(5);
		mPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void init() {
		super.init();
	}
}
