/*
 * One void setDeviceName call that takes a SetDeviceNameBean.
 */
package com.dramerio.model;

import com.dramerio.entity.SetDeviceNameBean;

public interface ISetDeviceNameModel {
    void setDeviceName(SetDeviceNameBean setDeviceNameBean);
}
