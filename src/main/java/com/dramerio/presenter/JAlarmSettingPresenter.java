/*
 * Wraps alarm settings in beans for removal and addition, returns the model's settings list
 * directly, and sends an empty bean to request the alarm list.
 */
package com.dramerio.presenter;

import com.tallanor.client.sdk.JAlarmSetting;
import com.dramerio.entity.AlarmSettingBean;
import com.dramerio.model.IAlarmSettingModel;
import com.dramerio.model.impl.AlarmSettingModel;

import java.util.List;

public class JAlarmSettingPresenter {
	/**
	 * The field is package-private, so classes in this package can reach the model.
	 */
	IAlarmSettingModel model = new AlarmSettingModel();

	public void remove(JAlarmSetting alarm) {
		AlarmSettingBean bean = new AlarmSettingBean();
		bean.alarm = alarm;
		model.remove(bean);
	}

	/**
	 * Returns the model's list directly, with no bean and no copy made here.
	 */
	public List<JAlarmSetting> getAllAlarmSetting() {
		return model.getAllAlarmSetting();
	}

	public void addJAlarmSetting(JAlarmSetting alarm) {
		AlarmSettingBean bean = new AlarmSettingBean();
		bean.alarm = alarm;
		model.addJAlarmSetting(bean);
	}

	public void getAlarmList() {
		AlarmSettingBean bean = new AlarmSettingBean();
		model.getAlarmList(bean);
	}
}
