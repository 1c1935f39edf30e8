/*
 * A void CheckDeviceOnline call that takes a DeviceOnlineBean.
 */
package com.dramerio.model;

import com.dramerio.entity.DeviceOnlineBean;

public interface IDeviceOnlineModel {
    void CheckDeviceOnline(DeviceOnlineBean deviceOnlineBean);
}
