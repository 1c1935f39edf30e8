/*
 * Clears every stored message in two message databases when the fragment is created, then shows a
 * menu whose entries open the message screens. Each tap first broadcasts a notice to the main
 * activity's receiver, then opens the screen for the tapped entry and logs an analytics event for
 * two of them. The view must be built by initViews before any click can arrive, since the layout
 * fields are only assigned there.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.activity.DeviceSelectActivity;
import com.dramerio.activity.DiscoverMoveActivity;
import com.dramerio.activity.DiscoverMsgActivity;
import com.dramerio.common.UIHelper;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.jpush.databases.UDbUtils;

import dramerio.tallanor.R;

public class MessageFragmentNew extends BaseFragment implements View.OnClickListener {

	private RelativeLayout discover_msg_layout, discover_move_layout,
			discover_cloud_layout, discover_device_share_layout;
	private TextView tv_main_title;

	public static MessageFragmentNew newInstance(String param1, String param2) {
		MessageFragmentNew fragment = new MessageFragmentNew();
		return fragment;
	}

	public MessageFragmentNew() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, so the messages are wiped each time this fragment is created, before
		// its view exists; getActivity() is already attached at this stage.
		deleteAllMessageAboutDb();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is not declared here, so it is the field inherited from BaseFragment; initViews
		// receives the same object.
		view=inflater.inflate(R.layout.fragment_message_new, container, false);
		initViews(view);
		// Logs the message_main analytics event each time the view is rebuilt, not only on first
		// creation.
		addUmengEvent(UmengConfig.message_main);
		return view;
	}

	// 删除移动侦测消息库和其他消息库中的所有信息
	private void deleteAllMessageAboutDb() {
		// Each database gets its own UDbUtils built from the file name Utils derives for this
		// activity, and delMessageLists clears that one database.
		String move_dbName = Utils.getMoveMessageDbFileName(getActivity());
		new UDbUtils(getActivity(), move_dbName).delMessageLists();
		String other_dbName = Utils.getOhtherMessageDbFileName(getActivity());
		new UDbUtils(getActivity(), other_dbName).delMessageLists();
	}

	private void initViews(View view) {
		tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
		tv_main_title.setText(getActivity().getResources().getString(
				R.string.message_main_3));
		// These casts assume the layout declares the four ids as RelativeLayout; another view type
		// would throw ClassCastException here.
		discover_msg_layout = (RelativeLayout) view
				.findViewById(R.id.discover_msg_layout);
		discover_move_layout = (RelativeLayout) view
				.findViewById(R.id.discover_move_layout);
		discover_cloud_layout = (RelativeLayout) view
				.findViewById(R.id.discover_cloud_layout);
		discover_device_share_layout = (RelativeLayout) view
				.findViewById(R.id.discover_device_share_layout);
		// Listeners are attached before the visibility checks below, so a hidden entry keeps its
		// listener but cannot be tapped.
		discover_msg_layout.setOnClickListener(this);
		discover_move_layout.setOnClickListener(this);
		discover_cloud_layout.setOnClickListener(this);
		discover_device_share_layout.setOnClickListener(this);
		// The cloud entry shows only in the TallaNor app. The device share entry is always hidden, so
		// its listener never fires.
		if (UIHelper.isTallaNorApp(getActivity())) {
			discover_cloud_layout.setVisibility(View.VISIBLE);
		} else {
			discover_cloud_layout.setVisibility(View.GONE);
		}
		discover_device_share_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Every click, whichever entry it hits, first notifies MainActivity's MyReceiver with
		// receivePushMessage false. The action is the package name plus ".MainActivity.MyReceiver", so the
		// receiver must register exactly that string.
		Intent broadcase = new Intent();
		broadcase.setAction(getActivity().getPackageName()
				+ ".MainActivity.MyReceiver");
		Bundle mybundle = new Bundle();
		mybundle.putBoolean("receivePushMessage", false);
		broadcase.putExtras(mybundle);
		// 将数据发送给MainActivity的内部类类MyReceiver类
		getActivity().sendBroadcast(broadcase);
		// Ids without a case, such as the device share entry, only send the broadcast above and
		// open nothing.
		switch (v.getId()) {

		case R.id.discover_msg_layout:
			Intent msg_it = new Intent(getActivity(), DiscoverMsgActivity.class);
			startActivity(msg_it);
			addUmengEvent(UmengConfig.message_other);
			break;
		case R.id.discover_move_layout:
			Intent move_it = new Intent(getActivity(),
					DiscoverMoveActivity.class);
			startActivity(move_it);
			addUmengEvent(UmengConfig.message_motion);
			break;
		case R.id.discover_cloud_layout:
			Intent cloud_it = new Intent(getActivity(),
					DeviceSelectActivity.class);
			// The string extra "type" with value "Buy_Cloud" is left for DeviceSelectActivity to
			// read; unlike the other two entries, no analytics event is logged here.
			cloud_it.putExtra("type", "Buy_Cloud");
			startActivity(cloud_it);
			break;

		}
	}
}
