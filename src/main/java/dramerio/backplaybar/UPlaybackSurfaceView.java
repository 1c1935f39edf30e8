/*
 * Draws a draggable 24-hour playback timeline on a transparent SurfaceView that sits above other
 * windows, and reports the chosen time to a PlayBackBarListener. Each redraw in show() lays out
 * the base line, the highlighted segment up to the arrow, 25 tick labels and the arrow. All of
 * these come from two offsets: mX, the horizontal scroll of the bar, and arrowX, the arrow's
 * distance from the bar's left margin. Touch handling, setPosition and setTime change only those
 * offsets, clamp them and redraw. Nothing is drawn until surfaceChanged has recorded the view size
 * and set isCanUse.
 */
package dramerio.backplaybar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dramerio.tallanor.R;

public class UPlaybackSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

	//刻度框宽度
	private int DegreeWidth = 200;
	//两边Margin
	private int MARGIN = 40;
	//半个刻度框的高度
	private int HalfDegreeHeight = 20;

	//是否显示箭头
	private boolean isShowArrow = true;

	//SF显示绑定
	private SurfaceHolder holder;
	//基础属性
	//位置x
	private int mX = 0;
	//位置y
	private int mY = 0;
	//bar宽度
	private int mWidth = 0;
	//bar高度
	private int mHeight = 0;
	//屏幕宽度
	private int screenWidth = -1;
	//屏幕高度
	private int screenHeight = -1;
	//箭头位置
	private int arrowX = 0;

	//触屏X坐标
	private float eventX = 0;
	//触屏y坐标
	private float eventY = 0;
	//移动计次，用以判断是否为点击
	private int moveTime = 0;
	// 点击灵敏度
	public static final int Sensitivity = 8;

	//bar类型
	private BarType barType;

	/**
	 * Set once the surface has a size; until then show() returns without drawing.
	 */
	private boolean isCanUse = false;

	/**
	 * True only while the arrow is being dragged; touch handling sets and clears it.
	 */
	private boolean isMoving = false;

	// 窗口类
	private BarLine barLine;//底部
	private MiddleBarLine middleBarLine;//选中部分
	private List<DegreeLable> degreeLables;//刻度表
	private Arrow arrow;//箭头

	// 刻度表数量
	public static final int DEGREECOUNT = 25;

	// 点击事件相关
	private PlayBackBarListener mPlayBackBarListener;

	public boolean isMoving()
	{
		return isMoving;
	}

	public void setMoving(boolean isMoving)
	{
		this.isMoving = isMoving;
	}

	public boolean isShowArrow()
	{
		return isShowArrow;
	}

	public void setShowArrow(boolean isShowArrow, boolean isUpdate)
	{
		this.isShowArrow = isShowArrow;
		if (isUpdate)
		{
			show();
		}
	}

	//时间属性
	private Date endDate;
	private Date startDate;

	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public void setPlayBackBarListener(PlayBackBarListener playBackBarListener)
	{
		mPlayBackBarListener = playBackBarListener;
	}

	// 位置设置类型
	public enum XTYPE
	{
		/**
		 * Add kinds shift the current offset by a delta and Update kinds replace it; Arrow kinds
		 * act on arrowX, Bar kinds act on mX.
		 */
		ArrowAdd, ArrowUpdate, BarAdd, BarUpdta
	}

	// bar移动类型
	public enum BarType
	{
		/**
		 * Chosen on ACTION_DOWN and used by the later MOVE and UP events; BarClick turns into
		 * BarMove once the finger has moved more than Sensitivity times.
		 */
		ArrowMove, BarMove, Noraml, BarClick
	}

	public UPlaybackSurfaceView(Context context)
	{
		super(context);
		init();
	}

	public UPlaybackSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public UPlaybackSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// These resource values replace the field defaults, and all pixel math below depends on
		// them.
		DegreeWidth = getResources().getInteger(R.integer.backplaybar_DegreeWidth);
		MARGIN = getResources().getInteger(R.integer.backplaybar_MARGIN);
		HalfDegreeHeight = getResources().getInteger(R.integer.backplaybar_HalfDegreeHeight);

		// Drawing on top with a transparent format lets the window beneath show through wherever
		// the cleared surface is left empty.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		holder = getHolder();
		holder.addCallback(this);

		barType = BarType.Noraml;
		barLine = new BarLine();
		arrow = new Arrow();
		middleBarLine = new MiddleBarLine();
		// One DegreeWidth per hour, 24 hours plus a margin on each side; with DegreeWidth 200 and
		// MARGIN 40 this gives 200*24 + 80 = 4880 px.
		mWidth = DegreeWidth * 24 + MARGIN * 2;
		setFocusable(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		setZOrderOnTop(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		mHeight = getHeight();
		mWidth = DegreeWidth * 24 + MARGIN * 2;
		screenHeight = getHeight();
		screenWidth = getWidth();
		isCanUse = true;
		show();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

	}

	/**
	 * Synchronized on the same monitor as setPosition, so a redraw and an offset change from
	 * another thread do not interleave.
	 */
	private synchronized void show()
	{

		if (isCanUse)
		{
			// lockCanvas can return null while the surface is not ready; the frame is then
			// skipped.
			Canvas canvas = holder.lockCanvas(new Rect(0, 0, screenWidth, screenHeight));
			if (canvas != null)
			{
				// CLEAR mode wipes the previous frame to transparent pixels before anything is
				// redrawn.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// Order matters: the labels and the arrow take their y from barLine, so the bar
				// line must be laid out first.
				initBarLine();
				intDegreeLable();
				initArrow();
				initMiddleBarLine();
				barLine.show(canvas);
				middleBarLine.show(canvas);
				for (int i = 0; i < DEGREECOUNT; i++)
				{
					degreeLables.get(i).show(canvas);
				}
				if (isShowArrow())
				{
					arrow.show(canvas);
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	//箭头
	private void initArrow()
	{
		// The arrow box is shifted left by its own width, 1.5 * HalfDegreeHeight, so its right
		// edge lands on the bar position mX + MARGIN + arrowX.
		arrow.setX(mX + MARGIN + arrowX - HalfDegreeHeight * 1.5f);
		arrow.setY(barLine.getY() - HalfDegreeHeight);
		arrow.setHeight(HalfDegreeHeight * 2);
		arrow.setWidth(HalfDegreeHeight * 1.5f);
	}

	//刻度表
	private void intDegreeLable()
	{
		// The list is rebuilt on every draw, so the labels follow the current scroll offset mX.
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
			// Hit test against the arrow's shadow rectangle, as Arrow reports it from its last
			// placement.
			if (eventX >= arrow.getShadowX() && eventX <= arrow.getShadowX() + arrow.getShadowWidth() && eventY >= arrow.getShadowY() && eventY <= (arrow.getShadowY() + arrow.getShadowHeight()))
			{//点了箭头
				barType = BarType.ArrowMove;
				setMoving(true);
			}
			else if (eventX >= barLine.getX() && eventX <= barLine.getX2() && eventY >= (barLine.getY() - 20.0f) && eventY <= (barLine.getY() + 20.0f))
			{//线段区域
				// A press within 20 px above or below the bar line may be a tap that jumps the
				// arrow; it stays a tap only if the finger barely moves.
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
				// The delta is measured from the previous event, not from the press, because
				// eventX is refreshed after every MOVE.
				setPosition((int) (event.getX() - eventX), XTYPE.ArrowAdd);
				if (mPlayBackBarListener != null)
				{
					// The percentage uses integer division over the arrow's range, margins excluded.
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
				// Converts the tap's screen x to an offset from the bar's left margin by removing
				// the scroll mX and the margin; checkArrowX then clamps the result.
				setPosition((int) (event.getX() - mX - MARGIN), XTYPE.ArrowUpdate);
				if (mPlayBackBarListener != null)
				{
					mPlayBackBarListener.stopMoveArrow(getTime(), arrowX * 100 / (mWidth - MARGIN * 2), true);
				}
			}
			else if (barType.equals(BarType.ArrowMove))
			{
				if (mPlayBackBarListener != null)
				{
					mPlayBackBarListener.stopMoveArrow(getTime(), arrowX * 100 / (mWidth - MARGIN * 2), true);
				}
			}
			barType = BarType.Noraml;
			setMoving(false);
			break;
		}
		return value;
	}

	public void setPosition(int num, XTYPE xtype)
	{
		setPosition(num, xtype, true);
	}

	/**
	 * Clamps to the bar's range first, then to the start and end dates; the end clamp runs last,
	 * so it wins when both apply. Example with DegreeWidth 200: a startDate of 08:30 gives 8*200 +
	 * 30*200/60 = 1700, so any smaller arrowX becomes 1700.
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

		if (startDate != null)
		{
			if (arrowX < getTimeToArrowDistance(startDate.getHours(), startDate.getMinutes()))
			{
				arrowX = getTimeToArrowDistance(startDate.getHours(), startDate.getMinutes());
			}
		}

		if (endDate != null)
		{
			if (arrowX > getTimeToArrowDistance(endDate.getHours(), endDate.getMinutes()))
			{
				arrowX = getTimeToArrowDistance(endDate.getHours(), endDate.getMinutes());
			}
		}

	}

	/**
	 * Keeps the bar from scrolling past its ends: mX stays between 0, with the left end at the
	 * view's left edge, and -(mWidth - screenWidth), with the right end at the view's right edge.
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
			show();
		}
	}

	//小时
	public int getHour()
	{
		// Whole hours from the arrow offset; with DegreeWidth 200, arrowX 450 gives 2.
		int timeDegree = DegreeWidth;
		return arrowX / timeDegree;
	}

	//分钟
	public int getMinute()
	{
		int timeDegree = DegreeWidth;
		// Minutes from the remainder within the hour, truncated: (450 % 200) * 60 / 200 = 15.
		return ((arrowX % timeDegree) * 60 / timeDegree);
	}

	// 获得时间
	public String getTime()
	{
		// Combines both parts: arrowX 450 gives "02:15", and the maximum arrowX of 24*DegreeWidth
		// gives "24:00".
		int timeDegree = DegreeWidth;

		int hour = arrowX / timeDegree;
		String mTime = String.format("%02d", hour) + ":";
		int minute = ((arrowX % timeDegree) * 60 / timeDegree);
		mTime += String.format("%02d", minute);

		return mTime;
	}

	//计算指定时间对应的箭头距离
	private int getTimeToArrowDistance(int hour, int minute)
	{
		// Inverse of getTime, truncated: 02:15 gives 2*200 + 15*200/60 = 450.
		return hour * DegreeWidth + minute * DegreeWidth / 60;
	}

	public void setTime(int hour, int minute, boolean isMoveBar, boolean isCall)
	{
		int distance = getTimeToArrowDistance(hour, minute);
		if (isMoveBar)
		{
			setPosition(distance, XTYPE.ArrowUpdate, false);
			// The arrow is set without a redraw, so only one frame is drawn, after the scroll. The
			// bar scrolls so the given hour's tick sits at the left margin, subject to checkBarX.
			setPosition(-hour * DegreeWidth, XTYPE.BarUpdta);
		}
		else
		{
			setPosition(distance, XTYPE.ArrowUpdate, true);
		}
		if (mPlayBackBarListener != null)
		{
			// The listener is always told, after clamping, so the reported time can differ from
			// the requested one when the start or end dates limit the arrow.
			mPlayBackBarListener.stopMoveArrow(getTime(), arrowX * 100 / (mWidth - MARGIN * 2), isCall);
		}
	}

	public void setTime(int hour, int minute, boolean isMoveBar)
	{
		setTime(hour, minute, isMoveBar, true);
	}

	private void initMiddleBarLine()
	{
		// The highlighted segment runs from the bar's left end to the arrow position.
		middleBarLine.setX(mX);
		middleBarLine.setY(mY + mHeight / 2);
		middleBarLine.setY2(mY + mHeight / 2);
		middleBarLine.setX2(mX + arrowX + MARGIN);
	}

	private void initBarLine()
	{
		barLine.setX(mX);
		barLine.setY(mY + mHeight / 2);
		barLine.setY2(mY + mHeight / 2);
		barLine.setX2(mX + mWidth);
	}

}
