/*
 * Wraps a device id in a DeviceAddOnlineBean and passes it to the model's CheckDeviceOnline call;
 * the model field is public.
 */
package com.dramerio.presenter;

import com.dramerio.entity.DeviceAddOnlineBean;
import com.dramerio.model.IDeviceAddOnlineModel;
import com.dramerio.model.impl.DeviceAddOnlineModel;

public class DeviceAddOnlinePresenter {
	public IDeviceAddOnlineModel iDeviceOnlineModel = new DeviceAddOnlineModel();

	public void CheckDeviceOnline(String deviceid) {
		DeviceAddOnlineBean deviceAddOnlineBean = new DeviceAddOnlineBean();
		deviceAddOnlineBean.deviceid = deviceid;
		iDeviceOnlineModel.CheckDeviceOnline(deviceAddOnlineBean);
	}
}
