/*
 * The axis' main line: a CLine whose paint is a light-gray stroke 5 px wide.
 */
package dramerio.timebar;

import android.graphics.Color;

import dramerio.timebar.basic.CLine;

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
