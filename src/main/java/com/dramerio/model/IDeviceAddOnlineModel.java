/*
 * A void CheckDeviceOnline call taking a DeviceAddOnlineBean.
 */
package com.dramerio.model;

import com.dramerio.entity.DeviceAddOnlineBean;

public interface IDeviceAddOnlineModel {
    void CheckDeviceOnline(DeviceAddOnlineBean deviceAddOnlineBean);
}
