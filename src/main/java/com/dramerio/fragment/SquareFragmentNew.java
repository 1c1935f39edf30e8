/*
 * Shows a paged grid of shared square devices and opens a chat-room conversation for a tapped
 * device. A refresh asks SquareDevicePresenter for page 0, and its result comes back as a
 * SquareDeviceBean event; on success that event is passed to mHandler, which ends the pull state
 * and fills squareList for the adapter. Separately, a chat token is requested while not connected.
 * A ChatRoomBean event then brings back a token (used to connect to RongIM), a created room
 * (opened as a conversation) or a user name (masked, cached and saved in shared preferences). The
 * event handlers need the views, adapter and presenters that initview and initData create.
 */
package com.dramerio.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.activity.DeviceSelectActivity;
import com.dramerio.activity.SquareVideoPlayerActivityNew;
import com.dramerio.adapter.DeviceSquareGridViewAdapterNew;
import com.dramerio.common.MyApplication;
import com.dramerio.common.RegHelper;
import com.dramerio.common.RyConnectionStatusListener;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.ChatRoomBean;
import com.dramerio.entity.SquareDeviceBean;
import com.dramerio.entity.SquareDeviceRefreshStateBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.ChatRoomPresenter;
import com.dramerio.presenter.DevicePresenter;
import com.dramerio.presenter.SquareDevicePresenter;
import com.dramerio.xview.xrefreshlistview.PullToRefreshCanPullUpLayout;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dramerio.tallanor.R;

public class SquareFragmentNew extends BaseFragment{

	private SquareDevicePresenter squarePresenter;
	private DevicePresenter devicePresenter;
	private ChatRoomPresenter chatRoomPresenter;
	
	private Handler mHandler;
	
	PullToRefreshCanPullUpLayout pullToRefreshLayout;
	GridView gridView;
	
	private TextView tv_main_title;
	private RelativeLayout empty_square_layout;
	private TextView share_to_square;
	
	private DeviceSquareGridViewAdapterNew adapter;
	List<JDeviceBasic> squareList = new ArrayList<JDeviceBasic>();
	
	/**
	 * Counts failed token requests that were not one of the two forwarded error codes; it is never
	 * reset, so the retry limit holds for the fragment's whole life.
	 */
	int count = 0;
	/**
	 * Becomes true only in the RongIM connect success callback; it stops further token requests
	 * and decides whether a created room opens a conversation.
	 */
	private boolean isConnect;
	//记录当前点击数据的位置
	private int currentPostion = -1;
	
	public static SquareFragmentNew newInstance(String param1, String param2) {
		SquareFragmentNew fragment = new SquareFragmentNew();
		return fragment;
	}

	public SquareFragmentNew() {
		// The handler is built in the constructor, so it runs on the looper of the thread that
		// creates the fragment; list changes made here reach the adapter in a later message pass.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					cancelDialog();
					
					// isRefreshFlag tells which pull state to end. A refresh replaces the list
					// only when the result is non-empty, so an empty or null result keeps the
					// items already shown. A load-more appends the returned page.
					if (isRefreshFlag) {
						pullToRefreshLayout.refreshFinish(0);
						List<JDeviceBasic> list = squarePresenter
								.getSquareDeviceList();
						if (list != null && !list.isEmpty()) {
							squareList.clear();
							
							Utils.printLog("lb", "查询广场列表：长度："+list.size());
							squareList.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						pullToRefreshLayout.loadmoreFinish(0);
						List<JDeviceBasic> more = squarePresenter
								.getSquareDeviceList();
						if (more != null && !more.isEmpty()) {
							squareList.addAll(more);
							adapter.notifyDataSetChanged();
						}
					}

					
					break;
				default:
					break;
				}
				
				super.handleMessage(msg);
			}
			
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initview creates the layout and adapter that the event handlers use,
		// initData creates the presenters and sends the first query, and initRongyunConnect needs
		// chatRoomPresenter from initData.
		view = inflater.inflate(R.layout.fragment_square_new, container, false);
		group = UIHelper.getApp_square_group(getActivity().getApplicationContext());
		initview();
		initData();
		initRongyunConnect();
		addUmengEvent(UmengConfig.square_device_list);
		return view;
	}

	private void initData() {
		squarePresenter = new SquareDevicePresenter();
		devicePresenter = new DevicePresenter();
		chatRoomPresenter = new ChatRoomPresenter();
		// Registered here and unregistered in onDestroy, so events are delivered between
		// onCreateView and onDestroy.
		EventBus.getDefault().register(this);
		showDialog(true);
		refreshList();
		
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	//广场用户名字
	
	private final String mr_url="http://aaa";
	private final String square_video_rongyun_names="square_video_rongyun_names";
	
	//替换用户名显示
	private void saveRongyunUsername(String userid,String username){
		if(stringIsOk(userid) && stringIsOk(username)){
			 // Persists the shown name under the user id so initRongyunUserName can refill the
			 // RongIM cache after the next connect.
			 getActivity().getSharedPreferences(square_video_rongyun_names, Context.MODE_PRIVATE).edit().putString(userid, username).commit();
		}

	}
	
	/**
	 * True only for a non-null, non-empty string.
	 */
	public boolean stringIsOk(String str){
		if(!(str==null)&&!"".equals(str)){
			return true;
		}
		return false;
	}
	
	private void initRongyunUserName(){
		 // Copies every stored id-to-name pair into RongContext's user cache with a fixed avatar
		 // URI, so names show before the provider's lookups return.
		 Map<String, ?> allName = getActivity().getSharedPreferences(square_video_rongyun_names, Context.MODE_PRIVATE).getAll();
		 if(allName!=null){
			 for(String key : allName.keySet()){
				 String name=(String)allName.get(key);
				 if(stringIsOk(key) && stringIsOk(name)){
					 RongContext.getInstance().getUserInfoCache().put(key, new UserInfo(key, name, Uri.parse(mr_url)));
				 }
			 }
		 }
	}

 

	// 转到播放页

	public void failRongyun(boolean isToVideoActivity) {
		ToastUtil.shortToast(getActivity(),getString(R.string.device_square_6));
		
		// The player activity is started with no extras; it relies on the serial number already
		// set through devicePresenter on item click.
		if(isToVideoActivity){
			Intent intent = new Intent(this.getActivity(),
					SquareVideoPlayerActivityNew.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
		}
	}


	private void initview() {
		tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
		tv_main_title.setText((getActivity().getResources().getString(R.string.message_main_1)+getActivity().getResources().getString(R.string.message_main_2)));
		
		pullToRefreshLayout = (PullToRefreshCanPullUpLayout) view.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new SquareRefreshListener());
		
		gridView = (GridView) view.findViewById(R.id.content_view); 
		empty_square_layout = (RelativeLayout) view.findViewById(R.id.empty_square_layout);
		// Tapping the empty view retries both the list query and, if not connected, the token
		// request.
		empty_square_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(true);
				refreshList();
				initRongyunConnect();
			}
		});
		adapter = new DeviceSquareGridViewAdapterNew(getActivity(), squareList);
		gridView.setAdapter(adapter);
		// The grid shows empty_square_layout whenever squareList is empty.
		gridView.setEmptyView(empty_square_layout);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped device's serial number and the position; the position is what
				// the refresh-state event later redraws.
				devicePresenter.setCurrentPayerVideoSN(
						2,
						squareList.get(position).getDeviceSN());
				currentPostion = position;
				
				showDialog(true);
				String roomid = squareList.get(position).getDeviceSN();
				String roomName =squareList.get(position).getDeviceName();
				// 创建聊天室
				String resultChatRoomId = roomid;
		        // The device serial number serves as the room id and its name as the room name;
		        // the outcome arrives as a ChatRoomBean with isCreateRoom set.
		        chatRoomPresenter.createChatRoom(getActivity().getApplicationContext(),
		        		resultChatRoomId, roomName);
			}
		});

		share_to_square = (TextView) view.findViewById(R.id.share_to_square);
		share_to_square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(),
						DeviceSelectActivity.class);
				mIntent.putExtra("type", "Device_To_Share");
				startActivityForResult(mIntent, 1);
			}
		});
		share_to_square.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only for request code 1 returning result code 1 from DeviceSelectActivity.
		if (requestCode == 1 && resultCode == 1) {
			showDialog(true);
			refreshList();
		}
	}

	private void updateSingleRow(GridView gridView, 
			int position) {   
        // Redraws only a cell that is on screen by passing its existing child view to
        // adapter.getView. For example, with first visible 10 and position 12, child 2 is rebound;
        // an off-screen position changes nothing.
        if (gridView != null) {     
            int firstVisiblePosition = gridView.getFirstVisiblePosition(); 
            int lastVisiblePosition = gridView.getLastVisiblePosition();    
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {   
                if (position == i) {  
                    View view = gridView.getChildAt(i - firstVisiblePosition);    
                    adapter.getView(i, view, gridView);   
                    break;   
                }   
            }  
        }   
    } 
	
	public void refreshList() {
		// Resets to page 0 and marks the request as a refresh, so the handler clears and replaces
		// squareList instead of appending.
		isRefreshFlag = true;
		page = 0;

		squarePresenter.QueryVideoSquareDeviceList(group, type, page, pageSize);

	}

	private void loadList() {
		isRefreshFlag = false;
		// The page is raised before the query; a failed SquareDeviceBean lowers it again so the
		// next load asks for the same page.
		page++;

		squarePresenter.QueryVideoSquareDeviceList(group, type, page, pageSize);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	int group = 1;
	int type = 0;
	int page = 0;
	/**
	 * Evaluates to 50 items per page.
	 */
	int pageSize = Integer.valueOf(50);

	boolean isRefreshFlag = true;

	private void initRongyunConnect(){
		if(!isConnect){
			chatRoomPresenter.getChatRoomToken(getActivity().getApplicationContext());
		}
	}

	public class SquareRefreshListener implements PullToRefreshCanPullUpLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
			refreshList();
			initRongyunConnect();
		}

		@Override
		public void onLoadMore(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
			ToastUtil.shortToast(getActivity(),getString(R.string.device_square_5));
			pullToRefreshLayout.loadmoreFinish(0);
		}
		
	}
	
	public void onEventMainThread(SquareDeviceBean bean) {
		
		// On failure the pull state that isRefreshFlag names is ended with code 1; success is
		// passed on to mHandler.
		if (!bean.isSuccess) {
			
			cancelDialog();
			
			showErrorDetail();
			if (isRefreshFlag) {
				pullToRefreshLayout.refreshFinish(1);
			} else {
				page--;
				pullToRefreshLayout.loadmoreFinish(1);
			}
			
		} else {
			mHandler.sendEmptyMessage(1);
		}
		
		Utils.printLog("lb", "page:"+page);
	}
	
	/**
	 * 广场刷新人数
	 * @param square
	 */
	public void onEventMainThread(SquareDeviceRefreshStateBean square) {
		if(square != null && square.refresh){
			Utils.printLog("lb", "square==onEventMainThread==refresh=====");
			// The bounds check keeps updateSingleRow from using a position left over from an
			// earlier, longer list.
			if(squareList != null && squareList.size() > 0 && currentPostion >= 0 && currentPostion < squareList.size()){
				updateSingleRow(gridView, currentPostion);
			}
		}
	}

	/**
	 * 接收建立融云聊天室结果
	 * 
	 * @param chatRoomBean
	 */
	public void onEventMainThread(ChatRoomBean chatRoomBean) {
		cancelDialog();
		// The three flags are tested in order, token, created room, user name, and only the first
		// true one is handled.
		if(chatRoomBean.isGetRoomToken){
			Utils.printLog("lb",chatRoomBean.isSuccess+",resultChatRoomToken="+chatRoomBean.resultChatRoomToken);
			if(!chatRoomBean.isSuccess){
				// These two error codes are re-posted as a StatusBean for another subscriber to
				// handle, and no retry is made.
				if((chatRoomBean.errorcode==401) || (chatRoomBean.errorcode == 120073)){
					StatusBean statusBean = new StatusBean();
					statusBean.errorCode=chatRoomBean.errorcode;
					EventBus.getDefault().post(statusBean);
				}else {
					count++;
					//发起请求获取RongyunToken
					if((chatRoomBean.resultChatRoomToken==null || "".equals(chatRoomBean.resultChatRoomToken)) && count <=2){
						initRongyunConnect();
						return;
					}
				}
			}else{
				if (chatRoomBean.resultChatRoomToken != null
						&& !"".equals(chatRoomBean.resultChatRoomToken)) {

					if (!isConnect) {
						// connect to rongcloud
						RongIM.connect(chatRoomBean.resultChatRoomToken,
								new RongIMClient.ConnectCallback() {

									@Override
									public void onTokenIncorrect() {
										Utils.printLog("lb",
												"------onTokenIncorrect----");
									}

									@Override
									public void onSuccess(String userId) {
										Utils.printLog("lb", "------onSuccess----"
												+ userId);

										isConnect = true;
										InputProvider.ExtendProvider[] provider = {
												new ImageInputProvider(
														RongContext.getInstance()),// 图片
												new CameraInputProvider(
														RongContext.getInstance()),// 相机

										};
										if (RongIM.getInstance() != null) {
											RongIM.getInstance()
													.resetInputExtensionProvider(
															Conversation.ConversationType.CHATROOM,
															provider);
										}

										if (RongIM.getInstance() != null
												&& RongIM.getInstance()
														.getRongIMClient() != null) {
											RongIM.getInstance().getRongIMClient()
													.setConnectionStatusListener(
															new RyConnectionStatusListener(
																	getActivity()
																			.getApplicationContext()));
										}

										// The provider returns null at once and asks the presenter
										// for the name; the answer comes back as an isGetUserName
										// ChatRoomBean, which fills the cache.
										RongIM.setUserInfoProvider(
												new RongIM.UserInfoProvider() {
													@Override
													public UserInfo getUserInfo(
															final String userid) {
														Utils.printLog("lb", "userid="
																+ userid);

														chatRoomPresenter
																.getUsernameByUserId(
																		MyApplication.getInstance(),
																		userid);
														return null;
													}
												}, true);
										initRongyunUserName();
									}

									@Override
									public void onError(
											RongIMClient.ErrorCode errorCode) {
										Utils.printLog("lb", "------onError----"
												+ errorCode);
									}
								});
					}

				} 

			} 
		} else if (chatRoomBean.isCreateRoom) {
			// 创建房间
			Utils.printLog("lb","------create room----"+chatRoomBean.isSuccess);
			if (chatRoomBean.isSuccess) {
				// Without a connection the conversation cannot open, so failRongyun shows a toast
				// and opens the player instead.
				if (isConnect) {
					RongIM.getInstance().startConversation(
							getActivity(),
							Conversation.ConversationType.CHATROOM,
							chatRoomBean.room_id, chatRoomBean.room_name);
				} else{
			       failRongyun(true);
			    }
			} else {
				if((chatRoomBean.errorcode==401) || (chatRoomBean.errorcode == 120073)){
					StatusBean statusBean = new StatusBean();
					statusBean.errorCode=chatRoomBean.errorcode;
					EventBus.getDefault().post(statusBean);
				}else {
                   failRongyun(true);
				}
			}
		} else if (chatRoomBean.isGetUserName) {
			if (chatRoomBean.isSuccess){
				if (chatRoomBean.resultChatRoomUser_name != null
						&& !"".equals(chatRoomBean.resultChatRoomUser_name)) {
					Utils.printLog("lb",chatRoomBean.resultChatRoomUser_name);
					String name=chatRoomBean.resultChatRoomUser_name;
					// Names shorter than 7 characters are kept as they are.
					if(name!=null && name.length()>=7){
						if (RegHelper.isCellphone(name)) {
							// Keeps the first three and last four characters, e.g. 12345678901
							// becomes 123****8901.
							name=name.substring(0, 3)+ "****"	+ name.substring(name.length()-4, name.length());
						} else if (RegHelper.isEmail(name)){
							name=name.substring(0, Math.max(0, Math.min(3, name.indexOf('@') - 1)))+"****"+name.substring(name.indexOf('@'),name.length());
						}
					}
					// The masked name is both persisted and cached, so later sessions show the
					// same masked form.
					saveRongyunUsername(chatRoomBean.user_id, name);
					RongContext.getInstance().getUserInfoCache().put(chatRoomBean.user_id, new UserInfo(chatRoomBean.user_id, name, Uri.parse(mr_url)));
				}
			}else{
				if ((chatRoomBean.errorcode == 401) || (chatRoomBean.errorcode == 120073)) {
					StatusBean statusBean = new StatusBean();
					statusBean.errorCode = chatRoomBean.errorcode;
					EventBus.getDefault().post(statusBean);
				}
			}
		}
	}
}
