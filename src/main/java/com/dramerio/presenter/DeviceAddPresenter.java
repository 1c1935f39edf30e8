/*
 * Puts the device name and id into a DeviceAddBean and passes it to the model's deviceAdd call,
 * without checking either value.
 */
package com.dramerio.presenter;

import com.dramerio.entity.DeviceAddBean;
import com.dramerio.model.IDeviceAddModel;
import com.dramerio.model.impl.DeviceAddModel;

public class DeviceAddPresenter {
	private IDeviceAddModel deviceAddModel = new DeviceAddModel();

	public void deviceAdd(String devicename, String deviceId) {
		DeviceAddBean deviceAddBean = new DeviceAddBean();
		deviceAddBean.devicename = devicename;
		deviceAddBean.deviceId = deviceId;
		deviceAddModel.deviceAdd(deviceAddBean);
	}
}
