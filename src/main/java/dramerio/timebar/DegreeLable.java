/*
 * One hour tick: a vertical line and an "HH:00" label, both placed from this sprite's own bounds
 * each time show is called.
 */
package dramerio.timebar;

import android.graphics.Canvas;

import dramerio.timebar.basic.CSpirit;

public class DegreeLable extends CSpirit {
	
	private DegreeLine degreeLine;
	private DegreeText degreeText;
	/**
	 * Printed zero-padded, so index 7 gives "07:00".
	 */
	private int index = -1;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	protected void init() {
		super.init();
		degreeLine = new DegreeLine();
		degreeText = new DegreeText();
	}

	@Override
	public void show(Canvas canvas) {
		degreeLine.setX(getX());
		degreeLine.setX2(getX());
		// The line is inset 5 px from the top and bottom edges.
		degreeLine.setY(getY() + 5);
		degreeLine.setY2(getY() + getHeight() - 5);
		degreeLine.show(canvas);
		degreeText.setX(getX() - getWidth() / 2);
		degreeText.setY(getY() + getHeight());
		degreeText.setTextSize(22);
		degreeText.setWidth(getWidth());
		degreeText.setText(String.format( "%02d", index ) + ":00");
		degreeText.show(canvas);
	}
	
	
	
}
