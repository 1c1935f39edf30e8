/*
 * Hour label: a CText whose paint is black, size 22 and centre-aligned. Its show adds nothing to
 * the parent's drawing.
 */
package dramerio.timebar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dramerio.timebar.basic.CText;

public class DegreeText extends CText {

	@Override
	protected void initPain() {
		super.initPain();
		mPaint.setTextSize(22);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void show(Canvas canvas) {
		super.show(canvas);
	}
	
	

}
