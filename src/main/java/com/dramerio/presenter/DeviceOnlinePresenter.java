/*
 * Wraps a device id in a DeviceOnlineBean and passes it to the model's CheckDeviceOnline call; the
 * model field is public.
 */
package com.dramerio.presenter;

import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.model.IDeviceOnlineModel;
import com.dramerio.model.impl.DeviceOnlineModel;

public class DeviceOnlinePresenter {
	public IDeviceOnlineModel iDeviceOnlineModel = new DeviceOnlineModel();

	public void CheckDeviceOnline(String deviceid) {
		DeviceOnlineBean deviceOnlineBean = new DeviceOnlineBean();
		deviceOnlineBean.deviceid = deviceid;
		iDeviceOnlineModel.CheckDeviceOnline(deviceOnlineBean);
	}
}
