/*
 * Light gray, centre-aligned text of size 22 for the hour labels; CText does the drawing.
 */
package dramerio.backplaybar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dramerio.backplaybar.basic.CText;

public class DegreeText extends CText {

	@Override
	protected void initPain() {
		super.initPain();
		mPaint.setTextSize(22);
		mPaint.setColor(Color.LTGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}
	

	@Override
	public void show(Canvas canvas) {
		super.show(canvas);
	}
	
	

}
