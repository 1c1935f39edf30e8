/*
 * Shows messages of the types in msg_type as an expandable list grouped by send date, with
 * pull-to-refresh, pull-up paging and multi-select deletion. A refresh asks the server for new
 * messages and stores any whose msg_id is not yet in the local database. It then rebuilds the list
 * from the first database page. Pull-up reads further database pages and, once they run out, asks
 * the server for messages after the last loaded id. The steps are chained through mHandler
 * messages and the two onEventMainThread callbacks, which share loadedMessages, pageNo and
 * isdatabaseend; listToexpandable regroups loadedMessages into expandArrayList and groupTitle for
 * the adapter.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dramerio.activity.MessageInfoActivityNew;
import com.dramerio.adapter.MessageExpandAdapterNew;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeleteMsgBean;
import com.dramerio.entity.LoadMotionBean;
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

public class DiscoverMoveFragment extends BaseFragment {

    // 消息本地缓存数据库
    private UDbUtils mDbUtils = null;

    // listView
    private PullToRefreshCanPullUpLayout message_pullToRefreshLayout = null;
    private PullableExpandableListView messageList = null;
    private RelativeLayout empty_message_layout = null;
    private TextView tv_main_title = null;

    // 底部删除栏
    private RelativeLayout checkall_layout;
    private TextView checkall;
    private RelativeLayout delete_layout;
    private LinearLayout check_allNdel;
    private TextView msg_cancel;

    // 顶部编辑，删除栏
    private TextView msg_edit;
    private TextView msg_delete;


    private LoadMessagePresenter loadmsgpresenter;
    private DeleteMsgPresenter deleteMsgPresenter;

    /**
     * Flat list in display order. expandArrayList is rebuilt from it in the same order, so a
     * position counted across all groups is an index into this list; those positions are what
     * checked entries and mposition carry.
     */
    ArrayList<UMessageBean> loadedMessages = new ArrayList<>();//原始list信息
    MessageExpandAdapterNew messageExpandAdapter; //改装适配器
    /**
     * Runs of consecutive messages sharing the same send-time prefix; groupTitle holds the title
     * for each group at the same index.
     */
    private ArrayList<ArrayList<UMessageBean>> expandArrayList = new ArrayList<>(); //二维list结构数据
    private ArrayList<String> groupTitle = new ArrayList<>(); //时间title
    /**
     * Scratch slot for the swap in the descending sort inside the delete confirm handler.
     */
    private int temp = -1;//排序时交换用
    /**
     * Flat positions of the checked items, rebuilt on every delete click and sorted highest first
     * before anything is removed.
     */
    private List<Integer> orderlist; //选中时的规矩顺序

    /**
     * Gets ",J_msg_id" appended per deleted item, for example ",a,b" for two items. DeleWeb sends
     * it as one string, and each server answer resets it to empty.
     */
    private String J_msg_id = "";//删除时候的消息id
    /**
     * Gets ",position" appended per deleted item in descending order. The leading comma is why the
     * success handler skips element 0 after splitting.
     */
    private String mposition = "";//删除时候记录position

    // HashMap
    private Map<Integer, String> checked = new HashMap<Integer, String>(); //checkbox是否选中

    /**
     * Set once a database page comes back shorter than limit; from then on pull-up asks the server
     * instead of the database.
     */
    private boolean isdatabaseend = false; //本地数据库已经读完

    // 分页数
    private int pageNo = 1;
    // 分页条数
    private int limit = 20;

    /**
     * Passed unchanged to every loadmoremessage call.
     */
    private String msg_type = "24,11";

    public DiscoverMoveFragment() {
        expandArrayList = new ArrayList<>();
    }

    public static DiscoverMoveFragment newInstance() {
        DiscoverMoveFragment fragment = new DiscoverMoveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, the onEventMainThread methods
        // receive the load and delete results.
        EventBus.getDefault().register(this);

        // Both presenters must exist before onCreateView, because initViews starts a refresh whose
        // handler step calls loadmsgpresenter.
        loadmsgpresenter = new LoadMessagePresenter(true, getActivity());
        deleteMsgPresenter = new DeleteMsgPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover_msg, container, false);
        // initFile runs before initViews so that mDbUtils is open when the refresh started there
        // reaches loadDbData.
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
        // 创建数据库
        String fileName = Utils.getMoveMessageDbFileName(getActivity());
        mDbUtils = new UDbUtils(getActivity(), fileName);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Finds the views, wires the edit, select-all, delete and cancel controls, and attaches the
     * adapter to the shared expandArrayList and groupTitle. It then starts the first refresh.
     */
    private void initViews(View view) {
        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        tv_main_title.setText(getActivity().getResources().getString(R.string.discover_move_detect));
        ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 顶部编辑栏
        msg_edit = (TextView) view.findViewById(R.id.message_edt);
        msg_cancel = (TextView) view.findViewById(R.id.message_cancel);
        msg_delete = (TextView) view.findViewById(R.id.message_delete);

        //底部删除
        checkall = (TextView) view.findViewById(R.id.checkall);
        checkall_layout = (RelativeLayout) view.findViewById(R.id.checkall_layout);
        delete_layout = (RelativeLayout) view.findViewById(R.id.delete_layout);
        check_allNdel = (LinearLayout) view.findViewById(R.id.check_allNdel);

        // 编辑按钮点击事件
        msg_edit.setVisibility(View.GONE);
        // Entering edit mode resets select-all to unselected and shows the checkboxes. Edit mode
        // is left through cancelSelected or through either choice in the delete dialog.
        msg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // 点击全选、取消全选
        checkall_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all gives every child a flat position counted across groups in order, so
                // the position equals its index in loadedMessages, and stores
                // "group,child,position" under it. For groups of sizes 2 and 1, this gives 0 to
                // "0,0,0", 1 to "0,1,1" and 2 to "1,0,2".
                if (checkall.isSelected() == false) {
                    checkall.setText(getResources().getString(R.string.deselectall));
                    checkall.setSelected(true);

                    if (checked != null) {
                        checked.clear();
                    }
                    int position = 0;
                    for (int i = 0; i < expandArrayList.size(); i++) {
                        for (int j = 0; j < expandArrayList.get(i).size(); j++) {

                            if (checked.get(position) == null) {
                                checked.put(position, i + "," + j + "," + position);
                                Log.i("Hima  fragment", "position = " + position + " groupPosition = " + i + " childPosition = " + j);
                            } else {
                                checked.remove(position);
                            }

                            position++;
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

        // 点击删除消息
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list on each click, so positions from an earlier delete never carry over.
                orderlist = new ArrayList<Integer>();
                if (messageExpandAdapter != null) {
                    // The selection is read from the adapter. With no entries, a toast is shown
                    // and nothing is deleted.
                    final Map<Integer, String> checked = messageExpandAdapter.getChecked();
                    if (checked.size() == 0) {
                        ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.NoChoosedTips).toString());
                    } else {
                        CommonFunction.ShowDialogWithFinishAndAction(getActivity(), getString(R.string.delete_message),
                                getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(false, getActivity().getResources().getString(R.string.deletmsg));
                                        // Each value must have three comma-separated parts: group,
                                        // child and flat position. Any other shape ends the whole
                                        // action at that point.
                                        for (Map.Entry<Integer, String> entry : checked.entrySet()) {

                                            String[] s = entry.getValue().split(",");
                                            if (s.length != 3) {
                                                return;
                                            }
                                            orderlist.add(Integer.parseInt(s[2]));
                                        }
                                        // Sorts descending by swapping. For example, [2, 7, 4]
                                        // becomes [7, 4, 2]. Removing from loadedMessages highest
                                        // index first keeps the remaining indices valid.
                                        for (int i = 0; i < orderlist.size(); i++) {
                                            for (int j = i; j < orderlist.size(); j++) {
                                                if (orderlist.get(i) < orderlist.get(j)) {
                                                    temp = orderlist.get(j);
                                                    orderlist.set(j, orderlist.get(i));
                                                    orderlist.set(i, temp);
                                                }
                                            }
                                        }
                                        // Entries are visited highest position first. DeleteMsg
                                        // uses the group and child parts, and the flat position is
                                        // appended to mposition, giving for example ",7,4,2".
                                        for (int n = 0; n < orderlist.size(); n++) {
                                            if (checked.get(orderlist.get(n)) == null) {
                                                return;
                                            }
                                            String[] s = checked.get(orderlist.get(n)).split(",");
                                            DeleteMsg(Integer.parseInt(s[0]), Integer.parseInt(s[1]));
                                            // loadedMessages is not changed yet. Entries are
                                            // removed only after the server reports success.
                                            mposition += "," + s[2];
                                        }
                                        // A single network request deletes all selected ids, and
                                        // its answer arrives as a DeleteMsgBean.
                                        DeleWeb();
                                        // The selection UI is reset right away, before the server
                                        // answers.
                                        messageExpandAdapter.setCheckboxVisible(false);
                                        messageExpandAdapter.ClearChecked();

                                        check_allNdel.setVisibility(View.GONE);
                                        msg_cancel.setVisibility(View.GONE);
                                        msg_edit.setVisibility(View.VISIBLE);
                                    }
                                },
                                getString(R.string.Cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling the dialog leaves edit mode and clears every
                                        // mark without deleting anything.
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

        // 点击取消删除消息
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
        messageExpandAdapter = new MessageExpandAdapterNew(getActivity());
        messageExpandAdapter.setChecked(checked);
        // listToexpandable refills these same two list objects in place and hands them to the
        // adapter again.
        messageExpandAdapter.upDateList(expandArrayList, groupTitle);

        messageList.setAdapter(messageExpandAdapter);
        // Image loading pauses while the list scrolls or flings.
        messageList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        messageList.setEmptyView(empty_message_layout);

        // Tapping the empty view retries the refresh with the dialog shown.
        empty_message_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpMyPost(true);
            }
        });

        // First load, started when the view is created.
        httpMyPost(true);

        message_pullToRefreshLayout.setOnRefreshListener(new MessageRefreshListener());

        messageList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//点击childitem事件
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // 选中子项跳转到详情页
                Intent intent = new Intent(getActivity(), MessageInfoActivityNew.class);
                // The group and child indices come straight from the list, which mirrors
                // expandArrayList.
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

        messageList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//点击grompitem事件
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops the default handling, so a tap never collapses a
                // group.
                return true;
            }
        });
    }

    /**
     * Resets pageNo so that the database read after the server step starts again at page 1. The
     * actual work runs later on mHandler.
     */
    public void httpMyPost(boolean isShowDialog) {
        if (isShowDialog) {
            showDialog(true);
        }
        pageNo = 1;
        mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_MSG_LIST);
    }

    /**
     * Handles a message-list reply. The load field tells which request it answers: "down" for
     * older messages after the last id, anything else for a refresh.
     */
    public void onEventMainThread(LoadMotionBean loadMotionBean) {
        if (loadMotionBean.isSuccess) {
            if (loadMotionBean.load.equals("down")) {
                // Older server messages are appended only to loadedMessages and are not stored in
                // the database. A null parse result still reports true, so the list is regrouped
                // unchanged.
                UMessageListBean mListBean = UPushJsonParse.jsonParseMessageList(loadMotionBean.returnstr);
                if (mListBean == null) {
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
                UMessageListBean mListBean = UPushJsonParse.jsonParseMessageList(loadMotionBean.returnstr);
                if (mListBean == null) {
                    sendHandlerMsg(false);
                } else {
                    ArrayList<UMessageBean> netAttayList = mListBean.getuMessageBeans();
                    if (netAttayList != null && !netAttayList.isEmpty()) {
                        int size = netAttayList.size();
                        for (int i = 0; i < size; i++) {
                            UMessageBean tempBean = netAttayList.get(i);
                            // Only messages whose msg_id is not yet in the database are added, so
                            // repeated refreshes store no duplicates.
                            UMessageBean mBean = mDbUtils.queryMessageByMsgId(tempBean.getMsg_id());
                            if (mBean == null) {
                                mDbUtils.addMessageLists(tempBean);
                            }
                        }
                    }
                    // The screen is not updated here; the MSG_LIST_END step reloads it from the
                    // database.
                    sendHandlerMsg(true);
                }
            }
        } else {
            // Only these two codes are re-posted as a StatusBean.
            if (loadMotionBean.errorcode == 401 || loadMotionBean.errorcode == 120073) {
                StatusBean statusBean = new StatusBean();
                statusBean.errorCode = loadMotionBean.errorcode;
                EventBus.getDefault().post(statusBean);
            }
            // A failed request still ends the matching pull state, so the refresh or load-more
            // indicator stops.
            if ("down".equals(loadMotionBean.load)) {
                sendHandlerHistoryMsg(false);
            } else {
                sendHandlerMsg(false);
            }
        }
    }


    // 读取本地数据数据
    public void loadDbData() {
        // Reads page pageNo, which is 1 after a refresh, and replaces loadedMessages with it.
        // pageNo then advances, so the next pull-up reads page 2. With an empty page, the current
        // list stays and only the UI state is refreshed.
        ArrayList<UMessageBean> page = mDbUtils.queryMessageLists(limit, pageNo);
        if (page != null && page.size() != 0) {
            loadedMessages.clear();
            loadedMessages.addAll(page);
            pageNo++;

            listToexpandable();
            DealwithExpandlist();

            notifyDataMessageExpand();
        } else {
            notifyDataMessageExpand();
        }
    }

    // 上拉加载时处理数据
    public void getMoreData() {
        // A page of at least limit rows is appended and pageNo advances. With limit 20, a page of
        // 20 keeps paging. A page of 12 sets isdatabaseend and re-posts the history request, which
        // then asks the server for messages after the last loaded id.
        ArrayList<UMessageBean> page = mDbUtils.queryMessageLists(limit, pageNo);
        if (page != null && page.size() >= limit) {
            for (int i = 0; i < page.size(); i++) {
                loadedMessages.add(loadedMessages.size(), page.get(i));
            }
            pageNo++;

            listToexpandable();
            DealwithExpandlist();

            notifyDataMessageExpand();
            // The history-end step regroups again and stops the load-more indicator.
            sendHandlerHistoryMsg(true);
        } else {
            isdatabaseend = true;
            mHandler.sendEmptyMessage(HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST);
        }
    }

    // 按日期合并数据
    public void listToexpandable() {
        // Groups neighbouring messages whose send time shares the first ten characters. Only
        // neighbours merge, so groups follow the order of loadedMessages. For prefixes A, A, B,
        // the result is [[m0, m1], [m2]] with one title per group.
        expandArrayList.clear();
        groupTitle.clear();
        // Starts empty, so the first message never matches and always opens a new list.
        String tempstring = "";
        ArrayList<UMessageBean> list = null;
        for (int i = 0; i < loadedMessages.size(); i++) {
            if (tempstring != null && loadedMessages.get(i).getSend_time().toString().substring(0, 10).equals(tempstring)) {
                list.add(loadedMessages.get(i));
            } else {
                // A finished group is pushed with its title before the next one starts. The null
                // check avoids pushing an empty group ahead of the first message.
                if (list != null) {
                    expandArrayList.add(list);
                    list = new ArrayList<UMessageBean>();
                    try {
                        // The title is characters 5 and 6 plus the localized month text, then
                        // characters 8 and 9 plus the day text. If building it throws, that group
                        // gets no title.
                        groupTitle.add(tempstring.toString().substring(5, 7) + getActivity().getResources().getString(R.string.month)
                                + tempstring.toString().substring(8, 10) + getActivity().getResources().getString(R.string.dayofmonth));
                    } catch (Exception e) {
                    }
                } else {
                    list = new ArrayList<UMessageBean>();
                }

                list.add(loadedMessages.get(i));
                tempstring = loadedMessages.get(i).getSend_time().toString().substring(0, 10);
            }
        }
        // 加入最后一组
        if (list != null) {
            expandArrayList.add(list);
            try {
                groupTitle.add(tempstring.toString().substring(5, 7) + getActivity().getResources().getString(R.string.month)
                        + tempstring.toString().substring(8, 10) + getActivity().getResources().getString(R.string.dayofmonth));
            } catch (Exception e) {
            }
        }
        // The adapter receives the same list objects again after they have been refilled.
        messageExpandAdapter.upDateList(expandArrayList, groupTitle);
    }

    /**
     * Ends a refresh. The boolean is boxed into msg.obj, and the dialog opened by showDialog is
     * closed.
     */
    private void sendHandlerMsg(boolean result) {
        Message msg = new Message();
        msg.obj = result;
        msg.what = HConstant.HANDLER_REQUEST_MSG_LIST_END;
        mHandler.sendMessage(msg);
        cancelDialog();
    }

    /**
     * Same as sendHandlerMsg but for load-more. HISTORY_MSG_LIST_END reads msg.obj to choose
     * between success and failure.
     */
    private void sendHandlerHistoryMsg(boolean result) {
        Message msg = new Message();
        msg.obj = result;
        msg.what = HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST_END;
        mHandler.sendMessage(msg);
        cancelDialog();
    }

    /**
     * Pull-down refreshes without the dialog. Pull-up goes through the history step, which picks
     * either the database or the server.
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

    //删除数据本地库线程
    public class DeleLocalThread extends Thread {
        /**
         * The row's msg_id, not the J_msg_id sent to the server.
         */
        String msg_id;

        public DeleLocalThread(String msg_id) {
            this.msg_id = msg_id;
            // Reopens the database if it is not set, so the thread can still delete.
            if (mDbUtils == null) {
                initFile();
            }
        }

        @Override
        public void run() {
            super.run();
            if (mDbUtils != null) {
                mDbUtils.delMessageListsByMsgId(msg_id);
            }
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment. Every list
     * rebuild and UI change here goes through it or through the main-thread event handlers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HConstant.HANDLER_REQUEST_MSG_LIST:
                    // Clearing the selection before the list changes stops positions in checked
                    // from pointing at other messages.
                    cancelSelected();
                    loadmsgpresenter.loadmoremessage("up", "", "", msg_type);
                    break;
                case HConstant.HANDLER_REQUEST_MSG_LIST_END:
                    // 0：成功
                    message_pullToRefreshLayout.refreshFinish(0);

                    // msg.obj is not read here; on success and on failure alike, the list is
                    // reloaded from the database.
                    loadDbData();//刷新时候调用数据库结果原始列表

                    break;
                case HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST:
                    cancelSelected();
                    // Once the database is used up, older messages come from the server, starting
                    // after the last loaded msg_id and asking for limit items. With nothing
                    // loaded, the pull-up just ends.
                    if (isdatabaseend) {
                        if (loadedMessages != null && loadedMessages.size() != 0) {
                            String lastMsgid = loadedMessages.get(loadedMessages.size() - 1).getMsg_id();
                            loadmsgpresenter.loadmoremessage("down", lastMsgid, limit + "", msg_type);
                        } else {
                            message_pullToRefreshLayout.loadmoreFinish(0);
                        }
                        break;
                    } else {
                        getMoreData();
                    }


                    break;
                case HConstant.HANDLER_REQUEST_HISTORY_MSG_LIST_END:
                    // msg.obj is the Boolean set by sendHandlerHistoryMsg.
                    boolean result = (boolean) msg.obj;
                    if (result == true) {
                        // 0：成功，1：失败
                        message_pullToRefreshLayout.loadmoreFinish(0);

                        listToexpandable();
                        DealwithExpandlist();

                        notifyDataMessageExpand();
                    } else {
                        message_pullToRefreshLayout.loadmoreFinish(1);
                    }

                    break;
                // Removal from loadedMessages already happened in the delete event handler. This
                // only regroups.
                case HConstant.HANDLER_REFRESH_ADAPTER://删除网络操作之后刷新列表
                    // Both accumulators are reset, so the next delete starts from empty strings.
                    J_msg_id = "";
                    mposition = "";

                    listToexpandable();
                    notifyDataMessageExpand();

                    break;
                case HConstant.HANDLER_FAILTO_DELETE_MESSAGE://删除网络操作失败
                    // On failure, loadedMessages is left as it was; only the accumulators are
                    // reset.
                    J_msg_id = "";
                    mposition = "";
                    ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.networkabnormal));
                    notifyDataMessageExpand();

                    break;
            }
        }
    };

    /**
     * Handles the delete reply. A null body ends the action with no list change. Code 0 removes
     * the stored positions from loadedMessages. Any other code, a JSON error or a failed request
     * goes to the failure step.
     */
    public void onEventMainThread(DeleteMsgBean deleteMsgBean) {
        if (deleteMsgBean.isSuccess) {
            if (deleteMsgBean.returnStr == null) {
                J_msg_id = "";
                mposition = "";
                cancelDialog();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(deleteMsgBean.returnStr);
                    int staus = (Integer) jsonObject.get("code");
                    if (staus == 0) {
                        cancelDialog();
                        // mposition looks like ",7,4,2", so the split gives an empty first element
                        // and the loop starts at 1. The positions are in descending order, so each
                        // removal leaves the later, smaller ones valid.
                        String[] ss = mposition.split(",");
                        for (int i = 1; i < ss.length; i++) {
                            int msg_position = Integer.parseInt(ss[i]);
                            loadedMessages.remove(msg_position);
                        }
                        mHandler.sendEmptyMessage(HConstant.HANDLER_REFRESH_ADAPTER);
                    } else {
                        cancelDialog();
                        //网络数据失败
                        mHandler.sendEmptyMessage(HConstant.HANDLER_FAILTO_DELETE_MESSAGE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancelDialog();
                    mHandler.sendEmptyMessage(HConstant.HANDLER_FAILTO_DELETE_MESSAGE);
                }
            }
        } else {
            // As in the load handler, only these two codes are passed on as a StatusBean.
            if (deleteMsgBean.errorCode == 401 || deleteMsgBean.errorCode == 120073) {
                StatusBean statusBean = new StatusBean();
                statusBean.errorCode = deleteMsgBean.errorCode;
                EventBus.getDefault().post(statusBean);
            }
            cancelDialog();
            mHandler.sendEmptyMessage(HConstant.HANDLER_FAILTO_DELETE_MESSAGE);
        }
    }

    // 处理ExpandableListView 默认展开
    public void DealwithExpandlist() {
        // Expands each group after a regroup and removes the group arrow. Since group clicks are
        // consumed, groups stay open.
        if (messageExpandAdapter != null && messageList != null) {
            for (int i = 0; i < messageExpandAdapter.getGroupCount(); i++) {
                messageList.expandGroup(i);
            }
            messageList.setGroupIndicator(null);
        }
    }

    private void DeleteMsg(int groupPosition, int childPosition) {
        // Both indices are bounds-checked; an out-of-range pair is skipped without adding an id.
        if (expandArrayList.size() > groupPosition) {
            if (expandArrayList.get(groupPosition).size() > childPosition) {

                UMessageBean bean = expandArrayList.get(groupPosition).get(childPosition);
                // Adds a leading comma per item, so two items give ",a,b" for DeleWeb.
                J_msg_id += "," + bean.getJ_msg_id();

                String Msg_id = bean.getMsg_id();
                //执行删除本地操作
                DeleLocalThread mdelethread = new DeleLocalThread(Msg_id);
                mdelethread.start();
            }
        }
    }

    /**
     * Sends every accumulated id in one call; the string still carries its leading comma.
     */
    public void DeleWeb() {
        //调用网络删除
        deleteMsgPresenter.deletemsg(J_msg_id);
    }

    public void cancelSelected() {

        // Returns early if initViews has not yet set these views and the adapter.
        if (check_allNdel == null || msg_cancel == null || msg_edit == null || messageExpandAdapter == null) {
            return;
        }

        // Unlike the dialog's cancel path, this does not show msg_edit itself;
        // notifyDataMessageExpand decides that from the group count.
        check_allNdel.setVisibility(View.GONE);

        messageExpandAdapter.setCheckboxVisible(false);
        messageExpandAdapter.ClearChecked();

        notifyDataMessageExpand();
    }


    /**
     * Edit is offered only when there is at least one group, and cancel is always hidden, so any
     * caller leaves edit mode through here.
     */
    private void notifyDataMessageExpand() {
        messageExpandAdapter.notifyDataSetChanged();
        Utils.printLog("lb", "expandArrayList size=" + expandArrayList.size());
        if (expandArrayList != null && !expandArrayList.isEmpty()) {
            msg_edit.setVisibility(View.VISIBLE);
        } else {
            msg_edit.setVisibility(View.GONE);
        }
        msg_cancel.setVisibility(View.GONE);
    }
}
