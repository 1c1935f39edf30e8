/*
 * Draws a scrollable 24-hour playback timeline as an ordinary View, using fixed pixel constants in
 * which each DegreeWidth tick interval spans two hours. onDraw lays out the base line, 13 tick
 * labels and the arrow from the scroll offset mX and the arrow offset arrowX, and it captures the
 * view size on its first call. Touch input, setPosition and setTime change these offsets, clamp
 * them and request a redraw through postInvalidate. A tap on the bar reports the new time to the
 * PlayBackBarListener, and dragging the arrow reports each move.
 */
package dramerio.backplaybar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UPlaybackViewBar extends View
{

	//刻度框宽度
	public static final int DegreeWidth = 200;
	//两边Margin
	public static final int MARGIN = 40;
	//半个刻度框的高度
	public static final int HalfDegreeHeight = 20;

	//基础属性
	//位置x
	private int mX = 0;
	//位置y
	private int mY = 0;
	//bar宽度
	private int mWidth = DegreeWidth * 12 + MARGIN * 2;
	//bar高度
	private int mHeight = 0;
	//屏幕宽度
	private int screenWidth = -1;
	//屏幕高度
	private int screenHeight = -1;
	//第一次运行
	private boolean isFirst = true;
	//箭头位置
	private int arrowX = 0;

	//触屏X坐标
	private float eventX = 0;
	//触屏y坐标
	private float eventY = 0;
	//移动计次，用以判断是否为点击
	private int moveTime = 0;
	// 点击灵敏度
	public static final int Sensitivity = 3;

	//bar类型
	private BarType barType;

	// 窗口类
	private BarLine barLine;

	/**
	 * Rebuilt on every onDraw, so the labels follow the current mX.
	 */
	private List<DegreeLable> degreeLables;
	private Arrow arrow;

	// 刻度表数量
	public static final int DEGREECOUNT = 13;

	// 点击事件相关
	private PlayBackBarListener mPlayBackBarListener;

	public void setPlayBackListener(PlayBackBarListener playBackBarListener)
	{
		mPlayBackBarListener = playBackBarListener;
	}

	// 位置设置类型
	public enum XTYPE
	{
		/**
		 * Add kinds shift the offset by a delta and Update kinds replace it; Arrow kinds act on
		 * arrowX, Bar kinds act on mX.
		 */
		ArrowAdd, ArrowUpdate, BarAdd, BarUpdta
	}

	// bar移动类型
	public enum BarType
	{
		ArrowMove, BarMove, Noraml, BarClick
	}

	public UPlaybackViewBar(Context context)
	{
		super(context);
		init();
	}

	public UPlaybackViewBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public UPlaybackViewBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		barType = BarType.Noraml;
		barLine = new BarLine();
		arrow = new Arrow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The view size is read only on the first draw; later size changes do not update these
		// fields.
		if (isFirst)
		{
			mHeight = getHeight();
			// Twelve tick intervals plus margins, 12*200 + 2*40 = 2480 px, which leaves the arrow
			// 2400 px of travel.
			mWidth = DegreeWidth * 12 + MARGIN * 2;
			screenHeight = getHeight();
			screenWidth = getWidth();
			isFirst = false;
		}
		// The bar line goes first because the labels and the arrow take their y from it.
		initBarLine();
		intDegreeLable();
		initArrow();
		barLine.show(canvas);
		for (int i = 0; i < DEGREECOUNT; i++)
		{
			degreeLables.get(i).show(canvas);
		}
		arrow.show(canvas);
	}

	//箭头
	private void initArrow()
	{
		arrow.setX(mX + MARGIN + arrowX - HalfDegreeHeight * 1.5f);
		arrow.setY(barLine.getY() - HalfDegreeHeight);
		arrow.setHeight(HalfDegreeHeight * 2);
		arrow.setWidth(HalfDegreeHeight * 1.5f);
	}

	//刻度表
	private void intDegreeLable()
	{
		degreeLables = new ArrayList<DegreeLable>();
		for (int i = 0; i < DEGREECOUNT; i++)
		{
			DegreeLable degreeLable = new DegreeLable();
			degreeLable.setIndex(i);
			degreeLable.setX(i * DegreeWidth + MARGIN + mX);
			degreeLable.setY(barLine.getY2() - HalfDegreeHeight);
			degreeLable.setHeight(HalfDegreeHeight * 2);
			degreeLable.setWidth(DegreeWidth);
			degreeLables.add(degreeLable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean value = super.onTouchEvent(event);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			eventX = event.getX();
			eventY = event.getY();
			moveTime = 0;
			if (eventX >= arrow.getShadowX() && eventX <= arrow.getShadowX() + arrow.getShadowWidth() && eventY >= arrow.getShadowY() && eventY <= (arrow.getShadowY() + arrow.getShadowHeight()))
			{//点了箭头
				barType = BarType.ArrowMove;
			}
			else if (eventX >= barLine.getX() && eventX <= barLine.getX2() && eventY >= (barLine.getY() - HalfDegreeHeight) && eventY <= (barLine.getY() + HalfDegreeHeight))
			{//线段区域
				// A press within HalfDegreeHeight above or below the line counts as a possible
				// tap.
				barType = BarType.BarClick;
			}
			else
			{//其他区域，响应bar移动
				barType = BarType.BarMove;
			}
			// Returning true claims the gesture, so the MOVE and UP events reach this view.
			value = true;
			break;
		case MotionEvent.ACTION_MOVE:
			switch (barType)
			{
			case ArrowMove:
				// The delta is measured from the previous event, because eventX is refreshed after
				// every MOVE.
				setPosition((int) (event.getX() - eventX), XTYPE.ArrowAdd);
				if (mPlayBackBarListener != null)
				{
					mPlayBackBarListener.moveArrow(getTime(), arrowX * 100 / (mWidth - MARGIN * 2));
				}
				break;
			case BarMove:
				setPosition((int) (event.getX() - eventX), XTYPE.BarAdd);
				break;
			case BarClick:
				if (moveTime > Sensitivity)
				{
					barType = BarType.BarMove;
				}
				break;
			}
			eventX = event.getX();
			eventY = event.getY();
			moveTime += 1;
			break;
		case MotionEvent.ACTION_UP:
			if (moveTime <= Sensitivity && barType.equals(BarType.BarClick))
			{
				// Removes the scroll and the margin to turn the tap's screen x into an arrow
				// offset, which is then clamped.
				setPosition((int) (event.getX() - mX - MARGIN), XTYPE.ArrowUpdate);
				if (mPlayBackBarListener != null)
				{
					// Only a tap reports a final position here, with the flag false; ending an
					// arrow drag sends no stopMoveArrow.
					mPlayBackBarListener.stopMoveArrow(getTime(), arrowX * 100 / (mWidth - MARGIN * 2), false);
				}
			}
			barType = BarType.Noraml;
			break;
		}
		return value;
	}

	public void setPosition(int num, XTYPE xtype)
	{
		setPosition(num, xtype, true);
	}

	/**
	 * Keeps arrowX within 0 to mWidth - 2*MARGIN, which is 2400 px with these constants.
	 */
	private void checkArrowX()
	{
		if (arrowX < 0)
		{
			arrowX = 0;
		}
		else if (arrowX > mWidth - MARGIN * 2)
		{
			arrowX = mWidth - MARGIN * 2;
		}
	}

	/**
	 * Holds mX between 0 and -(mWidth - screenWidth), so neither end of the bar scrolls past the
	 * view's edges.
	 */
	private void checkBarX()
	{
		if (mX > 0)
		{
			mX = 0;
		}
		else if (mX < -(mWidth - screenWidth))
		{
			mX = -(mWidth - screenWidth);
		}
	}

	// 设定位置
	public synchronized void setPosition(int num, XTYPE xtype, boolean isRefresh)
	{
		switch (xtype)
		{
		case ArrowAdd:
			arrowX += num;
			checkArrowX();
			break;
		case ArrowUpdate:
			arrowX = num;
			checkArrowX();
			break;
		case BarAdd:
			mX += num;
			checkBarX();
			break;
		case BarUpdta:
			mX = num;
			checkBarX();
			break;
		default:
			break;
		}
		if (isRefresh)
		{
			// postInvalidate schedules onDraw for later and can be called from a non-UI thread.
			postInvalidate();
		}
	}

	// 获得时间
	public String getTime()
	{
		// 100 px per hour: arrowX 250 gives hour 2 and minute 50*60/100 = 30, so "02:30"; arrowX
		// 2400 gives "24:00".
		int timeDegree = UPlaybackViewBar.DegreeWidth / 2;

		int hour = arrowX / timeDegree;
		String mTime = String.format("%02d", hour) + ":";
		int minute = ((arrowX % timeDegree) * 60 / timeDegree);
		mTime += String.format("%02d", minute);

		return mTime;
	}

	public void setTime(int hour, int minute, boolean isMoveBar)
	{
		int timeDegree = UPlaybackViewBar.DegreeWidth / 2;
		// Inverse of getTime, truncated: 02:30 gives 2*100 + 30*100/60 = 250.
		int distance = hour * timeDegree + minute * timeDegree / 60 * 1;
		if (isMoveBar)
		{
			setPosition(distance, XTYPE.ArrowUpdate, false);
			// Scrolls so the given hour sits at the left margin, subject to checkBarX; unlike a
			// tap, setTime notifies no listener.
			setPosition(hour * -timeDegree, XTYPE.BarUpdta);
		}
		else
		{
			setPosition(distance, XTYPE.ArrowUpdate, true);
		}
	}

	private void initBarLine()
	{
		barLine.setX(mX);
		barLine.setY(mY + mHeight / 2);
		barLine.setY2(mY + mHeight / 2);
		barLine.setX2(mX + mWidth);
	}

}
