/*
 * Renames a device by wrapping the new name in a bean for the set-name model; the bean carries no
 * device identifier, so the target device is not picked here.
 */
package com.dramerio.presenter;

import com.dramerio.entity.SetDeviceNameBean;
import com.dramerio.model.ISetDeviceNameModel;
import com.dramerio.model.impl.SetDeviceNameModel;

public class SetDeviceNamePresenter {

	private ISetDeviceNameModel iSetDeviceNameModel = new SetDeviceNameModel();
	public SetDeviceNamePresenter() {
		
	}
	
	public void setDeviceName(String newname){
		SetDeviceNameBean setDeviceNameBean = new SetDeviceNameBean();
		setDeviceNameBean.newDeviceName = newname;
		iSetDeviceNameModel.setDeviceName(setDeviceNameBean);
	}
}
