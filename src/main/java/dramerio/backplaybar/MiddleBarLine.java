/*
 * Blue line with stroke width 5, the same colour as Arrow and DegreeLine; CLine does the drawing.
 */
package dramerio.backplaybar;

import android.graphics.Color;

import dramerio.backplaybar.basic.CLine;

public class MiddleBarLine extends CLine {

	@Override
	protected void initPain() {
		super.initPain();
		mPaint.setStrokeWidth(5);
		mPaint.setColor(Color.argb(0xFF, 0x00, 0x99, 0xCC));
	}

	@Override
	protected void init() {
		super.init();
	}
}
