/*
 * Requests control of a shared camera by passing a new, unfilled bean to the shared-camera-control
 * model, which sits in a public field that callers can replace.
 */
package com.dramerio.presenter;

import com.dramerio.entity.SharedCameraControlBean;
import com.dramerio.model.ISharedCameraControlModel;
import com.dramerio.model.impl.SharedCameraControlModel;

public class SharedCameraControlPresenter {
	
	public ISharedCameraControlModel iSharedCameraControlModel = new SharedCameraControlModel();
	public SharedCameraControlPresenter(){}

	/**
	 * 获取共享云台控制权
	 */
	public void getSharedCameraControl(){
		SharedCameraControlBean sharedCameraControlBean = new SharedCameraControlBean();
		iSharedCameraControlModel.getSharedCameraControl(sharedCameraControlBean);
	}
}
