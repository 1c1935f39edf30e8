/*
 * One void deviceAdd call that takes a DeviceAddBean.
 */
package com.dramerio.model;

import com.dramerio.entity.DeviceAddBean;

public interface IDeviceAddModel {
    void deviceAdd(DeviceAddBean deviceAddBean);
}
