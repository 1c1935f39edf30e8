/*
 * Hour mark: draws a DegreeLine down its box and a DegreeText label at the bottom that shows the
 * index as an hour.
 */
package dramerio.backplaybar;

import android.graphics.Canvas;

import dramerio.backplaybar.basic.CSpirit;

public class DegreeLable extends CSpirit {

	private DegreeLine degreeLine;
	private DegreeText degreeText;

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
		// The line is inset 5 from the top and from the bottom of the box.
		degreeLine.setY(getY() + 5);
		degreeLine.setY2(getY() + getHeight() - 5);
		degreeLine.show(canvas);		
		
		degreeText.setX(getX() - getWidth() / 2);
		degreeText.setY(getY() + getHeight() );
		degreeText.setTextSize(22);
		degreeText.setWidth(getWidth());
		
		// An index of 7 gives "07:00"; the default of -1 gives "-1:00".
		degreeText.setText(String.format("%02d", index) + ":00");
		degreeText.show(canvas);
	}
	
}
