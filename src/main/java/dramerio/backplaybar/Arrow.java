/*
 * Sprite that draws a filled, shadowed triangle pointing right in its box; the shadow getters
 * widen that box by 10 on each side.
 */
package dramerio.backplaybar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import dramerio.backplaybar.basic.CSpirit;

public class Arrow extends CSpirit {

	@Override
	protected void initPain() {
		super.initPain();
	    mPaint.setColor(Color.argb(0xFF, 0x00, 0x99, 0xCC));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    mPaint.setShadowLayer(3, 2, 2,Color.GRAY);
	}
	
	public float getShadowHeight()
	{
		// Adds 10 above and 10 below, e.g. a height of 30 gives 50.
		return super.getHeight() + 20;
	}
	
	public float getShadowWidth()
	{
		return super.getWidth() + 20;
	}
	
	public float getShadowX()
	{
		return super.getX() - 10;
	}
	
	public float getShadowY()
	{
		return getY() - 10;
	}
	
	@Override
	public void show(Canvas canvas) {
		// Triangle pointing right
		Path path = new Path();
		// For a box at (0,0) of size 20x30, the points are (0,0), (0,30) and (20,15).
		path.moveTo(getX(), getY());
		path.lineTo(getX(), getY() + getHeight());
		path.lineTo(getX() + getWidth(), getY() + getHeight() / 2);
		path.close();
		
		canvas.drawPath(path, this.mPaint);
	}
}
