/*
 * One void getSharedCameraControl call taking a SharedCameraControlBean.
 */
package com.dramerio.model;

import com.dramerio.entity.SharedCameraControlBean;

public interface ISharedCameraControlModel {
    void getSharedCameraControl(SharedCameraControlBean sharedCameraControlBean);

}
