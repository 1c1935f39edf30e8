/*
 * Sends a device-online check for the bean it is given and reports the outcome by posting that
 * same bean on the default EventBus, with isSuccess set. The bean is kept in a field between the
 * request and its callbacks, so if a second check starts before the first answers, both callbacks
 * report on the newer bean.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceOnlineModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

/**
 * 检测设备在线状态
 */
public class DeviceOnlineModel extends BaseModel implements
		IDeviceOnlineModel, ResponseExecuter {
	
	private DeviceOnlineBean deviceOnlineBean;
	
	@Override
	public void CheckDeviceOnline(DeviceOnlineBean onlinebean) {
		deviceOnlineBean = onlinebean;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.executer = this;
		requestInfo.requestId = "device_online";
		requestInfo.deviceOnlineBean = onlinebean;
		RequestUtils.request(requestInfo, this,
				new ResponseHandler(requestInfo));
	}


	/**
	 * EventBus start
	 */
	@Override
	public void onBeforeRequest(String requestId) {

	}

	@Override
	public boolean onResponseSuccess(boolean baseMessage, String requestId) {
		isSuccess(true);
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
		isSuccess(false);
		return false;
	}
  
	/**
	 * The success callback passes true and the error callback passes false. CheckDeviceOnline must
	 * run first, because the stored bean is dereferenced here.
	 */
	public void isSuccess(boolean isSuccess){  
		deviceOnlineBean.isSuccess = isSuccess;  
        EventBus.getDefault().post(deviceOnlineBean);
	}
	
	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * EventBus end
	 */
}
