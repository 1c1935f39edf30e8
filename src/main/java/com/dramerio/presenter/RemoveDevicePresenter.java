/*
 * Asks the remove-device model to remove a device by passing it a new bean with no fields set, so
 * the device to remove is not chosen here.
 */
package com.dramerio.presenter;

import com.dramerio.entity.RemoveDeviceBean;
import com.dramerio.model.IRemoveDeviceModel;
import com.dramerio.model.impl.RemoveDeviceModel;

public class RemoveDevicePresenter {

	private IRemoveDeviceModel iRemoveDeviceModel = new RemoveDeviceModel();
	public RemoveDevicePresenter() {
		
	}
	
	public void removeDevice(){
		RemoveDeviceBean removeDeviceBean = new RemoveDeviceBean();
		iRemoveDeviceModel.removeDevice(removeDeviceBean);
	}
}
