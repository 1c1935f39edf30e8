/*
 * Shows and edits one device's alarm settings. These are a master alarm switch, two sensitivity
 * switches (JMDT and JVOX), each with a three-level picker, and up to five alarm time periods.
 * Commands go out through DeviceDetailPresenter and JAlarmSettingPresenter. Results come back as
 * EventBus events, handled by the onEventMainThread overloads, which update the widgets and cache
 * the values through CacheManager. On creation the screen is first filled from that cache, then
 * refreshed from the device. Build it with newInstance, so that alarmstate, alarmchannel and
 * deviceSn are set before onCreateView runs.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.model.machinecontrol.lg.JMDT;
import com.tallanor.client.model.machinecontrol.lg.JVOX;
import com.tallanor.client.sdk.JAlarmSetting;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.adapter.YdzcMgdAdapter;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.MyAlarmComparator;
import com.dramerio.common.TimeUtil;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.AlarmSettingBean;
import com.dramerio.entity.DeviceAlarmStateBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DeviceSwitchStateBean;
import com.dramerio.entity.MDTsensitivityBean;
import com.dramerio.entity.VOXsensitivityBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.JAlarmSettingPresenter;
import com.dramerio.presenter.SquareDevicePresenter;
import com.dramerio.xview.UISwitchButton;
import com.dramerio.xview.xalertdialog.AlertDialogShareTime;
import com.dramerio.xview.xalertdialog.AlertDialogTime;
import com.dramerio.xview.xalertdialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dramerio.tallanor.R;

public class Open_ydbj_fragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Only iChannelId is used: newInstance sets it, and the time dialog reads it as the channel of
	 * each new period.
	 */
	DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

	private ImageView imgBack;
	public LinearLayout time_layout;
	private RelativeLayout rel_addtime_layout;
	private RelativeLayout rel_syzcmgd;
	private RelativeLayout rel_ydzcmgd;
	private ImageView img_ydzcmgd_arrow;
	private ImageView img_sy_ydzcmgd_arrow;
	private ListView lv_ydzcmgd_list;
	private ListView lv_syzcmgd_list;
	private TextView tv_ydzcmgd_select;
	private TextView tv_sy_ydzcmgd_select;
	private RelativeLayout rel_open_ydbj_switch;
	private RelativeLayout rel_open_syzc_switch;
	private RotateAnimation rotateAnimation;
	private RotateAnimation rotateAnimation2;
	private YdzcMgdAdapter ydzcMgdAdapter;
	private YdzcMgdAdapter sy_ydzcMgdAdapter;
	/**
	 * Three picker labels added in initView. The list position is the sensitivity level (0 = HIGH,
	 * 1 = MIDDLE, 2 = LOW), and both adapters share this same list.
	 */
	private List<String> allMgds = new ArrayList<String>();
	public LinearLayout lay_syzcmgd_list;
	public LinearLayout lay_ydzcmgd_list;
	UISwitchButton btn_open_ydbj_switch;
	UISwitchButton btn_open_syzc_switch;
	UISwitchButton btn_open_wiperSwitch;
	/**
	 * Mirrors the state of btn_open_ydbj_switch. It decides which switchControl is sent with a
	 * JMDT sensitivity change and whether that picker is visible; syzc_flag does the same for
	 * JVOX.
	 */
	public boolean ydzc_flag = false;
	public boolean syzc_flag = false;

	private RelativeLayout rel_bjsd;

	public LinearLayout lay_all_ydbj;
	public LinearLayout lay_all_sybj;
	public LinearLayout lay_all_bjsd;
	/**
	 * String forms of a switch state, sent to the presenter and cached. OPEN is also parsed as the
	 * int 1 to compare with alarmstate.
	 */
	public static final String OPEN = "1";
	public static final String CLOSE = "0";
	/**
	 * Sensitivity values matching picker positions 0, 1 and 2. A cached or reported value equal to
	 * none of them leaves the selection as it was.
	 */
	public static final int HIGH = 30;
	public static final int MIDDLE = 20;
	public static final int LOW = 10;
	/**
	 * Suffixes of per-device cache keys. initLgSwitchAndValue reads them through this., because
	 * its locals shadow these names.
	 */
	public static final String vox_switchControl = "vox_switchControl";
	public static final String vox_value = "vox_value";
	public static final String jmt_value = "jmt_value";
	public static final String jmt_switchControl = "jmt_switchControl";

	/**
	 * Every cache key is prefixed with deviceSn, so each device keeps its own alarm list,
	 * sensitivities and master switch.
	 */
	public static final String ydbjAlarmList = "ydbjAllAlarmList";
	public static final String ydbjZongKaiGuang = "ydbjZongKaiGuang";
	private DeviceDetailPresenter deviceDetailPresenter;
	private JAlarmSettingPresenter alarmSettingPresenter;

	/**
	 * Interval set on every period added from the time dialog.
	 */
	public static final int interval_time = 120;

	/**
	 * Last sensitivity read from the device. While null, opening a picker or calling queryLg sends
	 * a query; once set, no further query is made.
	 */
	public JMDT jMDT;
	public JVOX jVOX;
	/**
	 * Master switch state, 1 on and 0 off. It starts from newInstance, is replaced by the cached
	 * value and by successful DeviceSwitchStateBean events, and is posted in onDestroy.
	 */
	int alarmstate;
	int alarmchannel;

	String deviceSn;
	public LinearLayout lay_open_detect_msg;
	UISwitchButton btn_open_detect_msg_switch;
	public boolean detect_msg_flag = false;

	/**
	 * In-memory copy of the time periods, kept sorted by MyAlarmComparator. Its size decides
	 * whether the add row is shown, which happens only below five.
	 */
	ArrayList<JAlarmSetting> listAllAlarm = new ArrayList<JAlarmSetting>();
	/**
	 * Held true while a query result is applied. The setChecked calls in setMdtSwitch/setVoxSwitch
	 * then reach onCheckedChanged without sending a set command back to the device.
	 */
	private boolean isQueryMDTing = false;
	private boolean isQueryVOXing = false;
	private boolean isQueryDetectMsging = false;

	/**
	 * Static, so it is shared by all instances of this fragment. onClick checks it to avoid
	 * stacking a second time dialog, and onDestroy clears it.
	 */
	static AlertDialogTime timeDialog;

	/**
	 * deviceSn is taken from SquareDevicePresenter at creation, and every cache key below depends
	 * on it. The channel is stored both in alarmchannel (for enable/disable) and in deviceInfoBean
	 * (for new periods).
	 */
	public static Open_ydbj_fragment newInstance(int alarmstate,
			int alarmchannel) {
		Open_ydbj_fragment open_ydbj_fragment = new Open_ydbj_fragment();
		open_ydbj_fragment.alarmstate = alarmstate;
		open_ydbj_fragment.alarmchannel = alarmchannel;
		open_ydbj_fragment.deviceInfoBean.iChannelId = alarmchannel;
		SquareDevicePresenter squareDevicePresenter = new SquareDevicePresenter();
		open_ydbj_fragment.deviceSn = squareDevicePresenter.getCurrentDeviceSN();
		return open_ydbj_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is the BaseFragment field that initView reads from, so it must be inflated first.
		view = inflater.inflate(R.layout.activity_open_ydb, container, false);
		initView();
		return view;
	}

	/**
	 * Order matters here. Switches are reset and restored from cache before their listeners are
	 * attached and before deviceDetailPresenter exists, so restoring sends nothing to the device.
	 * The presenters and the EventBus registration come before setAlarmSwitchState, which issues
	 * the first requests.
	 */
	private void initView() {
		rel_bjsd = (RelativeLayout) view.findViewById(R.id.rel_bjsd);
		imgBack = (ImageView) view.findViewById(R.id.imgBack);
		lay_all_ydbj = (LinearLayout) view.findViewById(R.id.lay_all_ydbj);
		lay_all_sybj = (LinearLayout) view.findViewById(R.id.lay_all_sybj);
		lay_all_bjsd = (LinearLayout) view.findViewById(R.id.lay_all_bjsd);
		lay_open_detect_msg = (LinearLayout) view.findViewById(R.id.lay_open_detect_msg);

		btn_open_ydbj_switch = (UISwitchButton) view
				.findViewById(R.id.btn_open_ydbj_switch);
		
		btn_open_syzc_switch = (UISwitchButton) view
				.findViewById(R.id.btn_open_syzc_switch);
		btn_open_wiperSwitch = (UISwitchButton) view
				.findViewById(R.id.btn_open_wiperSwitch);
		
		btn_open_detect_msg_switch = (UISwitchButton) view
				.findViewById(R.id.btn_open_detect_msg_switch);
		
		// 报警时间段
		time_layout = (LinearLayout) view.findViewById(R.id.time_layout);
		rel_addtime_layout = (RelativeLayout) view
				.findViewById(R.id.rel_addtime_layout);

		img_ydzcmgd_arrow = (ImageView) view
				.findViewById(R.id.img_ydzcmgd_arrow);
		img_sy_ydzcmgd_arrow = (ImageView) view
				.findViewById(R.id.img_sy_ydzcmgd_arrow);
		// rotateAnimation turns the arrow when a picker list opens and rotateAnimation2 when it
		// closes. Both share one LinearInterpolator for a constant speed.
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				getActivity(), R.anim.reverse_anim);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation2 = (RotateAnimation) AnimationUtils.loadAnimation(
				getActivity(), R.anim.reverse_anim2);
		rotateAnimation2.setInterpolator(lir);
		rel_ydzcmgd = (RelativeLayout) view.findViewById(R.id.rel_ydzcmgd);
		rel_open_ydbj_switch = (RelativeLayout) view
				.findViewById(R.id.rel_open_ydbj_switch);
		lay_ydzcmgd_list = (LinearLayout) view
				.findViewById(R.id.lay_ydzcmgd_list);
		lv_ydzcmgd_list = (ListView) view.findViewById(R.id.lv_ydzcmgd_list);
		tv_ydzcmgd_select = (TextView) view
				.findViewById(R.id.tv_ydzcmgd_select);
		// The order of these three labels fixes the mapping from position to HIGH/MIDDLE/LOW used
		// throughout.
		allMgds.add(getString(R.string.message_motion_zhence9));
		allMgds.add(getString(R.string.message_motion_zhence10));
		allMgds.add(getString(R.string.message_motion_zhence11));
		ydzcMgdAdapter = new YdzcMgdAdapter(getActivity(), allMgds);
		lv_ydzcmgd_list.setAdapter(ydzcMgdAdapter);
		lv_ydzcmgd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Changing the level keeps the current switch state by sending ydzc_flag as
				// switchControl. For example, tapping position 1 while the switch is on sends
				// value "20" with "1". The position is passed along and comes back as
				// currentPostion in the result event.
				String switchControl = CLOSE;
				if (ydzc_flag) {
					switchControl = OPEN;
				}
				String value = "";
				if (position == 0) {
					value = HIGH + "";
				} else if (position == 1) {
					value = MIDDLE + "";
				} else if (position == 2) {
					value = LOW + "";
				}
				deviceDetailPresenter.setMDTSensitivity(value, switchControl,
						position);
			}
		});

		rel_syzcmgd = (RelativeLayout) view.findViewById(R.id.rel_syzcmgd);
		rel_open_syzc_switch = (RelativeLayout) view
				.findViewById(R.id.rel_open_syzc_switch);
		lay_syzcmgd_list = (LinearLayout) view
				.findViewById(R.id.lay_syzcmgd_list);
		lv_syzcmgd_list = (ListView) view.findViewById(R.id.lv_syzcmgd_list);
		tv_sy_ydzcmgd_select = (TextView) view
				.findViewById(R.id.tv_sy_ydzcmgd_select);

		sy_ydzcMgdAdapter = new YdzcMgdAdapter(getActivity(), allMgds);
		lv_syzcmgd_list.setAdapter(sy_ydzcMgdAdapter);
		// Same mapping as the JMDT picker, applied to the JVOX setting and syzc_flag.
		lv_syzcmgd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String switchControl = CLOSE;
				if (syzc_flag) {
					switchControl = OPEN;
				}
				String value = "";
				if (position == 0) {
					value = HIGH + "";
				} else if (position == 1) {
					value = MIDDLE + "";
				} else if (position == 2) {
					value = LOW + "";
				}
				deviceDetailPresenter.setVOXSensitivity(value, switchControl,
						position);
			}
		});

		// Cleared while no listener is attached, so no onCheckedChanged fires here.
		btn_open_ydbj_switch.setChecked(false);
		btn_open_syzc_switch.setChecked(false);
		btn_open_wiperSwitch.setChecked(false);

		btn_open_detect_msg_switch.setChecked(false);

		// Every section stays hidden until the master state below is known.
		lay_all_ydbj.setVisibility(View.GONE);
		lay_all_sybj.setVisibility(View.GONE);
		lay_all_bjsd.setVisibility(View.GONE);
		lay_open_detect_msg.setVisibility(View.GONE);

		// A cached master state overrides the one passed to newInstance. The empty default means
		// nothing is cached for this deviceSn yet, and skipping it avoids parseInt on an empty
		// string.
		if (!"".equals(getZongKaiGuangtoSharedPreference())) {
			alarmstate = Integer.parseInt(getZongKaiGuangtoSharedPreference());
		}

		// With the master switch on, the cached sensitivities and periods are shown at once. The
		// setChecked calls inside run before any listener or presenter exists.
		if (alarmstate == Integer.parseInt(OPEN)) {
			btn_open_wiperSwitch.setChecked(true);
			setAllVisibleOrGone(true);
			initLgSwitchAndValue();
			initAlarmSeting();
		}
		btn_open_ydbj_switch.setOnCheckedChangeListener(this);
		btn_open_syzc_switch.setOnCheckedChangeListener(this);
		btn_open_wiperSwitch.setOnCheckedChangeListener(this);
		btn_open_detect_msg_switch.setOnCheckedChangeListener(this);
		rel_addtime_layout.setOnClickListener(this);
		rel_syzcmgd.setOnClickListener(this);
		rel_ydzcmgd.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		// Flags are read back from the switches after the cache restore, so each flag matches its
		// switch.
		ydzc_flag = btn_open_ydbj_switch.isChecked();
		syzc_flag = btn_open_syzc_switch.isChecked();
		detect_msg_flag = btn_open_detect_msg_switch.isChecked();

		deviceDetailPresenter = new DeviceDetailPresenter();

		alarmSettingPresenter = new JAlarmSettingPresenter();
		EventBus.getDefault().register(this);

		setYdzcVisibleOrGone();
		setSyzcVislbleOrGone();

		// Issues the device queries and the alarm list fetch, which is why it runs after the
		// presenters exist and EventBus registration.
		setAlarmSwitchState(alarmstate);
	}

	/**
	 * Rebuilds the periods from the cache. Each entry holds five comma-separated fields in the
	 * order saveAlarmSetingtoSharedPreferences writes them: setId, start, end, interval, channel.
	 * The set has no order, and addViewToLayout sorts it.
	 */
	private void initAlarmSeting() {
		Set<String> alarmString = getAlarmSetingtoSharedPreferences();
		ArrayList<JAlarmSetting> list = new ArrayList<JAlarmSetting>();
		for (String str : alarmString) {
			JAlarmSetting alarm = new JAlarmSetting();
			String[] s = str.split(",");
			alarm.setSetId(s[0]);
			alarm.setStartTime(s[1]);
			alarm.setEndTime(s[2]);
			alarm.setInterval(s[3] != null ? Integer.parseInt(s[3])
					: interval_time);
			alarm.setChannelId(s[4] != null ? Integer.parseInt(s[4]) : 0);
			list.add(alarm);
		}
		addViewToLayout(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			getActivity().finish();
			break;
		case R.id.rel_ydzcmgd:
			// A query is sent only while jMDT is unknown. The list still toggles at once, so it
			// can show before the reply arrives.
			if (jMDT == null) {
				deviceDetailPresenter.queryMDTSensitivity();
			}
			if (lv_ydzcmgd_list.getVisibility() == View.VISIBLE) {
				lv_ydzcmgd_list.setVisibility(View.GONE);
				img_ydzcmgd_arrow.startAnimation(rotateAnimation2);
			} else {
				lv_ydzcmgd_list.setVisibility(View.VISIBLE);
				img_ydzcmgd_arrow.startAnimation(rotateAnimation);
			}
			break;
		case R.id.rel_syzcmgd:
			if (jVOX == null) {
				deviceDetailPresenter.queryVOXSensitivity();
			}
			if (lv_syzcmgd_list.getVisibility() == View.VISIBLE) {
				lv_syzcmgd_list.setVisibility(View.GONE);
				img_sy_ydzcmgd_arrow.startAnimation(rotateAnimation2);
			} else {
				lv_syzcmgd_list.setVisibility(View.VISIBLE);
				img_sy_ydzcmgd_arrow.startAnimation(rotateAnimation);
			}
			break;
		case R.id.rel_addtime_layout:
			// Ignores the tap while a time dialog is already showing.
			if (timeDialog != null && timeDialog.isShowing()) {
				return;
			}
			AlertDialogShareTime shareTime1 = new AlertDialogShareTime();
			AlertDialogShareTime shareTime2 = new AlertDialogShareTime();
			timeDialog = new AlertDialogTime(getActivity(), shareTime1,
					shareTime2);
			timeDialog
					.setCompleteListener(new AlertDialogTime.ShareCompleteListener() {

						@Override
						public void timeComplete(String time1, String time2) {
						}

						@Override
						public void timeComplete(String h1, String m1,
								String h2, String m2) {
							// Times become seconds since midnight; for example 08:30 gives 8*3600
							// + 30*60 = 30600. They are sent as strings. The row appears only
							// after the add event triggers a full list refetch. A range rejected
							// by TimeUtil.timeIsOk keeps the dialog open and shows a toast.
							if (TimeUtil.timeIsOk(h1, h2, m1, m2)) {
								if (timeDialog.isShowing()) {
									timeDialog.dismiss();
								}
								int timeH1 = Integer.parseInt(h1);
								int timeH2 = Integer.parseInt(h2);
								int timeM1 = Integer.parseInt(m1);
								int timeM2 = Integer.parseInt(m2);
								int startT = timeH1 * 3600 + timeM1 * 60;
								int endT = timeH2 * 3600 + timeM2 * 60;
								JAlarmSetting setting = new JAlarmSetting();
								if (deviceInfoBean != null) {
									setting.setChannelId(deviceInfoBean.iChannelId);// 设置通道id
								} else {
									setting.setChannelId(1);
								}
								setting.setStartTime(startT + "");
								setting.setEndTime(endT + "");
								setting.setInterval(interval_time);
								alarmSettingPresenter.addJAlarmSetting(setting);
							} else {
								ToastUtil
										.shortToast(
												getActivity(),
												getString(R.string.message_motion_zhence6));
							}

						}
					});
			timeDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Same rule as addViewToLayout: a null or empty list shows the add row, five or more hides it,
	 * and anything else shows it.
	 */
	public void ifShowAddtimeLayout() {

		if (listAllAlarm == null
				|| (listAllAlarm != null && listAllAlarm.isEmpty())) {
			rel_addtime_layout.setVisibility(View.VISIBLE);
		} else {
			if (listAllAlarm.size() >= 5) {
				rel_addtime_layout.setVisibility(View.GONE);
			} else {
				rel_addtime_layout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Called after the list event arrives. It reads the fetched list from the presenter, redraws
	 * the rows and caches the list under this device's key.
	 */
	public void getAllArlarm() {
		List<JAlarmSetting> list = alarmSettingPresenter.getAllAlarmSetting();
		addViewToLayout(list);
		saveAlarmSetingtoSharedPreferences(list);
		Utils.printLog("hb=ParseJsonHead", "ParseJsonHead getAllArlarm="
				+ list.size());
	}

	/**
	 * Replaces listAllAlarm with the given list, sorts it and rebuilds every row. For example,
	 * five periods hide the add row and four show it. A null list leaves listAllAlarm and the rows
	 * unchanged and only shows the add row.
	 */
	private void addViewToLayout(List<JAlarmSetting> list) {
		if (list != null) {

			if (list.size() >= 5) {
				rel_addtime_layout.setVisibility(View.GONE);
			} else {
				rel_addtime_layout.setVisibility(View.VISIBLE);
			}

			listAllAlarm.clear();
			listAllAlarm.addAll(list);

			Collections.sort(listAllAlarm, new MyAlarmComparator());
			time_layout.removeAllViews();
			for (int i = 0; i < listAllAlarm.size(); i++) {
				JAlarmSetting alarm = listAllAlarm.get(i);
				addItem(alarm);
			}
		} else {
			rel_addtime_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Like addViewToLayout but redraws from listAllAlarm as it is. The delete path uses it after
	 * removing an item locally.
	 */
	private void refreshTimeLayout() {

		if (listAllAlarm != null) {

			if (listAllAlarm.size() >= 5) {
				rel_addtime_layout.setVisibility(View.GONE);
			} else {
				rel_addtime_layout.setVisibility(View.VISIBLE);
			}

			Collections.sort(listAllAlarm, new MyAlarmComparator());
			time_layout.removeAllViews();
			for (int i = 0; i < listAllAlarm.size(); i++) {
				JAlarmSetting alarm = listAllAlarm.get(i);
				addItem(alarm);
			}
		} else {
			rel_addtime_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates one row. Start and end are second counts formatted by TimeUtil, and the row is
	 * tagged with the setId. Delete only asks the presenter; the row goes away when the delete
	 * event comes back.
	 */
	public void addItem(final JAlarmSetting alarm) {

		// 加载新增的条目
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.item_motion_detect, null);
		TextView tv1 = (TextView) layout.findViewById(R.id.start_time);
		TextView tv2 = (TextView) layout.findViewById(R.id.end_time);
		tv1.setText(TimeUtil.getFormTime(alarm.getStartTime()));
		tv2.setText(TimeUtil.getFormTime(alarm.getEndTime()));
		layout.setTag(alarm.getSetId());
		Button del = (Button) layout.findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmSettingPresenter.remove(alarm);
			}
		});
		time_layout.addView(layout);
	}

	/**
	 * Values other than OPEN and CLOSE are ignored. Once listeners are attached, setChecked can
	 * reach onCheckedChanged, so the query path holds isQueryVOXing true around this call.
	 */
	public void setVoxSwitch(String switchControl) {
		if (OPEN.equals(switchControl)) {
			syzc_flag = true;
			btn_open_syzc_switch.setChecked(true);
			setSyzcVislbleOrGone();
		} else if (CLOSE.equals(switchControl)) {
			syzc_flag = false;
			btn_open_syzc_switch.setChecked(false);
			setSyzcVislbleOrGone();
		}
	}

	public void setMdtSwitch(String switchControl) {
		if (OPEN.equals(switchControl)) {
			ydzc_flag = true;
			btn_open_ydbj_switch.setChecked(true);
			setYdzcVisibleOrGone();
		} else if (CLOSE.equals(switchControl)) {
			ydzc_flag = false;
			btn_open_ydbj_switch.setChecked(false);
			setYdzcVisibleOrGone();
		}
	}

	/**
	 * Shows a progress dialog that onEventMainThread(DeviceSwitchStateBean) cancels when the
	 * result arrives.
	 */
	public void setZcbjSwitch(boolean isCheck) {
		showDialog(true);
		if (isCheck) {
			deviceDetailPresenter.enableAlarm(alarmchannel);
		} else {
			deviceDetailPresenter.disableAlarm(alarmchannel);
		}
	}

	/**
	 * The picker row and its list are shown or hidden together, following ydzc_flag.
	 */
	private void setYdzcVisibleOrGone() {
		if (ydzc_flag) {
			rel_ydzcmgd.setVisibility(View.VISIBLE);
			lay_ydzcmgd_list.setVisibility(View.VISIBLE);
		} else {
			rel_ydzcmgd.setVisibility(View.GONE);
			lay_ydzcmgd_list.setVisibility(View.GONE);
		}
	}

	private void setSyzcVislbleOrGone() {
		if (syzc_flag) {
			rel_syzcmgd.setVisibility(View.VISIBLE);
			lay_syzcmgd_list.setVisibility(View.VISIBLE);
		} else {
			rel_syzcmgd.setVisibility(View.GONE);
			lay_syzcmgd_list.setVisibility(View.GONE);
		}
	}

	/**
	 * When on, the two sensitivity sections appear only if UIHelper reports "detect_sensitivity"
	 * support, and the period section always appears. The detect message section is hidden in both
	 * branches.
	 */
	private void setAllVisibleOrGone(boolean flag) {
		if (flag) {
			if (UIHelper.getIsSupport(getActivity().getApplicationContext(),
					"detect_sensitivity")) {
				lay_all_ydbj.setVisibility(View.VISIBLE);
				lay_all_sybj.setVisibility(View.VISIBLE);
			} else {
				lay_all_ydbj.setVisibility(View.GONE);
				lay_all_sybj.setVisibility(View.GONE);
			}
			lay_all_bjsd.setVisibility(View.VISIBLE);
			lay_open_detect_msg.setVisibility(View.GONE);
		} else {
			lay_all_ydbj.setVisibility(View.GONE);
			lay_all_sybj.setVisibility(View.GONE);
			lay_all_bjsd.setVisibility(View.GONE);
			lay_open_detect_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * If the request fails, alarmstate keeps its old value, so the switch snaps back to the
	 * previous state. The listener is detached around setAlarmSwitchState so its programmatic
	 * setChecked does not send another enable/disable. On success the new state is also cached.
	 */
	public void onEventMainThread(DeviceSwitchStateBean deviceSwitchStateBean) {
		// 先是去读状态，后写到SharedPreference 中
		cancelDialog();
		if (!deviceSwitchStateBean.isSuccess) {
			showErrorDetail();
		} else {
			alarmstate = deviceSwitchStateBean.alarmstate;
			saveZongKaiGuangtoSharedPreference(alarmstate);
		}
		btn_open_wiperSwitch.setOnCheckedChangeListener(null);
		setAlarmSwitchState(alarmstate);
		btn_open_wiperSwitch.setOnCheckedChangeListener(this);
	}

	/**
	 * A query result marks isQueryMDTing, maps the value to a picker position (30 to 0, 20 to 1,
	 * 10 to 2), applies the switch and caches both. A set result either applies and caches a
	 * switch change, or selects currentPostion, which indexes allMgds directly, and caches the
	 * value.
	 */
	public void onEventMainThread(MDTsensitivityBean mDTsensitivityBean) {
		if (!mDTsensitivityBean.isSuccess) {
			ToastUtil.shortToast(getActivity(), getString(R.string.do_fail));
		} else {
			if (mDTsensitivityBean != null) {
				if (mDTsensitivityBean.isQuerySuccess) {
					isQueryMDTing = true;
					jMDT = mDTsensitivityBean.jMDT;

					if (jMDT != null) {
						if (jMDT.getValue() != null) {
							int value = Integer.parseInt(jMDT.getValue());
							if (value == HIGH) {
								ydzcMgdAdapter.setSelectByPosion(0);
								tv_ydzcmgd_select.setText(allMgds.get(0));
							} else if (value == MIDDLE) {
								ydzcMgdAdapter.setSelectByPosion(1);
								tv_ydzcmgd_select.setText(allMgds.get(1));
							} else if (value == LOW) {
								ydzcMgdAdapter.setSelectByPosion(2);
								tv_ydzcmgd_select.setText(allMgds.get(2));
							}
						}
						if (jMDT.getSwitchControl() != null) {
							setMdtSwitch(jMDT.getSwitchControl());
						}
						saveJMTtoSharedPreferences(jMDT.getValue(),
								jMDT.getSwitchControl());
					}
					isQueryMDTing = false;
				} else if (mDTsensitivityBean.isSetSuccess) {
					if (mDTsensitivityBean.isSetSwitchSuccess) {
						setMdtSwitch(mDTsensitivityBean.switchControl);
						saveJMTtoSharedPreferences(mDTsensitivityBean.switchControl);
					} else {
						// 监听到position的改变
						ydzcMgdAdapter
								.setSelectByPosion(mDTsensitivityBean.currentPostion);
						tv_ydzcmgd_select.setText(allMgds
								.get(mDTsensitivityBean.currentPostion));
						saveJMTtoSharedPreferences(mDTsensitivityBean.value,
								mDTsensitivityBean.switchControl);
					}
				}
			}
		}
	}

	/**
	 * Same handling as the JMDT event, applied to the JVOX picker, switch, flag and cache keys.
	 */
	public void onEventMainThread(VOXsensitivityBean vOXsensitivityBean) {
		if (vOXsensitivityBean != null) {
			if (!vOXsensitivityBean.isSuccess) {
				ToastUtil.shortToast(getActivity(), getString(R.string.do_fail));
			} else {
				if (vOXsensitivityBean.isQuerySuccess) {
					isQueryVOXing = true;
					jVOX = vOXsensitivityBean.jVOX;
					if (jVOX != null) {
						if (jVOX.getValue() != null) {
							int value = Integer.parseInt(jVOX.getValue());
							if (value == HIGH) {
								sy_ydzcMgdAdapter.setSelectByPosion(0);
								tv_sy_ydzcmgd_select.setText(allMgds.get(0));
							} else if (value == MIDDLE) {
								sy_ydzcMgdAdapter.setSelectByPosion(1);
								tv_sy_ydzcmgd_select.setText(allMgds.get(1));
							} else if (value == LOW) {
								sy_ydzcMgdAdapter.setSelectByPosion(2);
								tv_sy_ydzcmgd_select.setText(allMgds.get(2));
							}
						}
						if (jVOX.getSwitchControl() != null) {
							setVoxSwitch(jVOX.getSwitchControl());
						}
						saveVOXtoSharedPreferences(jVOX.getValue(),
								jVOX.getSwitchControl());
					}
					isQueryVOXing = false;
				} else if (vOXsensitivityBean.isSetSuccess) {
					if (vOXsensitivityBean.isSetSwitchSuccess) {
						setVoxSwitch(vOXsensitivityBean.switchControl);
						saveVOXtoSharedPreferences(vOXsensitivityBean.switchControl);
					} else {
						// 监听到position的改变
						sy_ydzcMgdAdapter
								.setSelectByPosion(vOXsensitivityBean.currentPostion);
						tv_sy_ydzcmgd_select.setText(allMgds
								.get(vOXsensitivityBean.currentPostion));
						saveVOXtoSharedPreferences(vOXsensitivityBean.value,
								vOXsensitivityBean.switchControl);
					}
				}
			}
		}
	}

	/**
	 * A list result redraws and caches. A delete removes the matching item by equals, redraws and
	 * re-caches. An add refetches the whole list rather than inserting the new item. Any other
	 * outcome shows the error detail.
	 */
	public void onEventMainThread(AlarmSettingBean alarmSettingBean) {
		if (alarmSettingBean.isListSuccess) { // 获取
			Utils.printLog("lb=ParseJsonHead",
					"ParseJsonHead getAllArlarm  onEventMainThread");

			getAllArlarm();

		} else if (alarmSettingBean.isDelSsuccess) { // 删除
			((AbstractBaseActivity) activity)
					.showMessage(getString(R.string.delete_success));
			if (alarmSettingBean != null) {
				if (alarmSettingBean.alarm != null) {
					if (listAllAlarm != null) {
						listAllAlarm.remove(alarmSettingBean.alarm);
					}
					refreshTimeLayout();
					if (listAllAlarm != null) {
						saveAlarmSetingtoSharedPreferences(listAllAlarm);
					}
				}
			}
		} else if (alarmSettingBean.isAddssuccess) { // 添加
			((AbstractBaseActivity) activity).showMessage(getString(R.string.add_success));
			alarmSettingPresenter.getAlarmList();
		} else {
			showErrorDetail();
		}
	}

	/**
	 * Queries only the sensitivities not yet known, so repeated calls send nothing once both
	 * replies have arrived.
	 */
	public void queryLg() {
		if (jMDT == null) {
			deviceDetailPresenter.queryMDTSensitivity();
		}
		if (jVOX == null) {
			deviceDetailPresenter.queryVOXSensitivity();
		}
	}

	/**
	 * At 1 it shows the sections. If supported, it queries the sensitivities and fetches the alarm
	 * list 2000 ms later on this thread's Handler; otherwise it fetches the list at once. At 0 it
	 * hides everything, and any other value changes nothing.
	 */
	public void setAlarmSwitchState(int alarmSwitchState) {
		if (alarmSwitchState == 1) {
			btn_open_wiperSwitch.setChecked(true);
			setAllVisibleOrGone(true);
			if (UIHelper.getIsSupport(getActivity().getApplicationContext(),
					"detect_sensitivity")) {
				queryLg();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						alarmSettingPresenter.getAlarmList();
					}
				}, 2000);
			} else {
				alarmSettingPresenter.getAlarmList();
			}
		} else if (alarmSwitchState == 0) {
			btn_open_wiperSwitch.setChecked(false);
			setAllVisibleOrGone(false);
		}
	}

	/**
	 * Posts the final alarmstate as a DeviceAlarmStateBean for other subscribers before
	 * unregistering, then drops the shared static dialog.
	 */
	@Override
	public void onDestroy() {
		DeviceAlarmStateBean dsb = new DeviceAlarmStateBean();
		dsb.alarmstate = alarmstate;
		EventBus.getDefault().post(dsb);
		EventBus.getDefault().unregister(this);
		timeDialog = null;
		super.onDestroy();
	}

	/**
	 * The master switch always sends enable or disable. The two sensitivity switches send the
	 * adapter's selected value with OPEN or CLOSE, but only while no query result is being
	 * applied. The detect message switch only shows confirmation dialogs when turned on.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.btn_open_wiperSwitch:
			setZcbjSwitch(isChecked);
			break;
		case R.id.btn_open_detect_msg_switch:
			if (!isQueryDetectMsging) {
				detect_msg_flag = isChecked;
				if (detect_msg_flag) {
					final MyAlertDialog myAlertDialog = new MyAlertDialog(
							getActivity(),
							getString(R.string.message_motion_zhence20),
							getString(R.string.message_motion_zhence21),
							getString(R.string.message_motion_zhence22));
					myAlertDialog
							.setAlertDialoglistener(new MyAlertDialog.IAlertDialoglistener() {
								@Override
								public void cancel() {
									myAlertDialog.cancel();
								}

								@Override
								public void sure() {
									final MyAlertDialog dialog = new MyAlertDialog(
											getActivity(),
											getString(R.string.message_motion_zhence24),
											getString(R.string.message_motion_zhence21),
											getString(R.string.message_motion_zhence23));
									dialog.setAlertDialoglistener(new MyAlertDialog.IAlertDialoglistener() {
										@Override
										public void cancel() {
											dialog.cancel();
										}

										@Override
										public void sure() {

										}
									});
									dialog.show();
								}
							});
					myAlertDialog.show();
				}
			}
			break;
		case R.id.btn_open_ydbj_switch:
			if (!isQueryMDTing) {
				ydzc_flag = isChecked;
				if (ydzc_flag) {
					deviceDetailPresenter.setMDTSensitivity(
							ydzcMgdAdapter.getSelectPositionValue(), OPEN);
				} else {
					deviceDetailPresenter.setMDTSensitivity(
							ydzcMgdAdapter.getSelectPositionValue(), CLOSE);
				}
			}
			break;
		case R.id.btn_open_syzc_switch:
			if (!isQueryVOXing) {
				syzc_flag = isChecked;
				if (syzc_flag) {
					deviceDetailPresenter.setVOXSensitivity(
							sy_ydzcMgdAdapter.getSelectPositionValue(), OPEN);
				} else {
					deviceDetailPresenter.setVOXSensitivity(
							sy_ydzcMgdAdapter.getSelectPositionValue(), CLOSE);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Writes each period as "setId,start,end,interval,channel" into a HashSet under deviceSn +
	 * ydbjAlarmList. Identical entries collapse into one, and no order is kept.
	 */
	private void saveAlarmSetingtoSharedPreferences(List<JAlarmSetting> list) {
		Set<String> setstring = new HashSet<String>();
		for (JAlarmSetting alarm : list) {
			setstring.add(alarm.getSetId() + "," + alarm.getStartTime() + ","
					+ alarm.getEndTime() + "," + alarm.getInterval() + ","
					+ alarm.getChannelId());
		}
		CacheManager cacheManager = new CacheManager(getActivity());
		cacheManager.setSetStringValues(deviceSn + ydbjAlarmList, setstring);
	}

	private Set<String> getAlarmSetingtoSharedPreferences() {
		CacheManager cacheManager = new CacheManager(getActivity());
		return cacheManager.getSetStringValues(deviceSn
				+ ydbjAlarmList, new HashSet<String>());
	}

	/**
	 * Updates only the cached switch, leaving the cached level as it was.
	 */
	private void saveJMTtoSharedPreferences(String switchControl) {
		CacheManager cacheManager = new CacheManager(getActivity());
		cacheManager.setStringValue(deviceSn + jmt_switchControl, switchControl);
	}

	private void saveJMTtoSharedPreferences(String value, String switchControl) {
		CacheManager cacheManager = new CacheManager(getActivity());
		cacheManager.setStringValue(deviceSn + jmt_value, value);
		cacheManager.setStringValue(deviceSn + jmt_switchControl, switchControl);
	}

	private void saveVOXtoSharedPreferences(String switchControl) {
		CacheManager cacheManager = new CacheManager(getActivity());
		cacheManager.setStringValue(deviceSn + vox_switchControl, switchControl);
	}

	private void saveVOXtoSharedPreferences(String value, String switchControl) {
		CacheManager cacheManager = new CacheManager(getActivity());
		cacheManager.setStringValue(deviceSn + vox_value, value);
		cacheManager.setStringValue(deviceSn + vox_switchControl, switchControl);
	}

	/**
	 * Stored as a string. initView reads it back and parses it when it is not empty.
	 */
	private void saveZongKaiGuangtoSharedPreference(int alarmstate) {
		CacheManager cacheManager = new CacheManager(getActivity());
		cacheManager.setStringValue(deviceSn + ydbjZongKaiGuang,
				String.valueOf(alarmstate));
	}

	private String getZongKaiGuangtoSharedPreference() {
		CacheManager cacheManager = new CacheManager(getActivity());
		return cacheManager.getStringValue(deviceSn + ydbjZongKaiGuang, "");
	}

	/**
	 * Defaults to LOW and CLOSE when nothing is cached, so a device seen for the first time shows
	 * the lowest level with the switch off. For example, a cached "20" selects position 1.
	 */
	private void initLgSwitchAndValue() {
		CacheManager cacheManager = new CacheManager(getActivity());
		String jmt_value = cacheManager.getStringValue(deviceSn + this.jmt_value,
				LOW + "");
		String jmt_switchControl = cacheManager.getStringValue(deviceSn
				+ this.jmt_switchControl, CLOSE);
		String vox_value = cacheManager.getStringValue(deviceSn + this.vox_value,
				LOW + "");
		String vox_switchControl = cacheManager.getStringValue(deviceSn
				+ this.vox_switchControl, CLOSE);
		int value;
		if (jmt_value != null) {
			value = Integer.parseInt(jmt_value);
			if (value == HIGH) {
				ydzcMgdAdapter.setSelectByPosion(0);
				tv_ydzcmgd_select.setText(allMgds.get(0));
			} else if (value == MIDDLE) {
				ydzcMgdAdapter.setSelectByPosion(1);
				tv_ydzcmgd_select.setText(allMgds.get(1));
			} else if (value == LOW) {
				ydzcMgdAdapter.setSelectByPosion(2);
				tv_ydzcmgd_select.setText(allMgds.get(2));
			}
		}
		if (jmt_switchControl != null) {
			setMdtSwitch(jmt_switchControl);
		}

		if (vox_value != null) {
			value = Integer.parseInt(vox_value);
			if (value == HIGH) {
				sy_ydzcMgdAdapter.setSelectByPosion(0);
				tv_sy_ydzcmgd_select.setText(allMgds.get(0));
			} else if (value == MIDDLE) {
				sy_ydzcMgdAdapter.setSelectByPosion(1);
				tv_sy_ydzcmgd_select.setText(allMgds.get(1));
			} else if (value == LOW) {
				sy_ydzcMgdAdapter.setSelectByPosion(2);
				tv_sy_ydzcmgd_select.setText(allMgds.get(2));
			}
		}
		if (vox_switchControl != null) {
			setVoxSwitch(vox_switchControl);
		}
	}

}
