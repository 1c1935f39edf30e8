/*
 * Sends an enable-cloud request built from the caller's bean and keeps that bean in a field. When
 * the request succeeds or fails, the bean's isSuccess flag is set and the bean is posted on the
 * default EventBus for listeners.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.EnableCloundBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IEnableCloundModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class EnableCloundModel extends BaseModel implements IEnableCloundModel,
		ResponseExecuter {

	private EnableCloundBean enableCloundBean;
	
	@Override
	public void enableCloud(EnableCloundBean enablecloud) {
		enableCloundBean = enablecloud;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.requestId = "enable_clound";
		requestInfo.enableCloundBean = enablecloud;
		requestInfo.executer = this;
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

	@Override
	public boolean onResponseError(Throwable error, String errorMsg,
			String requestId) {
		isSuccess(false);
		return false;
	}
	
	/**
	 * The success callback passes true and the error callback passes false. enableCloud must run
	 * first, since this dereferences the stored bean.
	 */
	public void isSuccess(boolean isSuccess){
  		enableCloundBean.isSuccess = isSuccess;
		EventBus.getDefault().post(enableCloundBean);
	}
	
	@Override
	public boolean onFinishRequest(String requestId) {
		return false;
	}

	/**
	 * EventBus end
	 */
}
