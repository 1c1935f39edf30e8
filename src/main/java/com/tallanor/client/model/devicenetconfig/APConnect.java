/*
 * Starts AP-mode network setup of a device through one shared instance. It passes the Wi-Fi
 * credentials and optional static address settings to the SDK model. If the SDK call returns
 * false, it asks the client model to refresh its last error and returns false.
 */
package com.tallanor.client.model.devicenetconfig;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.AYClientSDKModel;

public class APConnect {
	private static final String TAG = "__DeviceConnect";

	public boolean ap(String ssid, String password, String ip, String mask, String gateway,
			String dns1, String dns2) {
		ILog.i(TAG, "start ap, ssid:" + ssid);
		if (AYClientSDKModel.getInstance().ConfigDeviceNetInfo_APMode(ssid, password, ip, mask,
				gateway, dns1, dns2)) {
			return true;
		} else {
			ClientModel.getClientModel().refreshLastError();
			return false;
		}
	}

	public boolean ap(String ssid, String password) {
		return ap(ssid, password, null, null, null, null, null);
	}

	private static final APConnect mDeviceConnect = new APConnect();

	public static APConnect getInstance() {
		return mDeviceConnect;
	}
}
