/*
 * Forwards SDK start-up to the ClientModel singleton, logs whether it succeeded and returns that
 * result.
 */
package com.dramerio.common;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.base.web.JAYWebCfg;

public class AppConfig {

	public static boolean initSDK(JAYWebCfg cfg, String oemKey, String lauguage){
		boolean isSuccess = ClientModel.getClientModel().initSDK(cfg, oemKey, lauguage);
		Utils.printLog("hb", "SDK初始化状态："+isSuccess);
		return isSuccess;
	}
}
