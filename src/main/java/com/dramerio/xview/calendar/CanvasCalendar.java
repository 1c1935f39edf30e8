/*
 * Draws a month calendar on a canvas as a grid of seven columns and six rows of circles, filling
 * in the current month's days, the previous month's days before day 1 and the next month's days
 * after the last day. Each draw records in the date map which month and day sits in each cell, so
 * onTouch can turn a tap position back into a date for the select listener. Flings pass through
 * the GestureDetector to onFling, which moves curDate by one month and reports it to the fling
 * listener. setWidth needs a nonzero width before anything lines up, and both listeners are called
 * without null checks.
 */
package com.dramerio.xview.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义画布日期选择控件
 */
public class CanvasCalendar extends View implements View.OnTouchListener , GestureDetector.OnGestureListener{
	/**
	 * Grid width in pixels; each cell is a width/7 square. It stays 0 until setWidth is called.
	 */
	private float width = 0;
	/**
	 * Half a cell minus 10 px; for example, a width of 700 gives 100 px cells and a radius of 40.
	 */
	private float radius = 0;
	private Paint textp;
	private Paint circlep;
	private Paint todayp;
	private int monthday = 0;
	private int year = 0;
	/**
	 * A 1-based month (1..12), unlike Calendar.MONTH.
	 */
	private int month = 0;
	/**记录日期对应的月份的日格子*****/
	private Map<String, String> date = new HashMap<String, String>();
	private Calendar mcalendar;//日期控件
	/**选择的日期*/
	private Date curDate =new Date();
	/**
	 * Fed from onTouch; this view is its listener, so flings arrive in onFling.
	 */
	private GestureDetector gd = new GestureDetector(this);

	public CanvasCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDate(curDate);
	}

	public CanvasCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDate(curDate);
	}

	public CanvasCalendar(Context context) {
		super(context);
		initDate(curDate);
	}

	/**
	 * Replaces the selected date and rebuilds the paints and the calendar from it.
	 */
	public void setDate(Date mdate){
		curDate = mdate;
		initDate(mdate);
	}

	/***
	 * 设置控件的宽度 
	 * @param w 宽度  
	 */
	public void setWidth(float w){
		// All cell positions use this width. radius is derived from it here and in initDate.
		width = w;
		radius = width / 14 - 10;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Circles are drawn first so the numbers sit on top. setMonth must run before drawText
		// because drawText reads year, month and monthday.
		drawCircle(canvas);//画日期背景
		setMonth(mcalendar.get(Calendar.YEAR),mcalendar.get(Calendar.MONTH)+1);//设置月份
		drawText(canvas);
		setOnTouchListener(this);
	}
	
	
	/**设置控件的宽高****/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both sides come from the screen width, not from the specs; six rows of square cells make
		// the height 6/7 of the width, so a width of 1080 gives 925.
		setMeasuredDimension(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels * 6 / 7);
	}

	/***
	 * 根据宽度画圆形日期背景
	 * @param canvas
	 */
	public void drawCircle(Canvas canvas){
		for(int x = 0; x < 7; x ++){
			for(int y = 0; y < 6; y ++){
				canvas.drawCircle((x + 0.5f) * width / 7, (y + 0.5f ) * width / 7, radius, circlep);
			}
		}
		invalidate();
	}

	/***
	 * 划日期
	 * @param canvas
	 */
	public void drawText(Canvas canvas){
		mcalendar.setTime(curDate);

		int today = mcalendar.get(Calendar.DATE);//设置的今天
		int todaymonth = mcalendar.get(Calendar.MONTH);//设置的今天
		int todayyear = mcalendar.get(Calendar.YEAR);//设置的今天
		
		// Column is the weekday with Sunday as 0. With a Sunday-first week and a minimum of 1 day
		// in the first week, the week holding day 1 is row 0.
		int selectx = mcalendar.get(Calendar.DAY_OF_WEEK) - 1;//设置选择日期
		int selecty = mcalendar.get(Calendar.WEEK_OF_MONTH) - 1;//设置选择日期
		
		Date tdate = new Date();
		mcalendar.setTime(tdate);//今天
		
		int today2 = mcalendar.get(Calendar.DATE);//今天
		int today2month = mcalendar.get(Calendar.MONTH);//今天
		int today2year = mcalendar.get(Calendar.YEAR);//今天

		int x;
		int y;
		// For example, a month starting on a Wednesday puts day 1 at column 3, row 0, and day 5, a
		// Sunday, at column 0, row 1.
		for(int day = 1; day <= monthday; day ++){
			mcalendar.set(year, month - 1, day);
			x = mcalendar.get(Calendar.DAY_OF_WEEK) - 1;
			y = mcalendar.get(Calendar.WEEK_OF_MONTH) - 1;
			//当月的天数	
			canvas.drawText("" + day, (x + 0.5f) * width / 7 - textp.measureText("" + day) / 2f, (y + 0.5f) * width / 7 + textp.measureText("" + day) / 2f, textp);
			// Only the day of month is compared, so the highlight is drawn at the selected date's
			// own cell.
			if(day == today){//选中的日期位置
				canvas.drawCircle((selectx + 0.5f) * width / 7, (selecty + 0.5f) * width / 7,radius, textp);
				canvas.drawText("" + today, (selectx + 0.5f) * width / 7 - circlep.measureText("" + day) / 2f, (selecty + 0.5f) * width / 7 + circlep.measureText("" + day) / 2f, circlep);
			}else if(day == today2 && today2month == todaymonth && today2year == todayyear){//当天
				canvas.drawCircle((x + 0.5f) * width / 7, (y + 0.5f) * width / 7,radius, todayp);
			}else{
				//当月的天数	
				canvas.drawText("" + day, (x + 0.5f) * width / 7 - textp.measureText("" + day) / 2f, (y + 0.5f) * width / 7 + textp.measureText("" + day) / 2f, textp);
			}
			date.put("" + x + y,month+"," +day);//记录日期对应
		}
		mcalendar.set(year, month - 1, 1);//当月的第一天
		// This is the column just before day 1. A Wednesday start (4) gives 2, so columns 2, 1 and
		// 0 get the previous month's last three days; a Sunday start gives -1 and nothing is
		// drawn.
		int lx = mcalendar.get(Calendar.DAY_OF_WEEK) - 2;
		
		int lday = getMonthday(month == 1 ? 12 : month - 1);
		//上个月的天数	
		for(int j = lx; j >= 0; j --){
			canvas.drawText("" + lday, (j + 0.5f) * width / 7 - textp.measureText("" + lday) / 2f, 0.5f * width / 7 + textp.measureText("" + lday) / 2f, textp);
			date.put("" + j + 0, (month - 1) + "," + lday);
			lday --;
		}
		
		mcalendar.set(year, month - 1, monthday);
		// nx is the 1-based column after the last day and ny is the 1-based row of the last day.
		// For example, a last day on Tuesday in week 5 fills columns 4..7 of that row with 1..4,
		// then the whole of row 6 with 5..11; a Saturday end skips that row.
		int nx = mcalendar.get(Calendar.DAY_OF_WEEK) + 1;
		int ny = mcalendar.get(Calendar.WEEK_OF_MONTH);
		int nday = 1;
		//下个月
		for(int i = ny; i < 7 ; i ++){
			for(int j = nx; j < 8; j ++){
				canvas.drawText("" + nday, (j - 1 + 0.5f) * width / 7 - textp.measureText("" + nday) / 2f, (i - 1 + 0.5f) * width / 7 + textp.measureText("" + nday) / 2f, textp);
				date.put("" + (j - 1) + (i - 1) , (month + 1) + "," + nday);
				nday ++;
			}
			nx = 1;
		}
		invalidate();
	}
	
	/**
	 * year is stored before getMonthday runs, because the February check reads it.
	 */
	public void setMonth(int year, int mon){
		this.year = year;
		month = mon;
		monthday = getMonthday(mon);
	} 
	
	/**
	 * Calendar.add clamps the day, so 31 March becomes the last day of February.
	 */
	public Date lastMonth(){
		mcalendar.setTime(curDate);
		mcalendar.add(Calendar.MONTH, -1);
		curDate = mcalendar.getTime();
		invalidate();
		return  curDate;
	}
	
	public Date nextMonth(){
		mcalendar.setTime(curDate);
		mcalendar.add(Calendar.MONTH, 1);
		curDate = mcalendar.getTime();
		invalidate();
		return  curDate;
	}
	
	/**
	 * Takes a 1-based month and applies the Gregorian leap rule to the year field; 1900 gives 28
	 * and 2000 gives 29.
	 */
	public int getMonthday(int mon){
		int mday = 30;
		if(mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 || mon == 12){//大月
			mday = 31;
		}else if(mon == 2){//2月
			if((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)){
				mday = 29;
			}else{
				mday = 28;
			}
		}
		return mday;
	}

	private float downx = 0;
	private float downy = 0;
	private float upx = 0;
	private float upy = 0;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Starts true, so down and move events never select; only an ACTION_UP within 50 px of the
		// down point on both axes counts as a tap.
		boolean isfling = true;
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			downy = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upx = event.getX();
			upy = event.getY();
			if(Math.abs(downx - upx) > 50 || Math.abs(downy - upy) > 50){//根据左右位移距离，判断手势滑动
				isfling = true;
			}else{
				isfling = false;
			}
			break;
		}
		
		if(x < width && y < 6 * width / 7){
			if(!isfling){
				// getXRY of x gives the column digit and of y the row digit, forming the same key
				// drawText stored.
				String[] s = date.get(getXRY(x) + getXRY(y)).split(",");
				
				Calendar d = Calendar.getInstance();
				// Calendar is lenient by default, so month index -1 or 12 from edge cells rolls
				// into the adjacent year.
				d.set(year, Integer.parseInt(s[0]) - 1, Integer.parseInt(s[1]));
				selectCalendarListener.onSelectCalendar(d.getTime());
				// Taps on cells of a neighboring month are reported but leave the selection
				// unchanged.
				if(curDate.getMonth() == Integer.parseInt(s[0]) - 1){
					curDate = d.getTime();
				}
			}
		}
		
		// Every event also goes to the detector so flings are seen, and its result decides whether
		// this view keeps the gesture.
		return gd.onTouchEvent(event);
	}
	
	public void setCalendarListener(SelectCalendarListener selectCalendarListener){
		this.selectCalendarListener=selectCalendarListener;
	}

	public interface SelectCalendarListener{
		public void onSelectCalendar(Date selectDate);
	}
	
	//滑动监听接口
	public void setFlingCalendarListener(FlingCalendarListener flingCalendarListener){
		this.flingCalendarListener=flingCalendarListener;
	}
	public interface FlingCalendarListener{
		public void onFlingCalendar(Date selectDate);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true lets the view go on receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive velocity means the finger moved right, which steps back a month; the
		// threshold is 20 px/s.
		if(velocityX > 20){
			flingCalendarListener.onFlingCalendar(lastMonth());
		}else if(velocityX < -20){
			flingCalendarListener.onFlingCalendar(nextMonth());
		}
		return false;
	}
	
	public String getXRY(float pos){
		String key = "";
		// Counts half-cells, and each pair of half-cells maps to one digit; with a width of 700, a
		// pos of 250 gives 5 and so "2". Values outside 0..13 give an empty key.
		int keyx = (int)(pos / (0.5f * width / 7));
		switch(keyx){
		case 0 : key = "0";break;
		case 1 : key = "0";break;
		case 2 : key = "1";break;
		case 3 : key = "1";break;
		case 4 : key = "2";break;
		case 5 : key = "2";break;
		case 6 : key = "3";break;
		case 7 : key = "3";break;
		case 8 : key = "4";break;
		case 9 : key = "4";break;
		case 10: key = "5";break;
		case 11: key = "5";break;
		case 12: key = "6";break;
		case 13: key = "6";break;
		}
		return key;
	}

	private SelectCalendarListener selectCalendarListener;
	private FlingCalendarListener flingCalendarListener;

	private void initDate(Date date){
		// Here width may still be 0, so the radius is only usable after setWidth recomputes it.
		radius = width / 14 - 10;
		circlep = new Paint();
		circlep.setColor(Color.parseColor("#ffffff"));
		circlep.setAntiAlias(true);
		circlep.setTextSize(18);
		textp = new Paint();
		textp.setColor(Color.parseColor("#e23086"));
		textp.setAntiAlias(true);
		textp.setTextSize(18);
		/*****日期背景*****/
		todayp = new Paint();
		todayp.setColor(Color.parseColor("#e23086"));
		todayp.setAntiAlias(true);
		todayp.setStyle(Paint.Style.STROKE);
		/***日历****/
		curDate = date;
		mcalendar = Calendar.getInstance();
		// A Sunday-first week with a minimum of 1 day makes day 1 always fall in week 1, which
		// matches row 0 of the grid.
		mcalendar.setFirstDayOfWeek(Calendar.SUNDAY);
		mcalendar.setMinimalDaysInFirstWeek(1);
		mcalendar.setTime(curDate);
	}

}
