package dramerio.backplaybar.basic;

import android.graphics.Canvas;

/**
 * A straight line from (mX, mY) to (mX2, mY2), drawn with the node's paint.
 */
public class CLine extends CNode
{
	protected float mX2;
	protected float mY2;

	public float getX2()
	{
		return mX2;
	}

	public void setX2(float x2)
	{
		this.mX2 = x2;
	}

	public float getY2()
	{
		return mY2;
	}

	public void setY2(float y2)
	{
		this.mY2 = y2;
	}

	@Override
	public void show(Canvas canvas)
	{
		canvas.drawLine(mX, mY, mX2, mY2, mPaint);
	}
}
