/*
 * Shows pushed messages as an expandable list grouped by day, with pull-to-refresh, load-more and
 * multi-select deletion. httpMyPost posts to mHandler, which starts RequestMsgLists to fetch
 * messages from the server and store new ones in the local database. The handler then calls
 * loadDbData to read page one into loadedMessages, and listToexpandable regroups that flat list
 * into expandArrayList and groupTitle for the adapter. Load-more reads further database pages
 * until a short page sets isdatabaseend, after which RequestHistoryMsgLists asks the server for
 * more. Deletion gathers flat positions from the checked map, removes database rows, and sends the
 * server ids. Worker threads report back only through mHandler messages.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.activity.MessageInfoActivity;
import com.dramerio.adapter.MessageExpandAdapter;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.jpush.UHttpClient;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.bean.UMessageListBean;
import com.dramerio.jpush.constant.HConstant;
import com.dramerio.jpush.databases.UDbUtils;
import com.dramerio.jpush.json.UPushJsonParse;
import com.dramerio.xview.xrefreshlistview.PullToRefreshCanPullUpLayout;
import com.dramerio.xview.xrefreshlistview.PullableExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import dramerio.tallanor.R;

public class MessageFragment extends BaseFragment {

	/**
	 * Flat positions of the checked messages, rebuilt on each confirmed delete and sorted in
	 * descending order before use.
	 */
	private List<Integer> orderlist;
	private PullToRefreshCanPullUpLayout message_pullToRefreshLayout;
	private TextView tv_main_title;// 标题
	private PullableExpandableListView messageList;
	private Thread ListThread = null;// 网络线程
	private Thread HistoryThread = null;

	private UDbUtils mDbUtils = null;

	/**
	 * Flat, send-time-ordered list that the day groups are built from. Database pages and server
	 * history are appended at its end, and deletions remove from it by flat index.
	 */
	ArrayList<UMessageBean> loadedMessages = new ArrayList<UMessageBean>();
	MessageExpandAdapter messageExpandAdapter;
	/**
	 * Rebuilt by listToexpandable so that group i holds the messages titled groupTitle[i]. It is
	 * handed to the adapter together with groupTitle.
	 */
	private ArrayList<ArrayList<UMessageBean>> expandArrayList = new ArrayList<ArrayList<UMessageBean>>();

	private ArrayList<String> groupTitle = new ArrayList<String>();

	String registrationID;

	private TextView msg_edit;
	private TextView msg_cancel;
	private TextView msg_delete;
	private TextView checkall;

	/**
	 * Scratch value for the swap in the descending sort of orderlist.
	 */
	private int temp = -1;

	/**
	 * Collects ",id" for each message being deleted, so two selections give ",a,b". It is reset to
	 * empty once the server reply has been handled.
	 */
	private String J_msg_id = "";
	/**
	 * Built the same way as J_msg_id from flat positions, in descending order. RequestMsgDelThread
	 * skips the empty first piece that the leading comma leaves after split.
	 */
	private String mposition = "";

	private RelativeLayout check_allNdel;

	private RelativeLayout empty_message_layout;

	/**
	 * Keyed by flat position, with values "group,child,flat" such as "1,0,3". The adapter is given
	 * this map through setChecked.
	 */
	private Map<Integer, String> checked = new HashMap<Integer, String>();

	/**
	 * Set once a database page comes back shorter than limit. After that, load-more asks the
	 * server instead of the database.
	 */
	private boolean isdatabaseend = false;

	/**
	 * Next database page to read: httpMyPost resets it to 1 and each page that is used moves it
	 * forward. limit is both the page size and the count sent in history requests.
	 */
	private int pageNo = 1;
	private int limit = 20;

	public MessageFragment() {
		expandArrayList = new ArrayList<ArrayList<UMessageBean>>();
	}

	public static MessageFragment newInstance(String param1, String param2) {
		MessageFragment fragment = new MessageFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message, container, false);
		// The database helper must exist before initViews, because initViews calls httpMyPost, and
		// that starts the load that reads the database.
		initFile();
		initViews(view);
		return view;
	}

	private void initFile() {
		String fileName = Utils.getAllMessageDbFileName(getActivity());
		mDbUtils = new UDbUtils(getActivity(), fileName);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews(View view) {
		tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
		tv_main_title.setText(getActivity().getResources().getString(R.string.message_main_3));

		msg_edit = (TextView) view.findViewById(R.id.message_edt);
		msg_cancel = (TextView) view.findViewById(R.id.message_cancel);
		msg_delete = (TextView) view.findViewById(R.id.message_delete);
		checkall = (TextView) view.findViewById(R.id.checkall);

		check_allNdel = (RelativeLayout) view.findViewById(R.id.check_allNdel);

		// The edit button opens selection mode: it hides itself and shows the select-all/delete
		// bar, the cancel button and the adapter's checkboxes.
		msg_edit.setVisibility(View.VISIBLE);
		msg_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msg_edit.setVisibility(View.GONE);
				check_allNdel.setVisibility(View.VISIBLE);
				msg_cancel.setVisibility(View.VISIBLE);
				checkall.setText(getResources().getString(R.string.checkall));

				if (messageExpandAdapter != null) {
					messageExpandAdapter.setCheckboxVisible(true);
					messageExpandAdapter.notifyDataSetChanged();
				}
			}
		});

		checkall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's current label holds the select-all state, so the text comparison
				// decides whether to select everything or clear it.
				if (checkall.getText().equals(getResources().getString(R.string.checkall))) {
					checkall.setText(getResources().getString(R.string.deselectall));
					if (checked != null)
						checked.clear();
					// Counts the flat index across groups so keys match loadedMessages. With
					// groups of 3 and 2, group 1 child 0 is stored as key 3 with value "1,0,3".
					int position = 0;
					for (int i = 0; i < expandArrayList.size(); i++) {
						for (int j = 0; j < expandArrayList.get(i).size(); j++) {
							// The map was just cleared, so every lookup misses here and each
							// message gets added.
							if (checked.get(position) == null) {
								checked.put(position, i + "," + j + "," + position);
								Log.i("Hima  fragment", "position = " + position + " groupPosition = " + i
										+ " childPosition = " + j);
							} else {
								checked.remove(position);
							}
							position++;
						}
					}
					messageExpandAdapter.setChecked(checked);
				} else {
					checkall.setText(getResources().getString(R.string.checkall));
					checked.clear();
					messageExpandAdapter.setChecked(checked);
				}
			}
		});

		msg_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderlist = new ArrayList<Integer>();
				if (messageExpandAdapter != null) {
					// Reads the adapter's selection rather than the field of the same name, so
					// selections made in the adapter's checkboxes are included.
					final Map<Integer, String> checked = messageExpandAdapter.getChecked();
					if (checked.size() == 0)
						ToastUtil.shortToast(getActivity(),
								getActivity().getResources().getString(R.string.NoChoosedTips).toString());
					else {
						CommonFunction.ShowDialogWithFinishAndAction(getActivity(), getString(R.string.delete_message),
								getString(R.string.sure), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// This progress dialog stays open until
										// RequestMsgDelThread calls cancelDialog.
										showDialog(false, getActivity().getResources()
												.getString(R.string.deletmsg));
										String[] s;

										for (Map.Entry<Integer, String> entry : checked.entrySet()) {
											s = entry.getValue().split(",");
											if (s.length != 3)
												return;// 判断是否为包含了三个校验位
											orderlist.add(Integer.parseInt(s[2]));
										}
										// Sorts the positions in descending order, e.g. [2,5,3]
										// becomes [5,3,2]. Removing the highest index first from
										// loadedMessages keeps the lower indices valid.
										for (int i = 0; i < orderlist.size(); i++) {
											for (int j = i; j < orderlist.size(); j++) {
												if (orderlist.get(i) < orderlist.get(j)) {
													temp = orderlist.get(j);
													orderlist.set(j, orderlist.get(i));
													orderlist.set(i, temp);
												}
											}
										}
										// Goes from the highest flat position down, resolving each
										// to its group and child through the stored
										// "group,child,flat" value.
										for (int n = 0; n < orderlist.size(); n++) {
											if (checked.get(orderlist.get(n)) == null)
												return;
											s = checked.get(orderlist.get(n)).split(",");
											// Reads beans through the group/child indices, so it
											// must run before loadedMessages or the groups change.
											DeleteMsg(Integer.parseInt(s[0]), Integer.parseInt(s[1]));
											// Records flat positions in descending order, so
											// RequestMsgDelThread later removes from
											// loadedMessages high to low.
											mposition = mposition + ("," + s[2]);
										}
										// The server delete runs on its own thread. The selected
										// messages leave loadedMessages only after that thread
										// sees code 0.
										DeleWeb();
										// Leaves selection mode straight away, whatever the server
										// later answers.
										messageExpandAdapter.setCheckboxVisible(false);
										messageExpandAdapter.ClearChecked();
										check_allNdel.setVisibility(View.GONE);
										msg_cancel.setVisibility(View.GONE);
										msg_edit.setVisibility(View.VISIBLE);
									}
								}, getString(R.string.Cancel), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										check_allNdel.setVisibility(View.GONE);
										msg_cancel.setVisibility(View.GONE);
										msg_edit.setVisibility(View.VISIBLE);
										if (messageExpandAdapter != null) {
											messageExpandAdapter.setCheckboxVisible(false);
											messageExpandAdapter.ClearChecked();
											messageExpandAdapter.notifyDataSetChanged();
										}
									}
								});
					}
				}
			}
		});

		msg_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSelected();
			}
		});

		messageList = (PullableExpandableListView) view.findViewById(R.id.messageListview);
		message_pullToRefreshLayout = (PullToRefreshCanPullUpLayout) view.findViewById(R.id.device_refresh_view);

		empty_message_layout = (RelativeLayout) view.findViewById(R.id.empty_message_layout);

		messageList.setDividerHeight(0);
		messageExpandAdapter = new MessageExpandAdapter(getActivity());
		// The adapter gets the selection map and the group lists before it is attached, so the
		// first layout already sees them.
		messageExpandAdapter.setChecked(checked);
		messageExpandAdapter.upDateList(expandArrayList, groupTitle);
		messageList.setAdapter(messageExpandAdapter);

		// The empty view appears while the adapter has no groups, and tapping it retries the full
		// load.
		messageList.setEmptyView(empty_message_layout);
		empty_message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpMyPost(true);
			}
		});

		// Initial load with a progress dialog; sendHandlerMsg closes it when the request ends.
		httpMyPost(true);

		message_pullToRefreshLayout.setOnRefreshListener(new MessageRefreshListener());
		messageList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Intent intent = new Intent(getActivity(), MessageInfoActivity.class);
				UMessageBean bean = expandArrayList.get(groupPosition).get(childPosition);

				// The flat position is the sizes of all earlier groups plus childPosition. For
				// example, with groups of 3 and 2, group 1 child 1 gives 3 + 1 = 4, which is also
				// its index in loadedMessages.
				int position = 0;
				for (int i = 0; i < groupPosition; i++) {
					position = position + expandArrayList.get(i).size();
				}
				position = position + childPosition;
				intent.putExtra("position", position);
				intent.putExtra("Msg_title", bean.getMsg_title());
				intent.putExtra("Msg_type", bean.getMsg_type());
				intent.putExtra("Msg_id", bean.getMsg_id());
				intent.putExtra("J_msg_id", bean.getJ_msg_id());
				intent.putExtra("Msg_content", bean.getMsg_content());
				intent.putExtra("Msg_url", bean.getMsg_url());
				intent.putExtra("Msg_p_url", bean.getMsg_p_url());
				// Request code 1 is checked in onActivityResult, which uses the returned position
				// to drop the message.
				startActivityForResult(intent, 1);
				return true;
			}
		});
		messageList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming group clicks stops groups from collapsing. DealwithExpandlist keeps
				// them all expanded.
				return true;
			}
		});
	}

	public void httpMyPost(boolean isShowDialog) {
		if (isShowDialog)
			showDialog(true);
		// Paging restarts at page 1; the handler then clears any selection and starts
		// RequestMsgLists.
		pageNo = 1;
		mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_MSG_LIST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// The entry is removed only when result code 1 comes back with delflag set and a
			// position other than -1. The regroup then updates the list.
			if (resultCode == 1) {
				boolean delflag = data.getBooleanExtra("delflag", false);
				if (delflag) {
					int position = data.getIntExtra("position", -1);
					if (position != -1) {
						// position is the flat index sent in onChildClick, so it addresses
						// loadedMessages directly.
						loadedMessages.remove(position);
						listToexpandable();
						messageExpandAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 加载本地数据库的表的数据，显示主界面部分
	 */
	public void loadDbData() {
		// Reads page pageNo from the database, which is page 1 after httpMyPost. An empty or null
		// page leaves the current list as it is.
		ArrayList<UMessageBean> list = mDbUtils.queryMessageLists(limit, pageNo);
		if ((list == null) || (list.size() == 0)) {
		} else {
			// Replaces rather than appends, so a refresh shows a single fresh page, and pageNo
			// moves to 2 so that load-more continues from there.
			loadedMessages.clear();
			loadedMessages.addAll(list);
			pageNo += 1;
			listToexpandable();
			DealwithExpandlist();
			messageExpandAdapter.notifyDataSetChanged();
			// Broadcasts to the action formed from the package name plus
			// ".MainActivity.MyReceiver", with mypushflag set to false.
			Intent broadcase = new Intent();
			broadcase.setAction(getActivity().getPackageName() + ".MainActivity.MyReceiver");
			Bundle mybundle = new Bundle();
			mybundle.putBoolean("mypushflag", false);
			broadcase.putExtras(mybundle);
			getActivity().sendBroadcast(broadcase);
		}
	}

	/**
	 * 加载更多数据
	 */
	public void getMoreData() {
		ArrayList<UMessageBean> list = mDbUtils.queryMessageLists(limit, pageNo);

		// A page shorter than limit counts as the end of the database. For example, with limit 20
		// a page of 12 sets the flag and re-posts the history request, which the handler then
		// sends to the server thread.
		if (list == null || list.size() < limit) {
			isdatabaseend = true;
			mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST);
		} else {
			for (int i = 0; i < list.size(); i++) {
				loadedMessages.add(loadedMessages.size(), list.get(i));
			}
			pageNo += 1;
			listToexpandable();
			DealwithExpandlist();
			messageExpandAdapter.notifyDataSetChanged();
			// Ends the load-more through the handler, just as the server path does.
			sendHandlerHistoryMsg(true);
		}
	}

	/**
	 * Rebuilds the groups from loadedMessages. A new group starts whenever the first 10 characters
	 * of send_time differ from the previous entry's. Only adjacent entries are merged, so the list
	 * must already be ordered by send time.
	 */
	public void listToexpandable() {
		expandArrayList.clear();
		groupTitle.clear();
		String tempstring = "";
		ArrayList<UMessageBean> list = null;
		// Group i ends up with title groupTitle[i]. Walking the groups in order and then their
		// children reproduces loadedMessages order, which the flat positions elsewhere rely on.
		for (int i = 0; i < loadedMessages.size(); i++) {
			// Taking substring(0, 10) needs send_time to be at least ten characters, or it throws
			// StringIndexOutOfBoundsException.
			if (tempstring == null
					|| !loadedMessages.get(i).getSend_time().toString().substring(0, 10).equals(tempstring)) {
				// list is null only for the first entry. After that, each change of day closes the
				// current group, with its title, before starting a new one.
				if (list != null) {
					expandArrayList.add(list);
					list = new ArrayList<UMessageBean>();
					groupTitle.add(tempstring);
				} else {
					list = new ArrayList<UMessageBean>();
				}
				list.add(loadedMessages.get(i));
				tempstring = loadedMessages.get(i).getSend_time().toString().substring(0, 10);
			} else {
				list.add(loadedMessages.get(i));
			}
		}
		// 最后一组
		if (list != null) {
			expandArrayList.add(list);
			groupTitle.add(tempstring);
		}
		messageExpandAdapter.upDateList(expandArrayList, groupTitle);
	}

	// 定义Handler对象
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HConstant.HANDLER_REQUEST_MSG_LIST:// 请求消息列表
				// Clears the selection before reloading, because flat positions in the checked map
				// would no longer match the new list.
				cancelSelected();
				ListThread = new RequestMsgLists();
				ListThread.start();
				break;
			case HConstant.HANDLER_REQUEST_MSG_LIST_END:// 消息列表请求结束
				// Ends the pull-down animation, then reads page 1 from the database that
				// RequestMsgLists just filled.
				message_pullToRefreshLayout.refreshFinish(0);

				loadDbData();
				break;
			case HConstant.HANDLER_REFRESH_ADAPTER:// 删除成功
				// loadedMessages was already trimmed by RequestMsgDelThread, so only the
				// accumulators are cleared before regrouping.
				J_msg_id = "";
				mposition = "";
				listToexpandable();
				messageExpandAdapter.notifyDataSetChanged();
				break;
			case HConstant.HANDLER_FAILTO_DELETE_MESSAGE:// 删除失败
				J_msg_id = "";
				mposition = "";
				ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.networkabnormal));
				messageExpandAdapter.notifyDataSetChanged();
				break;
			case HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST:// 加载更多
				cancelSelected();
				// Sends load-more to the server once the database has run out, and otherwise reads
				// the next database page.
				if (isdatabaseend) {
					HistoryThread = new RequestHistoryMsgLists();
					HistoryThread.start();
				} else
					getMoreData();

				break;
			case HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST_END:// 加载更多结束
				boolean hisresult = (Boolean) msg.obj;
				// On true, it regroups and expands because loadedMessages may have grown on the
				// history thread.
				if (hisresult) {
					message_pullToRefreshLayout.loadmoreFinish(0);
					listToexpandable();
					DealwithExpandlist();
					messageExpandAdapter.notifyDataSetChanged();
				} else
					message_pullToRefreshLayout.loadmoreFinish(1);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called from the worker thread: it posts the end of the list request to the handler and
	 * closes the progress dialog.
	 */
	private void sendHandlerMsg(boolean result) {
		Message msg = new Message();
		msg.obj = result;
		msg.what = HConstant.HANDLER_REQUEST_MSG_LIST_END;
		mHandler.sendMessage(msg);
		cancelDialog();
	}

	private void sendHandlerHistoryMsg(boolean result) {
		Message msg = new Message();
		msg.obj = result;
		msg.what = HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST_END;
		mHandler.sendMessage(msg);
		cancelDialog();
	}

	/**
	 * 网络获取数据，并保存至数据库
	 */
	private class RequestMsgLists extends Thread {
		@Override
		public void run() {
			// Requests the list with direction "up" and the other two arguments empty. A null
			// parse result counts as failure.
			String listResult = new UHttpClient(getActivity()).requestMessageList("", "up", "");
			UMessageListBean mListBean = UPushJsonParse.jsonParseMessageList(listResult);
			if (mListBean == null) {
				sendHandlerMsg(false);
			} else {
				ArrayList<UMessageBean> netAttayList = mListBean.getuMessageBeans();
				if (netAttayList != null && !netAttayList.isEmpty()) {
					int size = netAttayList.size();
					for (int i = 0; i < size; i++) {
						UMessageBean tempBean = netAttayList.get(i);
						if (mDbUtils == null)
							initFile();
						if (mDbUtils != null) {
							// Stores only messages whose Msg_id is not in the database yet, so
							// fetching again adds no duplicate rows.
							UMessageBean mBean = mDbUtils.queryMessageByMsgId(tempBean.getMsg_id());
							if (mBean == null) {
								mDbUtils.addMessageLists(tempBean);
							}
						}
					}
				}
				// Stored rows are shown by the handler's loadDbData; nothing is added to
				// loadedMessages here.
				sendHandlerMsg(true);
			}
		}
	}

	private class RequestHistoryMsgLists extends Thread {
		@Override
		public void run() {
			super.run();
			// With nothing loaded there is no message to page from, so load-more simply finishes.
			if (loadedMessages == null || loadedMessages.size() == 0) {
				sendHandlerHistoryMsg(true);
			} else {
				// The last loaded Msg_id anchors the request, sent with direction "down" and limit
				// as a string count.
				String lastMsgid = loadedMessages.get(loadedMessages.size() - 1).getMsg_id();
				String listResult = new UHttpClient(getActivity()).requestMessageList(lastMsgid, "down", ""
						+ limit);
				UMessageListBean mListBean = UPushJsonParse.jsonParseMessageList(listResult);
				if (mListBean == null) {
					sendHandlerHistoryMsg(true);
				} else {
					ArrayList<UMessageBean> netAttayList = mListBean.getuMessageBeans();
					if (netAttayList != null && !netAttayList.isEmpty()) {
						int size = netAttayList.size();
						for (int i = 0; i < size; i++) {
							// Server history is appended straight into loadedMessages and not
							// written to the database. The handler regroups it on the END message.
							loadedMessages.add(loadedMessages.size(), netAttayList.get(i));
						}
					}
					sendHandlerHistoryMsg(true);
				}
			}
		}
	}

	private void DeleteMsg(int groupPosition, int childPosition) {
		// 记录服务器删除用的ID，并删除本地数据库记录
		if (expandArrayList.size() > groupPosition && expandArrayList.get(groupPosition).size() > childPosition) {
			UMessageBean bean = expandArrayList.get(groupPosition).get(childPosition);
			J_msg_id = J_msg_id + "," + bean.getJ_msg_id();

			String Msg_id = bean.getMsg_id();
			// Each database row is deleted on its own thread, and nothing waits for it.
			DeleLocalThread mdelethread = new DeleLocalThread(Msg_id);
			mdelethread.start();
		}
	}

	public class DeleLocalThread extends Thread {

		String msg_id;

		/**
		 * The constructor runs on the caller's thread and creates the database helper if it is
		 * missing.
		 */
		public DeleLocalThread(String msg_id) {
			this.msg_id = msg_id;
			if (mDbUtils == null)
				initFile();
		}

		@Override
		public void run() {
			super.run();
			if (mDbUtils != null) {
				mDbUtils.delMessageListsByMsgId(msg_id);
			}
		}
	}

	public void DeleWeb() {
		// Sends every J_msg_id gathered by DeleteMsg in a single server request.
		RequestMsgDelThread msg_info_thread = new RequestMsgDelThread(J_msg_id);
		msg_info_thread.start();
	}

	public class RequestMsgDelThread extends Thread {
		public String msg_id;

		public RequestMsgDelThread(String msg_id) {
			this.msg_id = msg_id;
		}

		@Override
		public void run() {
			super.run();
			String s = new UHttpClient(getActivity()).requestMessageDel(msg_id);
			// A null reply clears the accumulators and closes the dialog. No handler message is
			// sent, so the list stays as it was.
			if (s == null) {
				J_msg_id = "";
				mposition = "";
				cancelDialog();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(s);
					int result = (Integer) jsonObject.get("code");
					// A code of 0 means the server accepted the deletion. Only then are the
					// entries removed from loadedMessages, in the descending order built earlier.
					if (result == 0) {
						cancelDialog();

						// For example, ",5,2" splits into "", "5" and "2". The loop starts at
						// index 1 and removes 5 before 2, so the lower index stays valid.
						String[] ss = mposition.split(",");
						for (int i = 1; i < ss.length; i++) {
							int msg_position = Integer.parseInt(ss[i]);
							loadedMessages.remove(msg_position);
						}
						mHandler.sendEmptyMessage(HConstant.HANDLER_REFRESH_ADAPTER);
					} else {
						cancelDialog();
						mHandler.sendEmptyMessage(HConstant.HANDLER_FAILTO_DELETE_MESSAGE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cancelDialog();
					mHandler.sendEmptyMessage(HConstant.HANDLER_FAILTO_DELETE_MESSAGE);
				}
			}
		}
	}

	/**
	 * Expands each group the adapter reports, which has to be redone after each regroup so that
	 * new groups show their messages.
	 */
	public void DealwithExpandlist() {
		if (messageExpandAdapter != null && messageList != null) {
			for (int i = 0; i < messageExpandAdapter.getGroupCount(); i++) {
				messageList.expandGroup(i);
			}
			messageList.setGroupIndicator(null);
		}
	}

	/**
	 * The null checks let this run before initViews has set the views and the adapter; in that
	 * case it does nothing.
	 */
	public void cancelSelected() {
		if (check_allNdel != null && msg_cancel != null && msg_edit != null && messageExpandAdapter != null) {
			check_allNdel.setVisibility(View.GONE);
			msg_cancel.setVisibility(View.GONE);
			msg_edit.setVisibility(View.VISIBLE);
			messageExpandAdapter.setCheckboxVisible(false);
			messageExpandAdapter.ClearChecked();
			messageExpandAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pull-down reloads without a dialog. Pull-up posts the history request, and the handler
	 * routes it to the database or the server according to isdatabaseend.
	 */
	public class MessageRefreshListener implements PullToRefreshCanPullUpLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
			httpMyPost(false);
		}

		@Override
		public void onLoadMore(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
			mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST);
		}
	}
}
