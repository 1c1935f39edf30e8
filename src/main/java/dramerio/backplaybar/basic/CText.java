/*
 * Draws one line of text inside the inherited rectangle, placed across by the paint's alignment
 * and down by a baseline offset. Setting the text size grows mHeight to fit the font and
 * recomputes that offset. During construction initPain sets centre alignment and size 15.
 */
package dramerio.backplaybar.basic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CText extends CSpirit
{
	
	protected String mText;
	
	protected float textHeight;
	
	/** 文本宽度 */
	private float textWidth = 0;
	
	public float getTextWidth() {
		return textWidth;
	}


	public String getText() {
		return mText;
	}

	public void setText( String text) {
		this.mText = text;
		// Measured with the current paint size and cut to whole pixels, so call this after
		// setTextSize to get a width that matches.
		this.textWidth = (int)mPaint.measureText(text);
	}
	
	
	public float getTextSize() {
		return textSize;
	}



	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		
		//设置高度
		final float RECTHEIGHT = getFontHeight(size);
		// Height only ever grows here; a later smaller size keeps the taller box.
		if( RECTHEIGHT > mHeight )
			mHeight = RECTHEIGHT;
		
		// Uses mHeight as it is now, so a later setHeight does not move the baseline.
		textHeight = getFontY(size, mHeight);
	}

	

	protected void initPain() {
		super.initPain();
		//设置文本对齐
		mPaint.setTextAlign(Paint.Align.CENTER);
		//设置文本大小
		setTextSize( 15 );
	}

	@Override
	public void show(Canvas canvas) {
		// drawText treats x as the left edge, right edge or centre according to the alignment, so
		// each case passes the matching point of the box.
		switch( mPaint.getTextAlign() )
		{
		case LEFT:
		{
			canvas.drawText( mText, mX, mY + textHeight, mPaint );
		}
		break;
		case RIGHT:
		{
			canvas.drawText( mText, mX + mWidth , mY + textHeight, mPaint );
		}
		break;
		case CENTER:
		default:
		{
			canvas.drawText( mText, mX + mWidth/2.0f, mY +textHeight, mPaint );
		}
		}
	}

	public float getFontY( float font , float height)
	{
		// A fresh Paint is used, so the metrics ignore any typeface set on mPaint.
		Paint tP = new Paint(); 
		tP.setTextSize(font);
		Paint.FontMetrics fm = tP.getFontMetrics();
		final float RECT_HEIGHT = fm.bottom - fm.top;
		// Centres the font box in the height, then steps up from its bottom to the baseline; with
		// top -14, bottom 4 and height 30 the box is 18 tall and y = 30 - 6 - 4 = 20.
		float y = height - (height - RECT_HEIGHT)/2 - fm.bottom;
		return y;
	}
	
	public float getFontHeight(float size) 
	{
		Paint paint = new Paint(); 
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics(); 
		return (float) Math.ceil(fm.bottom - fm.top);
	}
}
