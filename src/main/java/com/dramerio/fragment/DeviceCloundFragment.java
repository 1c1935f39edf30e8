/*
 * Shows and changes cloud storage for one channel. onCreate registers with EventBus, requests the
 * current state from CloundInfoPresenter and loads the selectable rates from VideoPresenter. The
 * CloundInfoBean reply decides whether the rate list and retention days are shown. A rate picked
 * through the DeviceCloundListener callback is stored and re-arms the save button, which calls
 * enableClound with the channel given to setChannelNum. Turning the SwitchView off by touch calls
 * closeClound. Enable and close results arrive as events that only show a toast or the error
 * detail.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.adapter.NewRatesAdapter;
import com.dramerio.adapter.listener.DeviceCloundListener;
import com.dramerio.common.ToastUtil;
import com.dramerio.entity.CloseCloundBean;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.EnableCloundBean;
import com.dramerio.entity.RateBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.CloseCloundPresenter;
import com.dramerio.presenter.CloundInfoPresenter;
import com.dramerio.presenter.EnableCloundPresenter;
import com.dramerio.presenter.VideoPresenter;
import com.dramerio.xview.SwitchView;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

/**
 * 云存
 */
public class DeviceCloundFragment extends BaseFragment implements View.OnClickListener, DeviceCloundListener, SwitchView.onChangeListener {
	private View view;
	private List<RateBean> ratelist = new ArrayList<RateBean>();
	TextView save;// 确定保存
	private TextView clound_day;
	private Button save_clound;// 下方按钮
	ListView list;
	NewRatesAdapter newRatesAdapter;
	/**
	 * -1 means no rate has been picked in this screen yet. The save button and the switch handler
	 * both test for it.
	 */
	private int rate = -1;
	/**
	 * -1 until setChannelNum is called. Enable and close requests are skipped while it is
	 * negative.
	 */
	private int channelnum = -1;
	/**
	 * Greater than 0 means cloud storage is on, as reported by the last successful info reply.
	 */
	private int isClound = 0;
	private int uploadRate = 0;
	private int day = 1;
	private ImageView imgback;
	private LinearLayout clound_title;
	private EnableCloundPresenter enableCloundPresenter;
	private VideoPresenter videoPresenter;
	private CloseCloundPresenter closeCloundPresenter;
	private CloundInfoPresenter cloundInfoPresenter;

	RelativeLayout save_days_layout;
	SwitchView switchview;

	public static DeviceCloundFragment newInstance() {
		DeviceCloundFragment deviceCloundFragment = new DeviceCloundFragment();
		return deviceCloundFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		videoPresenter = new VideoPresenter();
		enableCloundPresenter = new EnableCloundPresenter();
		closeCloundPresenter = new CloseCloundPresenter();
		cloundInfoPresenter = new CloundInfoPresenter();
		showDialog(true);
		cloundInfoPresenter.getCloundInfo();
		ratelist = videoPresenter.getRateList();
	}

	/**
	 * @description 云存信息
	 */
	public void onEventMainThread(final CloundInfoBean cloundInfoBean) {
		// The progress dialog opened in onCreate is closed here, whatever the reply says.
		cancelDialog();
		if (cloundInfoBean != null) {
			if (cloundInfoBean.isSuccess) {
				isClound = cloundInfoBean.iIsClound;
				uploadRate = cloundInfoBean.iUpLoadRate;
				// iCycle is divided as a count of seconds. For example, 604800 / 86400 = 7 days,
				// and because the division is integer, 129600 (a day and a half) shows as 1.
				day = cloundInfoBean.iCycle / (3600 * 24);
			} else {
				showErrorDetail();
			}
			// This runs even after a failed reply. isClound then keeps its previous value, which
			// is 0 at first, so a failure shows the "not opened" text.
			if (isClound > 0) {
				newRatesAdapter = new NewRatesAdapter(getActivity(), ratelist, this);
				// Marks the rate the server reports as already in use.
				newRatesAdapter.setFlag(uploadRate);
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				list.setAdapter(newRatesAdapter);
				list.setVisibility(View.VISIBLE);
				save_days_layout.setVisibility(View.VISIBLE);
				clound_day.setText(day + getActivity().getResources().getString(R.string.day));
				TextView tv = new TextView(getActivity());
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(llp);
				llp.setMargins(36, 0, 0, 0);
				tv.setText(getResources().getString(R.string.message_device_setting_10));
				tv.setTextSize(17);
				clound_title.addView(tv);
			} else {
				TextView tv = new TextView(getActivity());
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(llp);
				tv.setText(getResources().getString(R.string.didnotopenthisservice));
				tv.setTextSize(17);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				clound_title.addView(tv);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cloud_save, container, false);
		save = (TextView) view.findViewById(R.id.header_save);
		clound_day = (TextView) view.findViewById(R.id.clound_day);
		list = (ListView) view.findViewById(R.id.cloud_list);
		// The selected state stands for "nothing to save": deviceclound clears it when a new rate
		// is picked, and a successful enable sets it again.
		list.setClickable(false);
		save_clound = (Button) view.findViewById(R.id.save_clound);
		save_clound.setSelected(true);
		save_clound.setOnClickListener(this);
		save_days_layout = (RelativeLayout) view.findViewById(R.id.save_days_layout);

		imgback = (ImageView) view.findViewById(R.id.imgback);
		clound_title = (LinearLayout) view.findViewById(R.id.clound_title);
		imgback.setOnClickListener(this);

		switchview = (SwitchView) view.findViewById(R.id.device_detail_clound);
		switchview.setOnChanged(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EnableCloundBean enableCloundBean) {
		if (enableCloundBean.isSuccess) {
			ToastUtil.shortToast(getActivity(), getResources().getString(R.string.openedclound));
			// After a successful enable the button stays selected and unclickable until a
			// different rate is picked.
			save_clound.setSelected(true);
			save_clound.setClickable(false);
		} else {
			showErrorDetail();
		}
	}

	public void onEventMainThread(CloseCloundBean closeCloundBean) {
		if (closeCloundBean.isSuccess) {
			ToastUtil.shortToast(getActivity(), getResources().getString(R.string.closedclound));
		} else {
			showErrorDetail();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgback:
			getActivity().onBackPressed();
			break;
		case R.id.save_clound:
			// Both a picked rate and a known channel are needed; otherwise the tap does nothing.
			if (rate >= 0 && channelnum >= 0) {
				enableCloundPresenter.enableClound(channelnum, rate);
			}
			break;
		default:
			break;
		}
	}

	public void setChannelNum(int channelnum) {
		this.channelnum = channelnum;
	}

	@Override
	public void deviceclound(int rate) {
		// Picking the same rate again changes nothing, so the button is re-armed only on a real
		// change.
		if (this.rate != rate) {
			this.rate = rate;
			save_clound.setSelected(false);
			save_clound.setClickable(true);
		}
	}

	@Override
	public void OnChanged(SwitchView v, boolean checkState, boolean touched) {
		if (checkState) {
			newRatesAdapter = new NewRatesAdapter(getActivity(), ratelist, this);
			// The rate picked in this screen wins over the server's. For example, with rate -1 and
			// uploadRate 2, the flag is 2.
			newRatesAdapter.setFlag(rate >= 0 ? rate : uploadRate);
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list.setAdapter(newRatesAdapter);
			list.setVisibility(View.VISIBLE);
			save_days_layout.setVisibility(View.VISIBLE);
			save_clound.setVisibility(View.VISIBLE);
		} else {
			list.setVisibility(View.GONE);
			save_clound.setVisibility(View.GONE);
			save_days_layout.setVisibility(View.GONE);
			// Only a user touch with a known channel sends the close request. Switching off
			// without a touch only hides the controls.
			if (channelnum >= 0 && touched) {
				closeCloundPresenter.closeClound(channelnum);
			}
			// Leaves the save button armed so the service can be enabled again after switching
			// back on.
			save_clound.setSelected(false);
			save_clound.setClickable(true);
		}
	}
}
