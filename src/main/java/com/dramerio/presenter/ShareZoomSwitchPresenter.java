/*
 * Enables or disables zoom on a shared camera by sending a new enable or disable bean to the
 * zoom-switch model created with the presenter.
 */
package com.dramerio.presenter;

import com.dramerio.entity.DisableShareZoomBean;
import com.dramerio.entity.EnableShareZoomBean;
import com.dramerio.model.IShareZoomSwitchModel;
import com.dramerio.model.impl.ShareZoomSwitchModel;

public class ShareZoomSwitchPresenter {

	public IShareZoomSwitchModel iShareZoomSwitchModel = new ShareZoomSwitchModel();
	public ShareZoomSwitchPresenter(){}
	
	/**
	 * 打开共享云台调焦
	 */
	public void openshareZoom(){
		EnableShareZoomBean enableShareZoomBean = new EnableShareZoomBean();
		iShareZoomSwitchModel.openShareZoom(enableShareZoomBean);
	}
	
	/**
	 * 关闭共享云台调焦
	 */
	public void closeshareZoom(){
		// No fields are set on the enable or the disable bean, so neither request names a device.
		DisableShareZoomBean disableShareZoomBean = new DisableShareZoomBean();
		iShareZoomSwitchModel.closeShareZoom(disableShareZoomBean);
	}

}
