/*
 * Shows pushed messages grouped by send day in an expandable list, with pull-to-refresh, load-more
 * and a multi-select delete mode. A refresh asks the server for new messages through the load
 * presenter, stores each one whose msg id is not yet in the local database, then rereads the first
 * database page into loadedMessages. Load-more pages on through the database and, once a page
 * comes back short, asks the server for older messages after the last loaded id. Every step is
 * queued through mHandler by message code, and each rebuild turns loadedMessages into
 * expandArrayList and groupTitle before the adapter is notified. A delete removes rows from the
 * database on worker threads, sends the collected ids to the server, and drops them from
 * loadedMessages only when the server answers with code 0.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.activity.MessageInfoActivityNew;
import com.dramerio.adapter.MessageExpandAdapterNew;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeleteMsgBean;
import com.dramerio.entity.LoadMessageBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.bean.UMessageListBean;
import com.dramerio.jpush.constant.HConstant;
import com.dramerio.jpush.databases.UDbUtils;
import com.dramerio.jpush.json.UPushJsonParse;
import com.dramerio.presenter.DeleteMsgPresenter;
import com.dramerio.presenter.LoadMessagePresenter;
import com.dramerio.xview.xrefreshlistview.PullToRefreshCanPullUpLayout;
import com.dramerio.xview.xrefreshlistview.PullableExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import dramerio.tallanor.R;

public class DiscoverMsgFragment extends BaseFragment{
	private PullToRefreshCanPullUpLayout message_pullToRefreshLayout;
	private LoadMessagePresenter loadmsgpresenter;
	private UDbUtils mDbUtils = null;
	/**
	 * Flat list of every message shown, in display order. The flat positions kept in checked and
	 * mposition index into it, so it must keep the order listToexpandable grouped it in.
	 */
	ArrayList<UMessageBean> loadedMessages = new ArrayList<>();
	private PullableExpandableListView messageList;
	MessageExpandAdapterNew messageExpandAdapter;
	private RelativeLayout empty_message_layout, delete_layout, checkall_layout;
	/**
	 * Runs of consecutive same-day messages, rebuilt in place by listToexpandable and passed to
	 * the adapter together with groupTitle, which holds one title per group.
	 */
	private ArrayList<ArrayList<UMessageBean>> expandArrayList = new ArrayList<ArrayList<UMessageBean>>();
	private ArrayList<String> groupTitle = new ArrayList<String>();
	private TextView tv_main_title,msg_edit,msg_cancel, msg_delete, checkall;// 标题栏
	private LinearLayout check_allNdel;
	/**
	 * Swap holder for the descending sort of orderlist in the delete confirm handler.
	 */
	private int temp = -1;
	/**
	 * During a delete both grow as a leading comma plus comma-separated values: J_msg_id collects
	 * server ids and mposition collects flat positions. The handler cases that run after the
	 * server answers set them back to empty.
	 */
	private String J_msg_id = "", mposition = "";
	private DeleteMsgPresenter deleteMsgPresenter;
	/**
	 * Selection keyed by flat position, with values of the form group,child,position; initViews
	 * and the check-all handler hand this map to the adapter.
	 */
	private Map<Integer, String> checked = new HashMap<Integer, String>();
	private List<Integer> orderlist;

	/**
	 * Set once a database page comes back shorter than limit; from then on load-more asks the
	 * server instead of the database. Nothing in this class sets it back to false.
	 */
	private boolean isdatabaseend = false;

	/**
	 * 1-based database page for the next queryMessageLists call; httpMyPost resets it to 1 and
	 * each non-empty page read moves it on by one.
	 */
	private int pageNo = 1;
	private int limit = 20;
	/**
	 * Passed unchanged as the type filter on every load request.
	 */
	private String msg_type = "3,4,101,103,104";// 类型传接口区分

	public DiscoverMsgFragment() {
		expandArrayList = new ArrayList<ArrayList<UMessageBean>>();
	}

	public static DiscoverMsgFragment newInstance() {

		DiscoverMsgFragment fragment = new DiscoverMsgFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so load and delete results reach this
		// fragment for its whole lifetime.
		EventBus.getDefault().register(this);
		//注册EventBus
		loadmsgpresenter = new LoadMessagePresenter(false, getActivity());
		deleteMsgPresenter = new DeleteMsgPresenter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discover_msg, container, false);
		// The database helper has to exist before initViews, because initViews starts the first
		// refresh, whose result is written to and read back from it.
		initFile();
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initFile() {
		String fileName = Utils.getOhtherMessageDbFileName(getActivity());
		mDbUtils = new UDbUtils(getActivity(), fileName);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews(View view) {
		tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
		tv_main_title.setText(getActivity().getResources().getString(R.string.discover_msg_center));
		ImageView img_back = (ImageView)view.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		msg_edit = (TextView)view.findViewById(R.id.message_edt);
		msg_cancel = (TextView)view.findViewById(R.id.message_cancel);
		msg_delete = (TextView)view.findViewById(R.id.message_delete);
		checkall = (TextView) view.findViewById(R.id.checkall);
		checkall_layout = (RelativeLayout)view.findViewById(R.id.checkall_layout);
		delete_layout = (RelativeLayout) view.findViewById(R.id.delete_layout);
		check_allNdel = (LinearLayout) view.findViewById(R.id.check_allNdel);

		// Edit stays hidden until notifyDataMessageExpand finds at least one group.
		msg_edit.setVisibility(View.GONE);

		msg_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Enters selection mode: shows the check-all/delete bar and Cancel and resets
				// check-all to unselected.
				msg_edit.setVisibility(View.GONE);
				check_allNdel.setVisibility(View.VISIBLE);
				msg_cancel.setVisibility(View.VISIBLE);
				checkall.setText(getResources().getString(R.string.checkall));
				checkall.setSelected(false);
				if (messageExpandAdapter != null) {
					messageExpandAdapter.setCheckboxVisible(true);
					messageExpandAdapter.notifyDataSetChanged();
				}

			}
		});

		checkall_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected state of the check-all text is the toggle: unselected selects every
				// child, selected clears the whole selection.
				if (!checkall.isSelected()) {

					checkall.setText(getResources().getString(R.string.deselectall));
					checkall.setSelected(true);
					if (checked != null) {
						checked.clear();
					}
					// position is a flat index over all children in group order. It equals the
					// item's index in loadedMessages because listToexpandable builds the groups
					// from that list in order. Example: group sizes 2 and 3 give positions 0..4,
					// and group 1 child 0 is stored as "1,0,2".
					int position = 0;
					for (int i = 0; i < expandArrayList.size(); i++) {
						for (int j = 0; j < expandArrayList.get(i).size(); j++) {
							// checked was just cleared, so every position is absent here and every
							// child gets added.
							if(checked.get(position) == null)
							{
								checked.put(position, i + ","+ j + ","+ position);
								Log.i("Hima  fragment", "position = " + position +" groupPosition = " + i +" "+"childPosition = "+j);
							}
							else
							{
								checked.remove(position);
							}
							position ++;
						}
					}

					messageExpandAdapter.setChecked(checked);
				} else {
					checkall.setText(getResources().getString(R.string.checkall));
					checkall.setSelected(false);
					checked.clear();
					messageExpandAdapter.setChecked(checked);
				}
			}
		});

		delete_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderlist = new ArrayList<>();

				if (messageExpandAdapter != null) {
					final Map<Integer, String> checked = messageExpandAdapter.getChecked();
					// An empty selection only shows a toast; no dialog opens.
					if (checked.size() == 0) {
						ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.NoChoosedTips).toString());
					} else {
						CommonFunction.ShowDialogWithFinishAndAction(getActivity(), getString(R.string.delete_message),
								getString(R.string.sure), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showDialog(false, getActivity().getResources().getString(R.string.deletmsg));
										//循环遍历
										for (Map.Entry<Integer, String> entry : checked
												.entrySet()) {
											// Each value must split into three parts; one
											// malformed value ends the handler before anything is
											// deleted.
											String[] s = entry.getValue().split(",");
											if(s.length != 3)
											{
												return;
											}
											else
											{
												orderlist.add(Integer.parseInt(s[2]));
											}
										}
										//降序排序
										for(int i = 0 ; i<orderlist.size(); i++)
										{
											// With the outer loop, any larger later value is
											// swapped forward, which leaves orderlist in
											// descending order: 1,4,2 becomes 4,1,2 and then
											// 4,2,1.
											for(int j = i ; j< orderlist.size(); j++)
											{
												if(orderlist.get(i) < orderlist.get(j))
												{
													temp = orderlist.get(j);
													orderlist.set(j, orderlist.get(i));
													orderlist.set(i, temp);
												}
											}
										}
										// Going from the highest position down makes mposition
										// list positions in descending order. The success handler
										// needs that when it removes them from loadedMessages one
										// at a time: removing 4 and then 1 keeps both indexes
										// valid, while removing 1 first would shift the message at
										// 4 down to 3.
										for(int n = 0;n < orderlist.size(); n++)
										{
											if(checked.get(orderlist.get(n))==null)
											{
												return;
											}
											else
											{
												String[] s = checked.get(orderlist.get(n)).split(",");
												//彻底删除数据
												DeleteMsg(Integer.parseInt(s[0]), Integer.parseInt(s[1]));
												// mposition grows with a comma before each entry,
												// for example from empty to ",4" to ",4,1".
												mposition = mposition + ","+ s[2];
											}
										}

										// J_msg_id now holds every selected server id collected by
										// DeleteMsg. The database rows are already being removed
										// on worker threads, whatever the server answers.
										DeleWeb();

										messageExpandAdapter.setCheckboxVisible(false);
										messageExpandAdapter.ClearChecked();
										check_allNdel.setVisibility(View.GONE);
										msg_cancel.setVisibility(View.GONE);
										msg_edit.setVisibility(View.VISIBLE);
									}
								}, getString(R.string.Cancel), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Leaves selection mode without deleting anything.
										check_allNdel.setVisibility(View.GONE);
										msg_cancel.setVisibility(View.GONE);
										msg_edit.setVisibility(View.VISIBLE);

										if (messageExpandAdapter != null) {
											messageExpandAdapter.setCheckboxVisible(false);
											messageExpandAdapter.ClearChecked();
											notifyDataMessageExpand();
								}
							}
						});
					}
				}
			}
		});

		msg_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelSelected();
			}
		});

        //初始化
        messageList = (PullableExpandableListView) view.findViewById(R.id.messageListview);
        message_pullToRefreshLayout = (PullToRefreshCanPullUpLayout) view.findViewById(R.id.device_refresh_view);
        empty_message_layout = (RelativeLayout) view.findViewById(R.id.empty_message_layout);

        messageList.setDividerHeight(0);// 设置Item之间间隔的高度,
        messageExpandAdapter = new MessageExpandAdapterNew(getActivity());
        messageExpandAdapter.setChecked(checked);
        messageExpandAdapter.upDateList(expandArrayList, groupTitle);
        messageList.setAdapter(messageExpandAdapter);

        // The empty view shows while the adapter has no groups; tapping it runs a full refresh
        // with the progress dialog.
        messageList.setEmptyView(empty_message_layout);
        empty_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpMyPost(true);
            }
        });
        // The first load is queued on mHandler, not run inline.
        httpMyPost(true);
        message_pullToRefreshLayout.setOnRefreshListener(new MessageRefreshListener());

        messageList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View parentView, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), MessageInfoActivityNew.class);
                // Only display fields of the bean go to the detail screen; its msg id is not
                // passed.
                UMessageBean bean = expandArrayList.get(groupPosition).get(childPosition);
                intent.putExtra("Msg_title", bean.getMsg_title());
                intent.putExtra("Msg_type", bean.getMsg_type());
                intent.putExtra("Msg_p_url", bean.getMsg_p_url());
                intent.putExtra("msg_time", bean.getSend_time());
                intent.putExtra("Msg_content", bean.getMsg_content());

                getActivity().startActivity(intent);
                return true;
            }
        });

        messageList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View parentView, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping cannot collapse a group;
                // DealwithExpandlist is where groups get opened.
                return true;
            }
        });

    }

	public class MessageRefreshListener implements PullToRefreshCanPullUpLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
			// Pull-down repeats the refresh without the progress dialog.
			httpMyPost(false);
		}

		@Override
		public void onLoadMore(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
			// Goes through the handler, which decides between the next database page and the
			// server.
			mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST);
		}

	}

	/**
	 * Restarts from the first database page. isShowDialog only controls the progress dialog, which
	 * sendHandlerMsg or sendHandlerHistoryMsg dismisses when the result arrives.
	 */
	public void httpMyPost(boolean isShowDialog) {
		if (isShowDialog) {
			showDialog(true);
		}
		pageNo = 1;
		mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_MSG_LIST);
	}
	// 请求数据返回
	public void onEventMainThread(LoadMessageBean loadMessageBean) {
		// A load of "down" marks the server's reply to load-more, and any other value marks the
		// refresh reply. Down results are only appended to loadedMessages and never written to the
		// database. Refresh results are stored in the database and shown by reading it back.
		if (loadMessageBean.isSuccess) {
			if (loadMessageBean.load.equals("down")) {
				UMessageListBean mListBean = UPushJsonParse.jsonParseMessageList(loadMessageBean.returnstr);
				if (mListBean == null) {
					// A body that does not parse still counts as success, so load-more finishes
					// and the list is rebuilt unchanged.
					sendHandlerHistoryMsg(true);
				} else {
					ArrayList<UMessageBean> netAttayList = mListBean.getuMessageBeans();
					if (netAttayList != null && !netAttayList.isEmpty()) {
						int size = netAttayList.size();
						for (int i = 0; i < size; i++) {
							loadedMessages.add(loadedMessages.size(), netAttayList.get(i));
						}
					}
					sendHandlerHistoryMsg(true);
				}
			} else {
				UMessageListBean mListBean = UPushJsonParse.jsonParseMessageList(loadMessageBean.returnstr);
				if (mListBean == null) {
					// True and false both lead to HANDLER_REQUEST_MSG_LIST_END, which ignores
					// msg.obj, so a failed refresh still shows what the database already holds.
					sendHandlerMsg(false);
				} else {
					ArrayList<UMessageBean> netAttayList = mListBean.getuMessageBeans();
					if (netAttayList != null && !netAttayList.isEmpty()) {
						int size = netAttayList.size();
						for (int i = 0; i < size; i++) {
							UMessageBean tempBean = netAttayList.get(i);
							// A message already stored under the same msg id is skipped, so
							// repeated refreshes add no duplicates.
							UMessageBean mBean =  mDbUtils.queryMessageByMsgId(tempBean.getMsg_id());
							if (mBean == null) {
								mDbUtils.addMessageLists(tempBean);
							}
						}
					}

					// 加载更新后数据库里面的数据
					sendHandlerMsg(true);
				}
			}
		} else {
			if (loadMessageBean.load.equals("down")) {
				sendHandlerHistoryMsg(false);
			} else {
				sendHandlerMsg(false);
			}
			// These two codes are re-posted as a StatusBean for other subscribers.
			if (loadMessageBean.errorcode == 401||loadMessageBean.errorcode == 120073) {
				StatusBean statusBean= new  StatusBean();
				statusBean.errorCode=loadMessageBean.errorcode;
				EventBus.getDefault().post(statusBean);

			}
		}
	}

	/**
	 * Every load, rebuild and delete result goes through this handler. A Handler built without a
	 * Looper uses the looper of the thread that constructs the fragment, so each case runs later
	 * on that thread, after the method that queued it has returned.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case HConstant.HANDLER_REQUEST_MSG_LIST:
					// Selection mode is left before each reload, so stored flat positions cannot
					// point at messages that are about to move.
					cancelSelected();
					 // Refresh requests send no last id and no limit.
					 loadmsgpresenter.loadmoremessage("up", "", "", msg_type);
					 break;
				case HConstant.HANDLER_REQUEST_MSG_LIST_END:
					message_pullToRefreshLayout.refreshFinish(0);
					loadDbData();
					break;
				case HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST:

					cancelSelected();
					// Database pages come first. Once isdatabaseend is set, older messages are
					// requested from the server after the id of the last loaded message, limit at
					// a time; with nothing loaded there is no id to page from, so load-more just
					// finishes.
					if (isdatabaseend) {
						if (loadedMessages != null && loadedMessages.size() != 0) {
							String lastMsgid = loadedMessages.get(loadedMessages.size() - 1).getMsg_id();
							loadmsgpresenter.loadmoremessage("down", lastMsgid, limit + "", msg_type);
						} else {
							message_pullToRefreshLayout.loadmoreFinish(0);
						}
					}else{
						getMoreData();
					}
					break;
				case HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST_END:
					// msg.obj carries the Boolean from sendHandlerHistoryMsg; false ends load-more
					// with state 1 and leaves the list as it was.
					if ((Boolean) msg.obj) {
						message_pullToRefreshLayout.loadmoreFinish(0);
						listToexpandable();
						DealwithExpandlist();
						notifyDataMessageExpand();
					} else {
						message_pullToRefreshLayout.loadmoreFinish(1);
					}

					break;
				case HConstant.HANDLER_FAILTO_DELETE_MESSAGE:
					// loadedMessages is left as is, so the selected messages stay listed.
					J_msg_id = "";
					mposition = "";
					ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.networkabnormal));
					notifyDataMessageExpand();
					break;
				case HConstant.HANDLER_REFRESH_ADAPTER:
					J_msg_id = "";
					mposition = "";
					// Regroups after the success handler has removed the deleted positions from
					// loadedMessages.
					listToexpandable();
					notifyDataMessageExpand();
					break;
			}
		}
	};

	/**
	 * 加载数据库数据
	 */
	public void loadDbData() {
		// Reads page pageNo, which is 1 after httpMyPost. A non-empty result replaces
		// loadedMessages completely, so messages appended by earlier load-more calls are dropped;
		// an empty result keeps the current list.
		ArrayList<UMessageBean> dbList = mDbUtils.queryMessageLists(
				limit, pageNo);
		if (dbList == null || dbList.size() == 0) {
			notifyDataMessageExpand();
		} else {
			loadedMessages.clear();
			loadedMessages.addAll(dbList);
			pageNo++;
			listToexpandable();
			//全展开
			DealwithExpandlist();
			notifyDataMessageExpand();
		}
	}

	public void getMoreData() {
		ArrayList<UMessageBean> moreList = mDbUtils.queryMessageLists(
				limit, pageNo);
		// A page with fewer than limit rows, such as 12 of 20, marks the end of the database and
		// queues the history request again, which now goes to the server.
		if (moreList == null || moreList.size() < limit) {
			isdatabaseend = true;
			mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST);
		} else {
			for(int i = 0 ;i < moreList.size() ;i++)
			{
				loadedMessages.add(loadedMessages.size()  , moreList.get(i));
			}
			pageNo++;
			listToexpandable();
			DealwithExpandlist();
			notifyDataMessageExpand();
			// Reports success so the history-end case stops the load-more spinner.
			sendHandlerHistoryMsg(true);
		}
	}

	/**
	 * 列表转拓展控件格式
	 */
	public void listToexpandable() {
		// A group is a run of consecutive messages whose send_time has the same first 10
		// characters, so if that prefix comes back after a different one, it starts a new group. A
		// title is characters 5–6 and 8–9 of the prefix, each followed by the month or day string.
		ArrayList<UMessageBean> list = null;

		expandArrayList.clear();
		groupTitle.clear();

		String tempstring = "";
		for (int i = 0; i < loadedMessages.size(); i++) {
			if (tempstring == null
					|| !(loadedMessages.get(i).getSend_time().toString()
					.substring(0, 10).equals(tempstring))) {

				// A group closes only when the prefix changes; list is null only for the first
				// message.
				if (list != null) {
					expandArrayList.add(list);
					list = new ArrayList<UMessageBean>();
					try {
						// tempstring still holds the prefix of the group being closed, so that
						// group gets its own title.
						groupTitle.add(tempstring.toString().substring(5, 7)+ getActivity().getResources().getString(R.string.month)+tempstring.toString().substring(8, 10)
                                + getActivity().getResources().getString(R.string.dayofmonth));
					} catch (Exception e) {

					}
				}else {
					list = new ArrayList<UMessageBean>();
				}
				list.add(loadedMessages.get(i));
				tempstring = loadedMessages.get(i).getSend_time().toString()
						.substring(0, 10);

			}else {
				list.add(loadedMessages.get(i));
				tempstring = loadedMessages.get(i).getSend_time().toString()
						.substring(0, 10);
			}
		}

		// 最后一组
		if (list != null && !list.isEmpty()) {
			// The last run is never closed inside the loop, so it is added here.
			expandArrayList.add(list);
			try {
				groupTitle.add(tempstring.toString().substring(5, 7)+ getActivity().getResources().getString(R.string.month)+tempstring.toString().substring(8, 10)
                        + getActivity().getResources().getString(R.string.dayofmonth));
			} catch (Exception e) {

			}
		}

		messageExpandAdapter.upDateList(expandArrayList, groupTitle);
	}

	/**
	 * Queues the refresh-end case and dismisses the progress dialog; result goes into msg.obj, but
	 * that case does not read it.
	 */
	private void sendHandlerMsg(boolean result) {
		Message msg = new Message();
		msg.obj = result;
		msg.what = HConstant.HANDLER_REQUEST_MSG_LIST_END;
		mHandler.sendMessage(msg);
		cancelDialog();
	}

	/**
	 * Queues the load-more end case, where result decides between rebuilding the list and
	 * reporting a failed load.
	 */
	private void sendHandlerHistoryMsg(boolean result) {
		Message msg = new Message();
		msg.obj = result;
		msg.what = HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST_END;
		mHandler.sendMessage(msg);
		cancelDialog();
	}

	private void DeleteMsg(int groupPosition, int childPosition) {
		// Positions outside the current groups are ignored.
		if (expandArrayList.size() > groupPosition
				&& expandArrayList.get(groupPosition).size() > childPosition) {
			UMessageBean bean = expandArrayList.get(groupPosition).get(
					childPosition);
			// Ids build up with a comma before each one, for example ",a,b" for two messages, and
			// the string is sent to the server as is.
			J_msg_id = J_msg_id + "," + bean.getJ_msg_id();

			final String Msg_id = bean.getMsg_id();

			// Each selected message gets its own thread, started at once, so the database delete
			// does not wait for the server reply.
			DeleLocalThread mdelethread = new DeleLocalThread(Msg_id);
			mdelethread.start();

		}
	}

	public void DeleWeb() {

		deleteMsgPresenter.deletemsg(J_msg_id);
	}

	// 删除请求返回
	public void onEventMainThread(DeleteMsgBean deleteMsgBean) {
		// Success with no body only clears the pending ids and the dialog; loadedMessages stays
		// unchanged.
		if (deleteMsgBean.isSuccess) {
			if (deleteMsgBean.returnStr == null) {
				J_msg_id = "";
				mposition = "";
				cancelDialog();
			} else {
				try {
					// Only a numeric "code" of 0 applies the deletion to loadedMessages. Any other
					// value resets nothing here but posts 10006.
					if ((Integer) new JSONObject(deleteMsgBean.returnStr).get(
							"code") == 0) {
						cancelDialog();

						// mposition starts with a comma, so ss[0] is empty and the loop starts at
						// 1. Positions arrive in descending order, so ",4,1" removes index 4 and
						// then index 1.
						String[] ss = mposition.split(",");

						for (int i = 1; i < ss.length; i++) {
							int msg_position = Integer.parseInt(ss[i]);
							// msg_position is a primitive int, so this removes by index, not by
							// object.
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
		} else {
			cancelDialog();
			mHandler.sendEmptyMessage(HConstant.HANDLER_FAILTO_DELETE_MESSAGE);
			if (deleteMsgBean.errorCode == 401||deleteMsgBean.errorCode == 120073) {
				StatusBean statusBean= new  StatusBean();
				statusBean.errorCode=deleteMsgBean.errorCode;
				EventBus.getDefault().post(statusBean);
			}
		}
	}

	/**
	 * Deletes one message row by msg id on its own thread.
	 */
	public class DeleLocalThread extends Thread {
		String msg_id;

		public DeleLocalThread(String msg_id) {
			this.msg_id = msg_id;
			// Creates the database helper if it does not exist yet.
			if (mDbUtils == null) {
				initFile();
			}
		}

		public void run() {
			super.run();
			if (mDbUtils != null) {
				mDbUtils.delMessageListsByMsgId(msg_id);
			}
		}

	}

	/**
	 * Opens every group and hides the group arrow; it runs after the rebuilds in loadDbData,
	 * getMoreData and the load-more end case.
	 */
	public void DealwithExpandlist() {
		// 全展开
		if (messageExpandAdapter != null &&messageList!=null ) {
			for (int i = 0; i < messageExpandAdapter.getGroupCount(); i++) {
				messageList.expandGroup(i);
			}
			messageList.setGroupIndicator(null);
		}
	}

	/**
	 * Leaves selection mode by hiding the check-all/delete bar and the checkboxes and clearing the
	 * adapter's selection. The null check lets handler cases call it safely before the views and
	 * the adapter exist.
	 */
	public void cancelSelected()
	{

		if(check_allNdel != null && msg_cancel != null && msg_edit != null && messageExpandAdapter != null)
		{
			check_allNdel.setVisibility(View.GONE);
			messageExpandAdapter.setCheckboxVisible(false);
			messageExpandAdapter.ClearChecked();
			notifyDataMessageExpand();
		}


	}

	/**
	 * Edit shows only when at least one group exists, and Cancel is hidden on every call, so any
	 * list update also hides Cancel.
	 */
	private void notifyDataMessageExpand()
	{
		messageExpandAdapter.notifyDataSetChanged();
		com.dramerio.common.Utils.printLog("lb", "expandArrayList size=" + expandArrayList.size());
		if(expandArrayList != null && !expandArrayList.isEmpty())
		{
			msg_edit.setVisibility(View.VISIBLE);
		}
		else
		{
			msg_edit.setVisibility(View.GONE);
		}
		msg_cancel.setVisibility(View.GONE);
	}


}
