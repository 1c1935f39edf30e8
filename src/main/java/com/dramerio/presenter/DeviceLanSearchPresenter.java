/*
 * Starts and stops device discovery by forwarding each call unchanged to a model built with the
 * presenter.
 */
package com.dramerio.presenter;

import com.dramerio.model.IDeviceLanSearchModel;
import com.dramerio.model.impl.DeviceLanSearchModel;

public class DeviceLanSearchPresenter {
   private IDeviceLanSearchModel deviceLanSearchModel=new DeviceLanSearchModel();
   public void startDiscoveryDevice(){
	   deviceLanSearchModel.startDiscoveryDevice();
   }
   public void stopDiscoveryDevice(){
	   deviceLanSearchModel.stopDiscoveryDevice();
   }
}
