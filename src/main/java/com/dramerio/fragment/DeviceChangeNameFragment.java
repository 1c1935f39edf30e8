/*
 * Lets the user rename a device: the edit box is filled with the name passed to setName, or with
 * the name restored from saved state under "devicename", and the button acts only once the text
 * has first differed from that name. On submit, the trimmed text must be non-empty, must pass
 * RegHelper.isDeviceName and must count at most 24 by RegHelper.getWordCount before
 * SetDeviceNamePresenter.setDeviceName is called. The result comes back over EventBus as a
 * SetDeviceNameBean. On success the screen backs out and posts a RefreshDeviceNameBean with the
 * new name; on failure it shows the error detail.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.RefreshDeviceNameBean;
import com.dramerio.entity.SetDeviceNameBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.SetDeviceNamePresenter;

import dramerio.tallanor.R;

public class DeviceChangeNameFragment extends BaseFragment {
	private View view;
	private EditText device_change_name_rename;// 编辑框
	private Button device_change_name_add;// 修改按钮
	private ImageView backimg;
	private String devicename;// 默认设备名称
	/**
	 * Becomes true the first time the text differs from devicename and is never reset, because the
	 * watcher detaches itself at that moment.
	 */
	private boolean changeable = false;// 判断默认名称是否修改
	private MyTextWatcher myTextWatcher;// 内容监听器

	/**
	 * Holds the last trimmed name sent to the presenter. RefreshDeviceName reads it again once
	 * success is reported.
	 */
	private String newname;
	SetDeviceNamePresenter setDeviceNamePresenter;

	public static DeviceChangeNameFragment newInstance() {
		DeviceChangeNameFragment fragment = new DeviceChangeNameFragment();
		return fragment;
	}

	public void setName(String devicename) {
		this.devicename = devicename;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread with the presenter's result. The screen backs out first, and
	 * only then is the refresh event with newname posted.
	 */
	public void onEventMainThread(SetDeviceNameBean setDeviceNameBean) {

		if (setDeviceNameBean.isSuccess) {

			getActivity().onBackPressed();
			RefreshDeviceName();
		} else {
			showErrorDetail();
		}
	}

	public void RefreshDeviceName() {
		RefreshDeviceNameBean refreshDeviceNameBean = new RefreshDeviceNameBean();

		refreshDeviceNameBean.newDeviceName = newname;

		EventBus.getDefault().post(refreshDeviceNameBean);
	}

	/**
	 * Restores the name saved by onSaveInstanceState so a recreated fragment can refill the edit
	 * box without setName being called again.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			devicename = savedInstanceState.getString("devicename");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("devicename", devicename);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_device_change_name, container, false);
		device_change_name_rename = (EditText) view.findViewById(R.id.device_change_name_rename);
		// devicename must already be set, through setName or restored state, because both this
		// line and the cursor placement below read it.
		device_change_name_rename.setText(devicename);
		device_change_name_rename.setSelection(devicename.length());
		myTextWatcher = new MyTextWatcher();
		device_change_name_rename.addTextChangedListener(myTextWatcher);
		device_change_name_add = (Button) view.findViewById(R.id.device_change_name_add);
		backimg = (ImageView) view.findViewById(R.id.backimg);
		device_change_name_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeable) {
					// Trimming means "  cam1 " is checked and sent as "cam1", and input of only
					// spaces becomes empty and is caught by the first check.
					newname = device_change_name_rename.getText().toString()
							.trim();

					if (newname.length() <= 0) {
						ToastUtil.shortToast(getActivity(), getActivity()
								.getString(
										R.string.message_device_change_name_2));
						return;
					}
					if (!RegHelper.isDeviceName(newname)) {
						ToastUtil.shortToast(
								getActivity(),
								getString(R.string.message_device_add_hm_5));
						return;
					}
					// The count comes from RegHelper.getWordCount, not String.length, so the 24
					// limit is measured in that helper's units.
					if (RegHelper.getWordCount(newname) > 24) {
						ToastUtil.shortToast(
								getActivity(),
								getString(
										R.string.message_device_add_hm_6));
						return;
					}
					setDeviceNamePresenter.setDeviceName(newname);
				}
			}
		});
		backimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		setDeviceNamePresenter = new SetDeviceNamePresenter();
		// Registered here, once the presenter exists, so the SetDeviceNameBean result reaches
		// onEventMainThread. Unregistration happens in onDestroy.
		EventBus.getDefault().register(this);
		// Opens the soft keyboard on the edit box 300 ms after the view is built, using a Handler
		// on the thread that runs onCreateView.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.showIME(device_change_name_rename);
			}
		}, 300);
		return view;
	}

	/**
	 * @description 内容监听器
	 */
	public class MyTextWatcher implements TextWatcher {
		/**
		 * The first edit that makes the text differ from devicename turns the button blue, sets
		 * changeable and removes this watcher. Later edits, even ones back to the original name,
		 * leave the button active.
		 */
		public void afterTextChanged(Editable s) {
			if (!s.toString().equals(devicename)) {
				device_change_name_add.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_blue_normal));
				changeable = true;
				device_change_name_rename.removeTextChangedListener(myTextWatcher);
			}

		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
