/*
 * One void removeDevice call that takes a RemoveDeviceBean.
 */
package com.dramerio.model;

import com.dramerio.entity.RemoveDeviceBean;

public interface IRemoveDeviceModel {
    void removeDevice(RemoveDeviceBean removeDeviceBean);
}
