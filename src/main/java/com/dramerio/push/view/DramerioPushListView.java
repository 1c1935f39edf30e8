/*
 * Loads one user's push messages into a local database, shows them in a list, and lets a
 * horizontal swipe on a row toggle that row's delete button. initDramerioPushListView stores the
 * context, target Activity and user id, then posts a bind message to mHandler. On the UI thread,
 * mHandler starts RequestBindThread, which posts either a list request or a bind error.
 * RequestMsgLists then merges server messages into UDbUtils and posts the list-end message, after
 * which the adapter is rebuilt from the database. The static mAdapter, ItemPosition and isDragView
 * are read by other classes through refreshListView and getItemPosition, and each touch down and
 * up starts a background fetch that merges new messages.
 */
package com.dramerio.push.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.Toast;

import com.dramerio.push.adapter.UPushListViewAdapter;
import com.dramerio.jpush.bean.UBindBean;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.bean.UMessageListBean;
import com.dramerio.push.constant.HConstant;
import com.dramerio.push.databases.UDbUtils;
import com.dramerio.push.json.UPushJsonParse;
import com.dramerio.push.util.HUtil;
import com.dramerio.push.util.UPushAppData;

import java.util.ArrayList;

import dramerio.AppConfig;
import dramerio.AppContext;
import dramerio.tallanor.R;

public class DramerioPushListView extends ListView implements AdapterView.OnItemClickListener {

	// 绑定的线程
	private boolean Bind_Running = false;
	/**
	 * Kept so the handler can interrupt the thread and drop the reference when
	 * AppConfig.FragmentTab is not 3.
	 */
	private Thread BindThread = null;
	
	// 获取列表的线程
	private boolean List_Running = false;
	private Thread ListThread = null;
	
	// 获取详细数据的线程
	private boolean Detail_Running = false;
	private Thread DetailThread = null;
	
	// 异步刷新
	private AsyncTask newTask = null;

	/**
	 * ListView数据适配器
	 */
	public static UPushListViewAdapter mAdapter = null;

	/**
	 * 点击的位置
	 */
	private static int ItemPosition = -1;

	/**
	 * 滑动效果需要的参数
	 */
	private int screenWidth;
	/**
	 * Obtained on the first event of a gesture and recycled on ACTION_UP.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Position of ACTION_DOWN; it is the origin for moveX and moveY and is used to find the
	 * touched row.
	 */
	private int downX;
	private int downY;

	/**
	 * Child view under the finger, looked up by subtracting the first visible position from the
	 * adapter position.
	 */
	private View itemView;// 滑动的view

	/**
	 * Pixels per second, because getScrollVelocityX computes velocity over 1000 ms; a horizontal
	 * speed above 600 counts as a swipe even when the distance is under the touch slop.
	 */
	private static final int SNAP_VELOCITY = 600;// 滑动判定参数
	/**
	 * Adapter position from pointToPosition, or AdapterView.INVALID_POSITION when the press lands
	 * outside every row.
	 */
	private int slidePosition = -1;// 滑动的位置
	/**
	 * Only isFinished is checked; while it reports unfinished, a press is passed to ListView
	 * without recording a start point.
	 */
	private Scroller scroller;
	private boolean isSlide = false;
	private int mTouchSlop;// 系统认定为滑动的最小距离

	/** 上下文对象 */
	private Context mContext = null;

	/**
	 * 滑动接口
	 */
	public interface BtnShowListener {
		/**
		 * Despite the name, the implementation below toggles the row's delete button rather than
		 * removing the row.
		 */
		void removeItem(int position);
	}

	private class mBtnShowLisener implements BtnShowListener {

		@Override
		public void removeItem(int position) {
			// Shown becomes hidden and hidden becomes shown, so a second swipe on the same row
			// hides the button again.
			if (!mAdapter.getDelBtnState(position)) {
				HUtil.log("显示按钮");
				mAdapter.setDelBtnShow(position);
			} else {
				HUtil.log("隐藏按钮");
				mAdapter.setDelBtnHide(position);
			}
		}

	}

	/**
	 * Background threads post here so that view and adapter changes run on the thread that owns
	 * this Handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HConstant.HANDLER_REQUEST_BIND:// 绑定
				// Work runs only while AppConfig.FragmentTab is 3; otherwise any running bind or
				// list thread is interrupted and its reference cleared.
				if (AppConfig.FragmentTab == 3) {
					if (AppConfig.isEnableMsg) {
						BindThread = new RequestBindThread(UPushAppData
								.getUser_id());
						BindThread.start();
					} else {
						// Called directly on this thread without doInBackground; passing true
						// skips the failure toast, so the list is rebuilt from the database alone.
						new UPListViewAsyn()
						.onPostExecute(true);
					}

				} else {
					try {
						if (BindThread != null) {
							BindThread.interrupt();
							BindThread = null;
						}
						if (ListThread != null) {
							ListThread.interrupt();
							ListThread = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case HConstant.HANDLER_REQUEST_BIND_ERROR:// 绑定失败
				if (AppConfig.FragmentTab == 3) {
					HUtil.cancelProgressDialog();
					// After a failed bind the cached rows are shown; the toast appears only when
					// the cache is empty and the update followed a touch (isDragView), and the
					// flag is cleared in both branches.
					ArrayList<UMessageBean> mArrayList = mDbUtils
							.queryMessageLists();
					HUtil.log("本地数据记录：" + mArrayList);
					if (mArrayList == null || mArrayList.isEmpty()) {
						if (isDragView) {
							isDragView = false;
							mUtil.showLongToast(mContext
									.getString(R.string.message_helper_12));
						}
					} else {
						if (isDragView) {
							isDragView = false;
						}
						UPushListViewAdapter mListViewAdapter = new UPushListViewAdapter(
								mContext, mArrayList);
						setAdapter(mListViewAdapter);
					}

				}
				break;
			case HConstant.HANDLER_REQUEST_MSG_LIST:// 绑定成功
				if (AppConfig.FragmentTab == 3) {
					ListThread = new RequestMsgLists();
					ListThread.start();

				} else {
					try {
						if (BindThread != null) {
							BindThread.interrupt();
							BindThread = null;
						}
						if (ListThread != null) {
							ListThread.interrupt();
							ListThread = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case HConstant.HANDLER_REQUEST_MSG_LIST_END:// 列表结果
				if (AppConfig.FragmentTab == 3) {
					HUtil.cancelProgressDialog();
					// msg.obj is the Boolean boxed by RequestMsgLists.sendHandlerMsg.
					boolean result = (Boolean) msg.obj;
					if (!result) {
						// A failed list request still shows cached rows, without the toast,
						// because the argument is true.
						new UPListViewAsyn().onPostExecute(true);
					} else {
						ArrayList<UMessageBean> messageList = mDbUtils
								.queryMessageLists();

						// With an empty database, one blank UMessageBean is shown as a placeholder
						// and clicks are turned off so it cannot open the target Activity.
						if (messageList == null || messageList.isEmpty()) {
							UMessageBean errorBean = new UMessageBean();
							messageList = new ArrayList<UMessageBean>();
							messageList.add(errorBean);

							UPushListViewAdapter mListViewAdapter = new UPushListViewAdapter(
									mContext, messageList);
							setOnItemClickListener(null);
							setAdapter(mListViewAdapter);
						} else {
							// Real rows turn clicks back on; in both branches the adapter below is
							// built from messageList, which by now holds the placeholder or the
							// stored rows.
							setOnItemClickListener(DramerioPushListView.this);
						}
						UPushListViewAdapter mListViewAdapter = new UPushListViewAdapter(
								mContext, messageList);
						setAdapter(mListViewAdapter);
					}
				}
				break;
			}
		}
	};

	/**
	 * 获取列表数据的异步线程
	 */
	private class UPListViewAsyn extends AsyncTask<String, String, Boolean> {

		/**
		 * params[0] must be the user id. The result is false only when parsing returns null, and
		 * messages whose msg_id is already stored are skipped.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			String user_id = params[0];
			String listResult = AppContext.mHttpClient.requestMessageList(
					user_id, UPushAppData.getAppId());
			HUtil.log("获取消息列表请求返回值 listResult=" + listResult);
			UMessageListBean mListBean = UPushJsonParse
					.jsonParseMessageList(listResult);
			if (mListBean == null) {
				return false;
			}

			// A null message list still counts as success and inserts nothing.
			ArrayList<UMessageBean> netAttayList = mListBean
					.getuMessageBeans();

			if (netAttayList != null) {
				for (int i = 0; i < netAttayList.size(); i++) {
					UMessageBean tempBean = netAttayList.get(i);
					UMessageBean mBean = mDbUtils
							.queryMessageByMsgId(tempBean.getMsg_id());
					if (mBean == null) {
						mDbUtils.addMessageLists(tempBean);
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			HUtil.cancelProgressDialog();
			// Duration 1 equals Toast.LENGTH_LONG; the list is reloaded whether or not the request
			// failed.
			if (!result) {
				Toast.makeText(mContext,
						mContext.getString(R.string.message_helper_13), 1)
						.show();
			}

			ArrayList<UMessageBean> mArrayList = mDbUtils.queryMessageLists();
			// A null query result leaves the current adapter in place.
			if (mArrayList != null) {
				UPushListViewAdapter mListViewAdapter = new UPushListViewAdapter(
						mContext, mArrayList);
				setAdapter(mListViewAdapter);
			}
		}
	}

	/**
	 * 请求绑定的线程
	 * 
	 */
	private class RequestBindThread extends Thread {
		private String user_id = "";

		public RequestBindThread(String user_id) {
			this.user_id = user_id;
		}

		@Override
		public void run() {
			super.run();
			// Nothing is posted when the HTTP client is missing or REGISTER_ID is empty, so the
			// chain of handler messages stops here.
			if (AppContext.mHttpClient != null) {
				if (!"".equals(UPushAppData.REGISTER_ID)) {
					HUtil.log("用户绑定请求返回值：" + "result=" + AppConfig.bindResult);
					UBindBean mBean = UPushJsonParse
							.jsonParseBind(AppConfig.bindResult);
					// Only code 0 from the parsed bind result leads to a list request; a null
					// parse or any other code posts the bind error.
					if (mBean != null && mBean.getCode() == 0) {
						mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_MSG_LIST);
					} else {
						mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_BIND_ERROR);
					}
				}
			}
		}
	}

	/**
	 * 请求消息列表的线程
	 * 
	 */
	private class RequestMsgLists extends Thread {
		@Override
		public void run() {
			// With no HTTP client, no message is posted and the list is not refreshed.
			if (AppContext.mHttpClient != null) {
				String listResult = AppContext.mHttpClient.requestMessageList(
						UPushAppData.getUser_id(), UPushAppData.getAppId());
				HUtil.log("获取消息列表请求返回值 listResult=" + listResult);
				UMessageListBean mListBean = UPushJsonParse
						.jsonParseMessageList(listResult);
				if (mListBean == null) {
					sendHandlerMsg(false);
				} else {
					ArrayList<UMessageBean> netAttayList = mListBean
							.getuMessageBeans();
					boolean isRead = false;
					if (netAttayList != null) {
						int size = netAttayList.size();
						for (int i = 0; i < size; i++) {
							UMessageBean tempBean = netAttayList.get(i);
							UMessageBean mBean = mDbUtils
									.queryMessageByMsgId(tempBean.getMsg_id());
							// The flag limits the read-status update to one call per fetch, made
							// on the first pass for the last message in the server list; an empty
							// list sends none.
							if (isRead == false) {
								AppContext.mHttpClient
										.requestMessageUpdateReadStatus(
												netAttayList.get(size - 1)
														.getMsg_id(),
												UPushAppData.getUser_id(),
												UPushAppData.app_id);
								isRead = true;
							}
							// Only unseen msg_ids are inserted, so repeated fetches do not
							// duplicate rows.
							if (mBean == null) {
								mDbUtils.addMessageLists(tempBean);
							}
						}
					}

					// Sent as true even when the parsed bean holds no message list.
					sendHandlerMsg(true);
				}

			}
		}
		
		/**
		 * Boxes the result into msg.obj under HANDLER_REQUEST_MSG_LIST_END for the handler to
		 * unbox.
		 */
		private void sendHandlerMsg(boolean result){
			Message msg = new Message();
			msg.obj = result;
			msg.what = HConstant.HANDLER_REQUEST_MSG_LIST_END;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 本地数据处理接口对象
	 */
	private UDbUtils mDbUtils = null;

	/**
	 * 自定义工具类的集合
	 */
	private HUtil mUtil = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param attrs
	 *            属性集合
	 */
	public DramerioPushListView(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0, which the three-argument constructor passes to ListView.
		this(context, attrs, 0);

	}

	public DramerioPushListView(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param attrs
	 *            属性集合
	 * @param defStyle
	 */
	public DramerioPushListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		scroller = new Scroller(context);
		// Scaled to screen density; the move tests in dispatchTouchEvent compare pixel distances
		// against it.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The click listener is set here and set again when real messages replace the
		// placeholder.
		setOnItemClickListener(this);
		HUtil.log("初始化参数：" + "mTouchSlop=" + mTouchSlop);
	}

	/**
	 * 获取点击的位置
	 * 
	 * @return
	 */
	public static int getItemPosition() {
		// Static, so it is shared by all instances and holds the last tapped or touched row, or -1
		// before any.
		return ItemPosition;
	}

	/**
	 * Set to true on each press and release; the bind-error branch reads and clears it to decide
	 * whether to toast.
	 */
	private static boolean isDragView = false;

	/**
	 * 设置点击的位置
	 * 
	 */
	private void setItemPosition(int pos) {
		ItemPosition = pos;
	}

	/**
	 * 删除点击的Item
	 */
	public static void refreshListView() {
		// Deletes the row at the stored position from the shared adapter; it does nothing while no
		// adapter has been set.
		if (mAdapter != null) {
			mAdapter.delItem(getItemPosition());
		}
	}

	/**
	 * 初始化UlucuPushListView对应的集合
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param mClassGoal
	 *            跳转的Activity
	 * @param user_id
	 *            客户端当前用户
	 */
	public final boolean initDramerioPushListView(Context mContext,
			Class<?> mClassGoal, String user_id) {
		this.mContext = mContext;
		this.mClassGoal = mClassGoal;
		this.mDbUtils = new UDbUtils(mContext);
		this.mUtil = new HUtil(mContext);

		// Returns false and starts nothing when the context, target class or HTTP client is null
		// or the user id is empty; on success the user id is saved before the bind message so the
		// worker threads can read it.
		boolean isSuccess = false;
		if (mContext == null || mClassGoal == null || mDbUtils == null
				|| AppContext.mHttpClient == null || mUtil == null
				|| HUtil.isCheckStrEmpty(user_id)) {
			isSuccess = false;
		} else {
			UPushAppData.setUser_id(user_id);
			isSuccess = true;
			mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_BIND);
		}
		return isSuccess;
	}

	/**
	 * 跳转Activity
	 */
	private Class<?> mClassGoal = null;

	/**
	 * Marks the row read, hides its delete button, stores its bean in UPushAppData for the target
	 * Activity to read, and sets FragmentTab to 0 so later handler messages skip list work.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HUtil.log("点击了 position=" + position);
		mAdapter.setIsRead(position);
		setItemPosition(position);
		if (mAdapter.getDelBtnState(position)) {
			HUtil.log("隐藏按钮");
			mAdapter.setDelBtnHide(position);
		}
		mAdapter.notifyDataSetChanged();
		UPushAppData.setMessageBean(mAdapter.getItem(position));
		mContext.startActivity(new Intent(mContext, mClassGoal));
		AppConfig.FragmentTab = 0;
	}

	private void addVelocityTracker(MotionEvent event) {
		HUtil.log("addVelocityTracker");
		// Created lazily so a gesture that begins with ACTION_MOVE still gets a tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			// Cleared after recycling so the next gesture obtains a fresh tracker.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 获取手指X轴的滑动速度
	 * 
	 * @return X轴的滑动速度，这里使用的是像素/s
	 */
	private int getScrollVelocityX() {
		// For example, 0.8 pixels per millisecond becomes 800 pixels per second, which passes the
		// 600 threshold.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		HUtil.log("getScrollVelocityX()-velocity=" + velocity);
		return velocity;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			addVelocityTracker(event);
			HUtil.log("scroller=" + scroller);
			// Each press merges server messages into the database, then always posts a list
			// request, which starts RequestMsgLists when FragmentTab is 3.
			new Thread() {
				@Override
				public void run() {
					if (AppContext.mHttpClient != null) {
						String listResult = AppContext.mHttpClient.requestMessageList(
								UPushAppData.getUser_id(), UPushAppData.getAppId());
						HUtil.log("获取消息列表请求返回值 listResult=" + listResult);
						UMessageListBean mListBean = UPushJsonParse
								.jsonParseMessageList(listResult);
						if (mListBean != null) {
							ArrayList<UMessageBean> netAttayList = mListBean
									.getuMessageBeans();
							if (netAttayList != null) {
								for (int i = 0; i < netAttayList.size(); i++) {
									UMessageBean tempBean = netAttayList.get(i);
									UMessageBean mBean = mDbUtils
											.queryMessageByMsgId(tempBean.getMsg_id());
									if (mBean == null) {
										mDbUtils.addMessageLists(tempBean);
									}
								}
							}
						}
					}
					mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_MSG_LIST);
				}
			}.start();
			isDragView = true;

			// While the scroller runs, the press is forwarded before downX, downY and
			// slidePosition are updated.
			if (!scroller.isFinished()) {
				return super.dispatchTouchEvent(event);
			}

			downX = (int) event.getX();
			downY = (int) event.getY();

			slidePosition = pointToPosition(downX, downY);
			setItemPosition(slidePosition);
			HUtil.log("slidePosition=" + slidePosition);
			if (slidePosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(event);
			}
			// For example, adapter position 12 with first visible position 10 gives child index 2.
			itemView = getChildAt(slidePosition - getFirstVisiblePosition());
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			addVelocityTracker(event);
			float moveX = event.getX() - downX;
			float moveY = event.getY() - downY;
			HUtil.log("手指移动-moveX=" + moveX + ", moveY=" + moveY);
			boolean blsTmp = false;
			// For example, with slop 16, moveX 40 and moveY 5 set isSlide; moveY 20 leaves it
			// false because the motion is too vertical.
			if (Math.abs(getScrollVelocityX()) > SNAP_VELOCITY
					|| (Math.abs(moveX) > mTouchSlop)) {
				blsTmp = true;
			}

			if (blsTmp && (Math.abs(moveY) < mTouchSlop)) {
				isSlide = true;
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			HUtil.log("手指松开，显示删除按钮：" + "isSlide=" + isSlide + " slidePosition="
					+ slidePosition);
			setItemPosition(slidePosition);
			// The delete button is toggled on release only after a horizontal slide over a valid
			// row, and isSlide is reset for the next gesture.
			if (isSlide && slidePosition != AdapterView.INVALID_POSITION) {
				(new mBtnShowLisener()).removeItem(slidePosition);
				isSlide = false;
			}
			recycleVelocityTracker();
			isDragView = true;
			// This fetch only merges into the database and posts no message, so the visible list
			// does not change from it.
			new Thread() {
				@Override
				public void run() {
					if (AppContext.mHttpClient != null) {
						String listResult = AppContext.mHttpClient.requestMessageList(
								UPushAppData.getUser_id(), UPushAppData.getAppId());
						HUtil.log("获取消息列表请求返回值 listResult=" + listResult);
						UMessageListBean mListBean = UPushJsonParse
								.jsonParseMessageList(listResult);
						if (mListBean != null) {
							ArrayList<UMessageBean> netAttayList = mListBean
									.getuMessageBeans();
							if (netAttayList != null) {
								for (int i = 0; i < netAttayList.size(); i++) {
									UMessageBean tempBean = netAttayList.get(i);
									UMessageBean mBean = mDbUtils
											.queryMessageByMsgId(tempBean.getMsg_id());
									if (mBean == null) {
										mDbUtils.addMessageLists(tempBean);
									}
								}
							}
						}
					}
				}
			}.start();
		}
			break;
		}

		// Every event still reaches ListView, so vertical scrolling and item clicks keep working
		// alongside the swipe detection.
		return super.dispatchTouchEvent(event);

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a UPushListViewAdapter or the cast throws; the static mAdapter is
		// what refreshListView and onItemClick use.
		mAdapter = (UPushListViewAdapter) adapter;
	}
}
