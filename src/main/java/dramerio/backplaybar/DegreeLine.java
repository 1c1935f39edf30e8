/*
 * Blue line with stroke width 10, used for the hour marks; CLine does the drawing.
 */
package dramerio.backplaybar;

import android.graphics.Canvas;
import android.graphics.Color;

import dramerio.backplaybar.basic.CLine;

public class DegreeLine extends CLine {

	@Override
	protected void initPain() {
		super.initPain();
		mPaint.setColor(Color.argb(0xFF, 0x00, 0x99, 0xCC));
		mPaint.setStrokeWidth(10);
	}

	@Override
	public void show(Canvas canvas) {
		super.show(canvas);
	}
	
}
