/*
 * Sends an open-grant request for the given bean and reports back through the default EventBus.
 * The bean is held in a field until a response callback sets its isSuccess flag and posts it.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.EnableGrantBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IEnableGrantModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class EnableGrantModel extends BaseModel implements IEnableGrantModel,
		ResponseExecuter {
	
	private EnableGrantBean enableGrantBean;

	@Override
	public void OpenGrant(EnableGrantBean enablegrant) {
		enableGrantBean = enablegrant;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.executer = this;
		requestInfo.requestId = "open_grant";
		requestInfo.enableGrantBean = enablegrant;
		RequestUtils.request(requestInfo, this,
				new ResponseHandler(requestInfo));
	}

	/**
	 * EventBus start
	 */
	@Override
	public void onBeforeRequest(String requestId) {

	}

	@Override
	public boolean onResponseSuccess(boolean baseMessage, String requestId) {
     isSuccess(true);
		return false;
	}
	
	/**
	 * The flag is set only when a bean is stored, but the post happens either way, so if OpenGrant
	 * was never called, null is passed to post.
	 */
	private void isSuccess(boolean issuccess){
		if(enableGrantBean != null){
			enableGrantBean.isSuccess = issuccess;
		}
		EventBus.getDefault().post(enableGrantBean);
	}

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
		isSuccess(false);
		return false;
	}

	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * EventBus end
	 */
}
