/*
 * Shows one cell per channel of a recorder in a grid and opens the player or the settings screen
 * from it. The channel count comes from the launching intent, and the per-channel state comes from
 * DevicePresenter's channel mask. initView builds that state string through initChannelState
 * before it creates the adapter, because the adapter takes the string when it is constructed. A
 * tap on a cell passes its 1-based channel number and online flag to VideoPlayerActivity. The
 * settings button forwards the launching intent's extras to DeviceSettingActivity.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.adapter.NvrDeviceGridViewAdapter;
import com.dramerio.common.ToastUtil;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DevicePresenter;
import com.dramerio.presenter.VideoPresenter;

import dramerio.tallanor.R;

@Deprecated
public class NvrDeviceActivity extends AbstractBaseActivity implements View.OnClickListener {

	private GridView deviceList;
	private ImageView device_setting;
	/**
	 * Read from the "channelnumber" extra; a value below 1 makes onCreate show a toast and close
	 * the screen.
	 */
	private int channelnumber;

	private DevicePresenter devicePresenter;
	private VideoPresenter videoPresenter;
	/**
	 * Holds one character per channel, with '0' meaning offline. It is filled by initChannelState
	 * and read on every grid tap.
	 */
	private String channlestate = "";

	private NvrDeviceGridViewAdapter adapter;

	private RelativeLayout empty_square_layout;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_nvr);
		EventBus.getDefault().register(this);
		channelnumber = getIntent().getIntExtra("channelnumber", -1);
		// A missing extra gives the default -1, so a missing extra and an explicit 0 both take
		// this path.
		if (channelnumber < 1) {
			ToastUtil.shortToast(NvrDeviceActivity.this, getString(R.string.nvr_channel_num2));
			finish();
		}
		devicePresenter = new DevicePresenter();
		videoPresenter = new VideoPresenter();

		initView();
		initData();
	}

	private void initData() {

	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Request code 1 is the one used when the grid opens VideoPlayerActivity, so returning
		// from the player redraws the cells.
		if (request == 1) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {

		device_setting = (ImageView) findViewById(R.id.device_setting);
		deviceList = (GridView) findViewById(R.id.device_list);
		empty_square_layout = (RelativeLayout) findViewById(R.id.empty_square_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		// Must run before the adapter is built, since the adapter receives channlestate as it is
		// at construction.
		initChannelState();
		adapter = new NvrDeviceGridViewAdapter(this, channelnumber, channlestate, videoPresenter.getDeviceSN());

		deviceList.setEmptyView(empty_square_layout);
		deviceList.setAdapter(adapter);

		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NvrDeviceActivity.this, VideoPlayerActivity.class);
				// Grid positions are 0-based and the player expects 1-based channels, so position
				// 0 becomes channel 1.
				intent.putExtra("channelIndex", position + 1);
				// Any mask character other than "0" counts as online. For example, with mask
				// "1010", position 2 reads "1" and is sent as online. With an empty mask no
				// is_online extra is added.
				if (!TextUtils.isEmpty(channlestate) && channlestate.length() > 0) {
					String sub = channlestate.substring(position, position + 1);
					if (!"0".equals(sub)) {
						intent.putExtra("is_online", true);
					} else {
						intent.putExtra("is_online", false);
					}
				}
				intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
				startActivityForResult(intent, 1);

			}
		});
		device_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NvrDeviceActivity.this, DeviceSettingActivity.class);

				intent.putExtra("versionname", getIntent().getStringExtra("versionname"));
				intent.putExtra("devicename", getIntent().getStringExtra("devicename"));
				// Forwarded from the "channelnum" extra with default 0, not from the
				// "channelnumber" value checked in onCreate.
				intent.putExtra("channelnum", getIntent().getIntExtra("channelnum", 0));
				intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
				intent.putExtra("isnvr", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * A mask of length 0 or 1 is replaced by one '0' per channel. For example, channelnumber 4
	 * gives "0000", so every cell shows offline.
	 */
	private void initChannelState() {
		channlestate = devicePresenter.getChannelMask();
		if (TextUtils.isEmpty(channlestate) || channlestate.length() <= 1) {
			channlestate = "";
			for (int i = 0; i < channelnumber; i++) {
				channlestate += "0";
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(Object device) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

}
