/*
 * Sends alarm-setting add, delete and list requests through RequestUtils and turns each outcome
 * into a flag on an AlarmSettingBean posted on the EventBus; reading all settings instead returns
 * the list held by ClientModel directly. Each request method stores its bean in the shared bean
 * field, builds a RequestInfo tagged with a request id and registers this object as the executer.
 * The success and error callbacks then use that id to decide which flag to set.
 */
package com.dramerio.model.impl;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JAlarmSetting;
import com.dramerio.common.Utils;
import com.dramerio.entity.AlarmSettingBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IAlarmSettingModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.util.List;

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel, ResponseExecuter {
	/**
	 * Holds the bean from the most recent request call; any later success or error callback writes
	 * its flag into this bean, whichever request the callback came from.
	 */
	AlarmSettingBean bean;

	@Override
	public void remove(AlarmSettingBean bean) {
		this.bean = bean;
		RequestInfo info = new RequestInfo();
		info.requestId = "delAlarmSetting";
		info.alarmSettingBean = bean;
		info.executer = this;
		RequestUtils.request(info, this, new ResponseHandler(info));

	}

	@Override
	public List<JAlarmSetting> getAllAlarmSetting() {
		ClientModel client = ClientModel.getClientModel();
		return client.getAlarmSettingList();
	}

	@Override
	public void addJAlarmSetting(AlarmSettingBean bean) {
		this.bean = bean;
		RequestInfo info = new RequestInfo();
		info.requestId = "addAlarmSetting";
		info.alarmSettingBean = bean;
		info.executer = this;
		RequestUtils.request(info, this, new ResponseHandler(info));
	}

	@Override
	public void getAlarmList(AlarmSettingBean bean) {
		this.bean = bean;
		RequestInfo info = new RequestInfo();
		info.requestId = "getAlarmList";
		info.alarmSettingBean = bean;
		info.executer = this;
		RequestUtils.request(info, this, new ResponseHandler(info));
	}

	@Override
	public void onBeforeRequest(String requestId) {
	}

	@Override
	public boolean onResponseSuccess(boolean status, String requestId) {
		setSuccessStatus(true, requestId);
		return false;
	}

	/**
	 * Maps the request id to one flag: for example a failed "delAlarmSetting" sets isDelSsuccess
	 * to false. An unknown id changes no flag, yet the bean is still posted.
	 */
	private void setSuccessStatus(boolean isSuccess, String requestId) {
		if (bean != null) {
			if (requestId.equals("addAlarmSetting")) {
				bean.isAddssuccess = isSuccess ? true : false;
			} else if (requestId.equals("delAlarmSetting")) {
				bean.isDelSsuccess = isSuccess ? true : false;
			} else if (requestId.equals("getAlarmList")) {
				bean.isListSuccess = isSuccess ? true : false;
			}
		}
		EventBus.getDefault().post(bean);
	}

	@Override
	public boolean onResponseError(Throwable ex, String error, String requestId) {
		Utils.printLog("hb", "失败！" + error);
		setSuccessStatus(false, requestId);
		return false;
	}

	@Override
	public boolean onFinishRequest(String requestId) {

		return false;
	}
}
